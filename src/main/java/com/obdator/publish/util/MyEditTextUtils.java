/*
 * Checks a price field after each edit, given its text s and length len. The first rule broken
 * rewrites the field to a corrected value, moves the cursor, shows a centered toast and returns
 * true; if all rules pass it returns false. Rules: no leading dot, no leading zero followed by a
 * digit, no second dot, at most two decimals.
 */
package com.obdator.publish.util;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.obdator.common.utils.UIHelper;

/**
 * EditText的工具类
 */
public class MyEditTextUtils {
    /**
     * 输入框输入价格只能输入两位小数或一位小数
     * @param s
     * @param len
     */
    public static boolean limitDoubleTow(EditText editText,Context context,Editable s,int len) {
        //以 . 开头
        if (s.toString().startsWith(".")) {

            // Any text starting with a dot is cleared, so ".5" becomes "".
            editText.setText("");
            UIHelper.showToastAtCenter(context, "数字错误");
            return true;
        }
        // The checks below read the two characters before len, which needs len to be at least
        // 2.
        if (len > 1) {
            //以0开头
            if (s.toString().startsWith("0") && !s.toString().endsWith(".") && len == 2) {
                // Only the two-character case is caught: "05" becomes "0" with the cursor after
                // it, while "0." passes.
                editText.setText("0");
                editText.setSelection(1);
                UIHelper.showToastAtCenter(context, "数字错误");
                return true;
            }
            //重复输入.
            if (s.toString().substring(len - 2, len - 1).equals(".") && s.toString().substring(len - 1, len).equals(".")) {
                editText.setText(s.toString().substring(0, len - 1));
                editText.setSelection(len - 1);
                UIHelper.showToastAtCenter(context, "数字错误");
                return true;
            }
            //以 . 结尾
            if (s.toString().endsWith(".")) {
                // A second dot, as in "1.5.", is removed to give "1.5".
                String string = s.toString().substring(0, len - 1);
                if (string.contains(".")) {
                    editText.setText(string);
                    editText.setSelection(len - 1);
                    UIHelper.showToastAtCenter(context, "数字错误");
                    return true;
                }
            }
            // "3.456" splits into "3" and "456"; three decimals is too many, so the last character
            // is dropped to give "3.45". "3." splits into one part and is skipped.
            if (s.toString().contains(".")) {
                String[] string = s.toString().split("\\.");
                if (string.length == 2) {
                    //小数后两位
                    if (string[1].length() > 2) {
                        editText.setText(s.toString().substring(0, len - 1));
                        editText.setSelection(len - 1);
                        UIHelper.showToastAtCenter(context, "最多两位小数");
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
