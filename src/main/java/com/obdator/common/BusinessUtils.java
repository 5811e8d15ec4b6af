package com.obdator.common;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.obdator.common.utils.UIHelper;

public class BusinessUtils {

    /**
     * 专门给金额加上货币符号
     */
    public static String monSymbol(String originMon) {
        if (TextUtils.isEmpty(originMon))
            return "电议";
        if ("电议".equals(originMon))
            return originMon;
        return "￥" + originMon;
    }

    /**
     * 是否为宝马，奔驰，奥迪
     */
    public static boolean isBBA(String brandName) {
        if (TextUtils.isEmpty(brandName))
            return false;
        // The contains checks already cover the equals checks, so any name containing one of the
        // three matches.
        return "宝马".equals(brandName) || "奔驰".equals(brandName) || "奥迪".equals(brandName)
                || brandName.contains("宝马") || brandName.contains("奔驰") || brandName.contains("奥迪");
    }

    /**
     * 优惠、加价输入，优惠、加价不能大于指导价
     */
    public static boolean isNoRightPriceMonChange(Activity mContext, EditText et, String editable, double directPrice, int type) {
        // A guide price below 0.01 disables the check. When the value is over the price, the last
        // character is dropped: "123" against 50 becomes "12", with the cursor at 2. Text that is
        // no number, like "." or "1.5.", is rejected.
        if (directPrice < 0.01d) {
            return false;
        }
        if (TextUtils.isEmpty(editable))
            return false;
        double price;
        try {
            price = Double.parseDouble(editable);
        } catch (NumberFormatException e) {
            return true;
        }
        if (price > directPrice) {
            if (type == 1)
                UIHelper.showToastAtCenter(mContext, "优惠万数不能大于指导价");
            if (type == 2)
                UIHelper.showToastAtCenter(mContext, "加价万数不能大于指导价");
            et.setText(editable.substring(0, editable.length() - 1));
            et.setSelection(editable.length() - 1);
            return true;
        }
        return false;
    }

    /**
     * 优惠、加价输入，优惠不能大于50，加价不能大于100
     */
    public static boolean isNoRightPricePointChange(Activity mContext, EditText et, String old, int type) {
        if (TextUtils.isEmpty(old)) {
            return false;
        }
        double oldPrice;
        try {
            oldPrice = Double.parseDouble(old);
        } catch (NumberFormatException e) {
            return true;
        }
        // Type 1 caps at 50 and type 2 at 100, dropping the last character, so "505" becomes "50".
        // Other types never trim. Text that is no number is rejected.
        if (type == 1) {
            if (oldPrice > 50d) {
                UIHelper.showToastAtCenter(mContext, "优惠点数不能大于50点");
                et.setText(old.substring(0, old.length() - 1));
                et.setSelection(old.length() - 1);
                return true;
            }
        } else if (type == 2) {
            if (oldPrice > 100d) {
                UIHelper.showToastAtCenter(mContext, "加价点数不能大于100点");
                et.setText(old.substring(0, old.length() - 1));
                et.setSelection(old.length() - 1);
                return true;
            }
        }
        return false;
    }
}
