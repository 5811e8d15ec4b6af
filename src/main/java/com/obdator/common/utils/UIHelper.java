/*
 * Static helpers that build, wire and show dialogs, a list popup, toasts and loading indicators
 * for an Activity. Most dialogs start from createMyDialog, createMyCodeDialog or
 * createMyShoeLoadingDialog, which inflate a layout into a transparent-framed Dialog sized as a
 * fraction of screen width; callers then look up views, attach click handlers that usually dismiss
 * before calling back, and show. In the price-change share flow, showChaneOfferShare hands carType
 * 2 to showChaneOfferShareChina, which pushes the shared CarSourceBean into the activity's
 * PublishFragmentViewModel and observes priceLiveData to fill the bean's price fields. The confirm
 * button later reads the bean's price and serializes the bean to JSON. For carType 2, dismissing
 * the dialog removes the observers and the hosted fragment.
 */
package com.obdator.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.car.bean.ContactBean;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.IAlertDialogClickListener2;
import com.obdator.common.MyApplication;
import com.obdator.common.MyPopupWindow;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.filter.PopListViewAdapter;
import com.obdator.publish.bean.CarSourceBean;
import com.obdator.publish.bean.PriceOfferParamBean;
import com.obdator.publish.fragment.PublishChinaRuleShareChangeFragment;
import com.obdator.publish.viewmodel.PublishFragmentViewModel;
import com.bumptech.glide.Glide;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import java.util.List;

/**
 * 自定义工具类
 */

public class UIHelper {

    /**
     * Returns null, building nothing, when msg is null or empty, so callers must handle a null
     * result. The message text itself acts as the only button: tapping it dismisses first and then
     * calls the listener.
     */
    public static Dialog showCustomDialogOnlyContent(final Activity activity, String msg,
                                                     final View.OnClickListener listener) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        final Dialog mgManager = createMyDialog(activity, R.layout.custom_dialog_only_content);
        final TextView view = mgManager.findViewById(R.id.custom_dialog_one_message);
        view.setText(msg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgManager.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // A tap outside also closes the dialog, but that path never reaches the listener.
        mgManager.setCanceledOnTouchOutside(true);
        mgManager.show();
        return mgManager;
    }


    /**
     * 单按钮对话框
     */
    public static Dialog showCustomDialogOneOption(final Activity context, String title, String sub, String option,
                                                   final View.OnClickListener listener) {
        // A null or empty sub falls back to a fixed default message, while title and option are
        // set exactly as given.
        String msg = TextUtils.isEmpty(sub) ? "已下架" : sub;
        final Dialog mgManager;
        // This helper builds its Dialog directly with R.style.dialog and wrap-content size instead
        // of using createMyDialog, so its width is not a fraction of the screen.
        View contentView = context.getLayoutInflater().inflate(R.layout.custom_dialog_one, null);
        ((TextView) (contentView.findViewById(R.id.custom_dialog_one_title))).setText(title);
        ((TextView) (contentView.findViewById(R.id.custom_dialog_one_message))).setText(msg);
        TextView custom_dialog_one_ok = contentView.findViewById(R.id.custom_dialog_one_ok);
        custom_dialog_one_ok.setText(option);
        // The dialog must be assigned before the anonymous listener below, because Java requires a
        // captured local to be definitely assigned before the inner class body that uses it.
        mgManager = new Dialog(context, R.style.dialog);
        //确定
        custom_dialog_one_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgManager.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        mgManager.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = mgManager.getWindow().getAttributes();
        // dimAmount 0.7 darkens the screen behind the dialog; the FLAG_DIM_BEHIND added below is
        // what makes the window apply it.
        params.dimAmount = 0.7f;
        mgManager.getWindow().setAttributes(params);
        mgManager.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Closing by an outside tap skips the listener; only the option button calls it.
        mgManager.setCanceledOnTouchOutside(true);
        mgManager.show();
        return mgManager;
    }


    /**
     * Builds the carType 2 share dialog at 90% of screen width and returns it without showing it,
     * so the caller can finish wiring first. Before returning it resets the bean's adjustment
     * fields, seeds its price from the price argument, publishes the bean to the activity-scoped
     * ViewModel and subscribes to price updates that rewrite the bean.
     */
    private static Dialog showChaneOfferShareChina(final AppCompatActivity activity, final FragmentManager fragmentManager, final int carType, final String title, final String guide_price, final CarSourceBean carSourceBean, String price) {
        final Dialog mgManager = createMyDialog(activity, R.layout.dialog_change_offer_share, 0.9);
        final View retail_price_ll = mgManager.findViewById(R.id.retail_price_ll);
        final TextView priceTv = mgManager.findViewById(R.id.price_tv);
        final TextView retail_price_tv = mgManager.findViewById(R.id.retail_price_tv);
        final TextView price_difference_tv = mgManager.findViewById(R.id.price_difference_tv);

        // Clears the four adjustment fields so values left from an earlier use of the same bean do
        // not survive; only the observer below fills them again.
        carSourceBean.setAddAmt(null);
        carSourceBean.setAddPoint(null);
        carSourceBean.setDiscountAmt(null);
        carSourceBean.setDiscountPoint(null);
        if (TextUtils.isEmpty(price)) {
            carSourceBean.setPrice(null);
        } else {
            // Strips the unit suffix so the bean holds a bare number, e.g. "25.5万" becomes "25.5".
            carSourceBean.setPrice(price.replace("万", ""));
        }
        // The ViewModel is obtained through the activity, so any other component in the same
        // activity that asks for PublishFragmentViewModel gets this same instance and sees the
        // bean set here.
        final PublishFragmentViewModel publishFragmentViewModel = ViewModelProviders.of(activity).get(PublishFragmentViewModel.class);
        publishFragmentViewModel.carSourceBeanLiveData.setValue(carSourceBean);

        // The observer is bound to the activity's lifecycle, not the dialog's, so it outlives the
        // dialog unless onDismiss removes it. As with any LiveData observer, it may receive the
        // last value already set as soon as it becomes active.
        publishFragmentViewModel.priceLiveData.observe(activity, new Observer<PriceOfferParamBean>() {
            @Override
            public void onChanged(@Nullable PriceOfferParamBean priceOfferParamBean) {
                if (priceOfferParamBean == null) {
                    return;
                }
                if (carSourceBean == null) {
                    return;
                }
                // A reset clears the price and every adjustment and blanks both text views, but
                // leaves the retail price row's visibility as it was.
                if (priceOfferParamBean.isReset()) {
                    carSourceBean.setAddAmt(null);
                    carSourceBean.setAddPoint(null);
                    carSourceBean.setDiscountAmt(null);
                    carSourceBean.setDiscountPoint(null);
                    carSourceBean.setPrice(null);

                    retail_price_tv.setText("");
                    price_difference_tv.setText("");
                } else {
                    retail_price_ll.setVisibility(View.VISIBLE);
                    // guide_price must be numeric once "万" is stripped, e.g. "30万" becomes 30.0. A
                    // non-numeric guide price makes Double.parseDouble throw inside this callback.
                    retail_price_tv.setText(priceOfferParamBean.getShowPriceByGuidePirce2(Double.parseDouble(guide_price.replace("万", ""))));
                    String showPriceDifference = priceOfferParamBean.getShowPriceShareChangePrice(Double.parseDouble(guide_price.replace("万", "")));
                    price_difference_tv.setText(showPriceDifference);
                    if (TextUtils.isEmpty(showPriceDifference)) {
                        price_difference_tv.setVisibility(View.GONE);
                    } else {
                        price_difference_tv.setVisibility(View.VISIBLE);

                        // The colour follows the text: containing "下" gives the down colour and
                        // containing "上" gives the up colour. If both appear, the up colour wins
                        // because it is set last.
                        if (showPriceDifference.contains("下")) {
                            price_difference_tv.setTextColor(activity.getResources().getColor(R.color.price_down_txt));
                        }
                        if (showPriceDifference.contains("上")) {
                            price_difference_tv.setTextColor(activity.getResources().getColor(R.color.price_up_txt));
                        }
                    }

                    // For carType 1 only the direct price counts: a positive value is stored as a
                    // string, and zero or a negative value clears the price.
                    if (carType == 1) {
                        if (priceOfferParamBean.getDirectPrice() > 0) {
                            carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                        } else {
                            carSourceBean.setPrice(null);

                        }
                    }

                    if (carType == 2) {
                        // The net price is computed from the numeric guide price. A positive
                        // result is stored as its double string, e.g. 28.5 becomes "28.5"; a
                        // result whose string is "0.0" is stored as "0"; any other value keeps its
                        // own string.
                        double price = priceOfferParamBean.getShowPriceFroNetByGuidePirce(Double.parseDouble(guide_price.replace("万", "")));
                        if (price > 0) {
                            carSourceBean.setPrice(price + "");
                        } else {
                            if ("0.0".equals(price + "") || "0.00".equals(price + "")) {
                                carSourceBean.setPrice("0");
                            } else {
                                carSourceBean.setPrice(price + "");
                            }
                        }

                        //直降价格
                        if (priceOfferParamBean.getDirectPrice() > 0) {
                            carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                        }

                        //降价
                        if (priceOfferParamBean.getDownMoney() > 0) {
                            carSourceBean.setDiscountAmt(priceOfferParamBean.getDownMoney() + "");
                        } else {
                            //降价价格没有数据
                            if (0 > priceOfferParamBean.getUpMoney()) {
                                carSourceBean.setDiscountAmt("0");
                            } else {
                                carSourceBean.setDiscountAmt(null);
                            }
                        }

                        //加价
                        if (priceOfferParamBean.getUpMoney() > 0) {
                            carSourceBean.setAddAmt(priceOfferParamBean.getUpMoney() + "");
                        } else {
                            //加价价格没有数据
                            if (0 > priceOfferParamBean.getDownMoney()) {
                                carSourceBean.setAddAmt("0");
                            } else {
                                carSourceBean.setAddAmt(null);
                            }
                        }

                        //加价点数
                        if (priceOfferParamBean.getUpPoint() > 0) {
                            carSourceBean.setAddPoint(priceOfferParamBean.getUpPoint() + "");
                        } else {
                            if (0 > priceOfferParamBean.getDownPoint()) {
                                carSourceBean.setAddPoint("0");
                            } else {
                                carSourceBean.setAddPoint(null);
                            }
                        }

                        //降价点数
                        if (priceOfferParamBean.getDownPoint() > 0) {
                            carSourceBean.setDiscountPoint(priceOfferParamBean.getDownPoint() + "");
                        } else {
                            if (0 > priceOfferParamBean.getUpPoint()) {
                                carSourceBean.setDiscountPoint("0");
                            } else {
                                carSourceBean.setDiscountPoint(null);
                            }
                        }
                    }

                    // Publishes the numeric guide price, e.g. 30.0 for "30万", only after the bean
                    // has been updated, so observers of priceGuideLiveData see the bean already
                    // changed.
                    publishFragmentViewModel.priceGuideLiveData.setValue(Double.parseDouble(guide_price.replace("万", "")));

                }
            }
        });

        // Cleanup for carType 2. removeObservers(activity) drops every priceLiveData observer
        // owned by the activity, not only the one added here, and the fragment in container
        // R.id.fl is removed.
        mgManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //remove observers
                if (carType == 2) {
                    if (publishFragmentViewModel != null) {
                        publishFragmentViewModel.priceLiveData.removeObservers(activity);
                    }
                }

                //remove
                if (carType == 2) {
                    // R.id.fl is the same container showChaneOfferShare makes visible for carType
                    // 2, so this finds the fragment shown inside the dialog.
                    PublishChinaRuleShareChangeFragment shareChangeFragment = (PublishChinaRuleShareChangeFragment) fragmentManager.findFragmentById(R.id.fl);
                    if (shareChangeFragment != null) {
                        // commit() schedules the removal rather than running it at once; if the
                        // activity has already saved its state, commit() throws
                        // IllegalStateException.
                        fragmentManager.beginTransaction().remove(shareChangeFragment).commit();
                    }
                }
            }
        });

        return mgManager;
    }

    /**
     * 改价分享
     *
     * @param title    车型
     * @param tileText 自定义标题
     */
    public static void showChaneOfferShare(final AppCompatActivity activity, final FragmentManager fragmentManager, final int carType, String title, String guide_price, String priceDifference, String priceText, int priceDifferenceType, String extra, final CarSourceBean carSourceBean, String price, final String shareContent, final int isServicePrice, String tileText, String brightConfig, final IAlertDialogClickListener2 listener) {
        // carType 1 uses the import layout at 90% width, and carType 2 uses the dialog from
        // showChaneOfferShareChina. Any other value returns without showing anything or calling
        // the listener.
        final Dialog mgManager;
        if (carType == 1) {
            mgManager = createMyDialog(activity, R.layout.dialog_change_offer_share_import, 0.9);
        } else if (carType == 2) {
            mgManager = showChaneOfferShareChina(activity, fragmentManager, carType, title, guide_price, carSourceBean, price);
        } else {
            return;
        }
        // Both layouts must contain every id looked up here, because findViewById returns null for
        // a missing id and the first use of that view then fails.
        TextView ok_tv = mgManager.findViewById(R.id.ok_tv);
        TextView tile_tv = mgManager.findViewById(R.id.tile_tv);
        final EditText bright_config_et = mgManager.findViewById(R.id.bright_config_et);
        // The bright-config text is prefilled only for carType 1, but on confirm it is read for
        // both types.
        if (carType == 1) {
            bright_config_et.setText(brightConfig);
        }

        final View fl = mgManager.findViewById(R.id.fl);
        View tel_label = mgManager.findViewById(R.id.tel_label);
        final EditText tel_et = mgManager.findViewById(R.id.tel_et);
        mgManager.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgManager.dismiss();
            }
        });
        View join_ll = mgManager.findViewById(R.id.join_ll);
        final CheckBox user_agreement_cb = mgManager.findViewById(R.id.user_agreement_cb);
        View share_content_label = mgManager.findViewById(R.id.share_content_label);
        final EditText share_content_et = mgManager.findViewById(R.id.share_content_et);


        // The join row, which holds the user agreement checkbox, is visible only when
        // isServicePrice is 1.
        if (isServicePrice == 1) {
            join_ll.setVisibility(View.VISIBLE);
        } else {
            join_ll.setVisibility(View.GONE);
        }

        // A non-empty tileText switches the dialog to a join mode: custom title and button text,
        // with the join row, share content and phone inputs hidden. The hidden phone field must
        // still pass the confirm checks, which happens only when MyApplication.tel filled it
        // below.
        if (!TextUtils.isEmpty(tileText)) {
            tile_tv.setText(tileText);
            ok_tv.setText("加入微店");
            join_ll.setVisibility(View.GONE);
            share_content_label.setVisibility(View.GONE);
            share_content_et.setVisibility(View.GONE);
            tel_label.setVisibility(View.GONE);
            tel_et.setVisibility(View.GONE);
        }


        final View retail_price_ll = mgManager.findViewById(R.id.retail_price_ll);
        final TextView retail_price_tv = mgManager.findViewById(R.id.retail_price_tv);
        share_content_et.setText(shareContent);//分享语
        TextView price_guide_label_tv = mgManager.findViewById(R.id.price_guide_label_tv);
        TextView price_label_tv = mgManager.findViewById(R.id.price_label_tv);
        TextView model_tv = mgManager.findViewById(R.id.model_tv);
        final TextView price_difference_tv = mgManager.findViewById(R.id.price_difference_tv);
        TextView price_guide_tv = mgManager.findViewById(R.id.price_guide_tv);
        TextView price_tv = mgManager.findViewById(R.id.price_tv);
        final EditText price_et = mgManager.findViewById(R.id.price_et);
        final View offer_ll = mgManager.findViewById(R.id.offer_ll);

        model_tv.setText(title);
        price_tv.setText(priceText);
        // The retail text starts as the raw price argument. The watcher and the price branch below
        // may then overwrite it.
        retail_price_tv.setText(price);


        // Validates price_et as the user types. Each rejection rewrites the field and shows a
        // toast. Because setText re-enters this watcher with the corrected text, that text is
        // checked again and mirrored into retail_price_tv on the second pass.
        price_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // A leading "." is rejected by clearing the field entirely.
                if (s.toString().startsWith(".")) {
                    price_et.setText("");
                    showToastAtCenter(activity, "数字错误");
                    return;
                }
                if (len > 1) {
                    // Rejects a two-character entry with a leading zero such as "05", which
                    // becomes "0" with the cursor after it. "0." is allowed so a decimal can
                    // follow.
                    if (s.toString().startsWith("0") && !s.toString().endsWith(".") && len == 2) {
                        price_et.setText("0");
                        price_et.setSelection(1);
                        showToastAtCenter(activity, "数字错误");
                        return;
                    }
                    // A doubled trailing dot such as "12.." drops the last character, giving
                    // "12.".
                    if (s.toString().substring(len - 2, len - 1).equals(".") && s.toString().substring(len - 1, len).equals(".")) {
                        price_et.setText(s.toString().substring(0, len - 1));
                        price_et.setSelection(len - 1);
                        showToastAtCenter(activity, "数字错误");
                        return;
                    }
                    // A second decimal point is rejected: "1.5." becomes "1.5", because the text
                    // before the new dot already contains one.
                    if (s.toString().endsWith(".")) {
                        String substring = s.toString().substring(0, len - 1);
                        if (substring.contains(".")) {
                            price_et.setText(substring);
                            price_et.setSelection(len - 1);
                            showToastAtCenter(activity, "数字错误");
                            return;
                        }
                    }
                    // Allows at most two decimals: "1.234" splits into "1" and "234", so the last
                    // character is dropped, giving "1.23".
                    if (s.toString().contains(".")) {
                        String sub = s.toString();
                        String[] split = sub.split("\\.");
                        if (split.length == 2 && split[1].length() > 2) {
                            price_et.setText(s.toString().substring(0, len - 1));
                            price_et.setSelection(len - 1);
                            showToastAtCenter(activity, "最多两位小数");
                            return;
                        }
                    }
                }
                // Accepted text is mirrored with the unit, e.g. "25" shows "25万". Empty text only
                // blanks the mirror and leaves the row's visibility unchanged.
                if (TextUtils.isEmpty(s.toString())) {
                    retail_price_tv.setText("");
                } else {
                    retail_price_tv.setText(s.toString() + "万");
                    retail_price_ll.setVisibility(View.VISIBLE);
                }
            }
        });


        // An empty price hides the retail row, and the literal "电议" leaves the input empty. Any
        // other price is loaded without "万" and the cursor is put at the end. These setText calls
        // run the watcher above, which refreshes the retail text.
        if (TextUtils.isEmpty(price)) {
            retail_price_ll.setVisibility(View.GONE);
        } else if ("电议".equals(price)) {
            price_et.setText("");
        } else {
            price_et.setText(price.replace("万", ""));
            price_et.setSelection(price_et.getText().toString().length());
            retail_price_ll.setVisibility(View.VISIBLE);
        }
        // carType 2 shows the fragment container and hides the manual offer row, then shows the
        // given guide price and difference. priceDifferenceType 1 picks the down colour and 2 the
        // up colour; any other value keeps the layout's colour. carType 1 hides the guide and
        // difference views instead.
        if (carType == 2) {
            fl.setVisibility(View.VISIBLE);
            offer_ll.setVisibility(View.GONE);
            price_guide_tv.setText(guide_price);
            price_difference_tv.setText(priceDifference);

            if (priceDifferenceType == 1) {
                price_difference_tv.setTextColor(activity.getResources().getColor(R.color.price_down_txt));
            }
            if (priceDifferenceType == 2) {
                price_difference_tv.setTextColor(activity.getResources().getColor(R.color.price_up_txt));
            }

        } else {
            price_guide_label_tv.setVisibility(View.GONE);
            price_guide_tv.setVisibility(View.GONE);
            price_difference_tv.setVisibility(View.GONE);
            offer_ll.setVisibility(View.VISIBLE);

        }
        // The phone field is prefilled from the static MyApplication.tel whenever that value is
        // non-empty.
        if (!TextUtils.isEmpty(MyApplication.tel)) {
            tel_et.setText(MyApplication.tel);
        }

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before checks, so an input of only spaces counts as empty.
                String price = price_et.getText().toString().trim();
                String tel = tel_et.getText().toString().trim();
                String share_content = share_content_et.getText().toString().trim();
                boolean is_reach = false;
                // is_reach reflects the checkbox only when the service row is in use; otherwise it
                // stays false and is sent as 0.
                if (isServicePrice == 1) {//表示加入了服务
                    is_reach = user_agreement_cb.isChecked();
                }

                // For carType 2 the price comes from the bean, which the ViewModel observer fills,
                // not from the edit text. A null bean price fails the empty check below.
                if (carType == 2) {
                    price = carSourceBean.getPrice();
                }

                // With a null listener, confirm only dismisses, without any validation.
                if (listener != null) {
                    if (TextUtils.isEmpty(price)) {
                        showToastAtCenter(activity, "请输入价格");
                    } else if (TextUtils.isEmpty(tel)) {
                        showToastAtCenter(activity, "请输入您的手机号");
                    } else if (tel.length() < 11) {
                        showToastAtCenter(activity, "请输入正确的手机位数");
                    } else {

                        // Rebuilds the difference text for carType 2. Text containing "万" has its
                        // up/down characters replaced by the words for markup and discount. Text
                        // containing "点" is recomputed as an amount: price "28.5" against guide
                        // "30万" gives -1.5, which is formatted as the discount word followed by
                        // "1.50万". A zero difference leaves the text unchanged.
                        String priceDifference = "";
                        if (carType == 2) {
                            priceDifference = price_difference_tv.getText().toString();
                            if (priceDifference.contains("万")) {
                                priceDifference = priceDifference.replace("上", "加价");
                                priceDifference = priceDifference.replace("下", "优惠");
                            }
                            if (priceDifference.contains("点")) {
                                Double priceDifferenceDouble = Double.parseDouble(price) - Double.parseDouble(guide_price.replace("万", ""));
                                if (priceDifferenceDouble > 0) {
                                    priceDifference = "加价" + String.format("%.2f", priceDifferenceDouble) + "万";
                                }
                                if (0 > priceDifferenceDouble) {
                                    priceDifference = "优惠" + String.format("%.2f", -priceDifferenceDouble) + "万";
                                }

                            }

                        }
                        // Dismissing before the callback triggers the carType 2 cleanup in
                        // onDismiss first. The bean is still held here, so the JSON below is
                        // unaffected.
                        mgManager.dismiss();
                        String changeOfferDescription = "";
                        //封装成json
                        if (carType == 2) {
                            // Only carType 2 sends the whole bean as fastjson JSON; carType 1
                            // sends an empty string.
                            changeOfferDescription = JSON.toJSONString(carSourceBean);
                        }
                        String url = null;
                        if (!TextUtils.isEmpty(url)) {

                        }
                        // An empty bright config is sent as null rather than "".
                        String carSourceChangeOfferBrightConfig = bright_config_et.getText().toString();
                        if (TextUtils.isEmpty(carSourceChangeOfferBrightConfig)) {
                            carSourceChangeOfferBrightConfig = null;
                        }
                        listener.onOk(price, tel, priceDifference, changeOfferDescription, share_content, url, is_reach ? 1 : 0, carSourceChangeOfferBrightConfig);
                    }

                } else {
                    mgManager.dismiss();
                }
            }
        });

        // Shown only after every view and listener is wired.
        mgManager.show();
    }


    private static void showChaneOfferImport() {
    }

    private static void showChaneOfferCommon() {
    }


    /**
     * A slide captcha dialog. listener is called on success without a null check, so it must not
     * be null.
     */
    public static void showImgCode(final Activity activity, String msg, final IAlertDialogClickListener listener) {
        // This dialog is 90% of screen width and, unlike createMyDialog, gets no window animation.
        final Dialog mgManager = createMyCodeDialog(activity, R.layout.code);

        final SwipeCaptchaView mSwipeCaptchaView = mgManager.findViewById(R.id.swipeCaptchaView);
        final SeekBar mSeekBar = mgManager.findViewById(R.id.dragBar);


        // The change button generates a new puzzle and re-enables the slider, which is disabled
        // after a success, then returns it to 0.
        mgManager.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeCaptchaView.createCaptcha();
                mSeekBar.setEnabled(true);
                mSeekBar.setProgress(0);
            }
        });

        // Posting with a 100 ms delay runs the image setup and the first captcha on the main
        // thread after this method has returned, and so after show() below has been called.
        mSwipeCaptchaView.postDelayed(new Runnable() {
            @Override
            public void run() {

                mSwipeCaptchaView.setImageResource(R.drawable.code);
                mSwipeCaptchaView.createCaptcha();
            }
        }, 100);

        // On success the slider is locked, the listener is called and the dialog is dismissed. On
        // failure the puzzle and slider reset so the user can retry.
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                UIHelper.showToastAtCenter(activity, "恭喜你啊 验证成功");
                mSeekBar.setEnabled(false);
                listener.onOk();
                mgManager.dismiss();
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Log.d("zxt", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                UIHelper.showToastAtCenter(activity, "验证失败，请重试");
                swipeCaptchaView.resetCaptcha();
                mSeekBar.setProgress(0);
            }
        });
        // The slider position drives the captcha offset. Its max is reset at the start of each
        // drag from the view's own max swipe value, so progress is in the view's units, and
        // letting go triggers the match check.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSwipeCaptchaView.setCurrentSwipeValue(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                mSwipeCaptchaView.matchCaptcha();
            }
        });
        mgManager.show();

    }

    /**
     * 共用的提示对话框
     */
    public static void showCommon(final Activity activity, String msg, String cancelText, String okText, final IAlertDialogClickListener listener) {
        // Delegates with a null title, so the title view keeps whatever visibility the layout
        // gives it.
        showCommon(activity, msg, cancelText, okText, null, listener);
    }

    /**
     * okText labels the confirm button and cancelText the cancel button. Both buttons dismiss the
     * dialog before calling the listener.
     */
    public static void showCommon(final Activity activity, String msg, String cancelText, String okText, String title, final IAlertDialogClickListener listener) {
        final Dialog mgManager;
        // Uses the default 80% width from createMyDialog.
        mgManager = createMyDialog(activity, R.layout.dialog_exit_cur_view_wornning);

        final TextView ok_txt = mgManager.findViewById(R.id.ok_tv);
        ok_txt.setText(okText);

        TextView warning_txt = mgManager.findViewById(R.id.warning_tv);
        warning_txt.setText(msg);

        // The title view is filled and made visible only for a non-empty title.
        if (!TextUtils.isEmpty(title)) {
            TextView title_tv = mgManager.findViewById(R.id.title_tv);
            title_tv.setText(title);
            title_tv.setVisibility(View.VISIBLE);
        }

        TextView cancel_txt = mgManager.findViewById(R.id.cancel_dialog);
        cancel_txt.setText(cancelText);
        // Both buttons dismiss before calling the listener. An outside tap closes the dialog
        // without calling either onOk or onCancel.
        ok_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgManager.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgManager.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        mgManager.show();


    }


    /**
     * 返回选择对话框
     *
     * @param activity
     * @return
     */
    public static Dialog showChooseCarType(final Activity activity) {
        final Dialog mgManager;
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_car_type_choose, null);
        final View parallel_import = contentView.findViewById(R.id.parallel_import);
        final View china_rule = contentView.findViewById(R.id.china_rule);

        parallel_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        china_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A full-screen dialog using the slide animation style. Its position and size come from
        // the window attributes edited below.
        mgManager = new Dialog(activity, R.style.transparentFrameWindowStyle);
        mgManager.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mgManager.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();//设置位置长宽
        params.x = 0;
        //使对话框定位到界面底部
        params.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Pushes the edited attributes to the dialog's window before it is shown.
        mgManager.onWindowAttributesChanged(params);
        mgManager.setCanceledOnTouchOutside(true);
        mgManager.show();
        return mgManager;
    }

    /**
     * 返回选择对话框
     */
    public static Dialog showContactStr(View.OnClickListener chooselener, AdapterView.OnItemClickListener onItemClickListener, final Activity activity, final List<String> datas) {
        // A bottom sheet listing plain strings. Item clicks and the cancel button go straight to
        // the caller's listeners; nothing here dismisses the dialog, so callers do that through
        // the returned Dialog.
        final Dialog mgManager;
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_contact, null);
        final ListView lv = contentView.findViewById(R.id.lv);

        // Each string is bound into the R.id.tel view of a list row.
        lv.setAdapter(new CommonAdapter<String>(activity, datas, R.layout.list_item_contact) {
            @Override
            public void convert(ViewHolder helper, final String item, int position) {
                helper.setText(R.id.tel, item);
            }
        });
        lv.setOnItemClickListener(onItemClickListener);
        final Button but_identity_cancel_dialog = contentView.findViewById(R.id.but_identity_cancel_dialog);
        but_identity_cancel_dialog.setOnClickListener(chooselener);

        // The width matches the screen and the height wraps the list; with the y offset below, the
        // sheet sits at the bottom.
        mgManager = new Dialog(activity, R.style.transparentFrameWindowStyle);
        mgManager.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mgManager.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();//设置位置长宽
        params.x = 0;
        //使对话框定位到界面底部
        params.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mgManager.onWindowAttributesChanged(params);
        mgManager.setCanceledOnTouchOutside(true);
        mgManager.show();
        return mgManager;
    }


    /**
     * 返回选择对话框
     */
    public static Dialog showContact(View.OnClickListener chooselener, AdapterView.OnItemClickListener onItemClickListener, final Activity activity, final List<ContactBean> datas) {
        // Same bottom sheet as showContactStr, but each row shows a ContactBean's phone number.
        // Dismissal is again left to the caller's listeners.
        final Dialog mgManager;
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_contact, null);
        final ListView lv = contentView.findViewById(R.id.lv);

        lv.setAdapter(new CommonAdapter<ContactBean>(activity, datas, R.layout.list_item_contact) {
            @Override
            public void convert(ViewHolder helper, final ContactBean item, int position) {
                // Only the telephone field of each bean is shown.
                helper.setText(R.id.tel, item.getTel());
            }
        });
        lv.setOnItemClickListener(onItemClickListener);
        final Button but_identity_cancel_dialog = contentView.findViewById(R.id.but_identity_cancel_dialog);
        but_identity_cancel_dialog.setOnClickListener(chooselener);

        mgManager = new Dialog(activity, R.style.transparentFrameWindowStyle);
        mgManager.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mgManager.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();//设置位置长宽
        params.x = 0;
        //使对话框定位到界面底部
        params.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mgManager.onWindowAttributesChanged(params);
        mgManager.setCanceledOnTouchOutside(true);
        mgManager.show();
        return mgManager;
    }


    /**
     * 列表popup
     *
     * @return PopupWindow.
     */
    public static PopupWindow showPopupWindowWithListView(final Activity context, final TextView mview, final View anchor, final View image, final PopListViewAdapter adapter, final AdapterView.OnItemClickListener onItemClickListener) {
        // Shows a full-width list popup under anchor and marks the filter as open: image switches
        // to the up arrow and mview to the selected colour. image must be an ImageView, or the
        // casts throw ClassCastException.
        final PopupWindow popWindow;
        View popupView = LayoutInflater.from(context).inflate(R.layout.choose_car_popwindow, null);

        //修改箭头
        ((ImageView) image).setImageResource(R.drawable.up_icon);


        popWindow = new MyPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable and outside-touchable lets a tap outside or the back key close the
        // popup.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);


        // A tap on the popup's background area also closes it.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        //设置监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //修改箭头
                mview.setTextColor(context.getResources().getColor(R.color.xcolor));
                ((ImageView) image).setImageResource(R.drawable.down_icon);

            }
        });

        // The popup is shown before its list is filled; the adapter is attached right after.
        popWindow.showAsDropDown(anchor);


        mview.setTextColor(context.getResources().getColor(R.color.filter_select));


        ListView lv = popupView.findViewById(R.id.paper_pop_list_type);
        lv.setAdapter(adapter);
        // Scrolls to the adapter's current selectIndex so the chosen row is in view.
        lv.setSelection(adapter.selectIndex);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //修改箭头
                ((ImageView) image).setImageResource(R.drawable.down_icon);
                // Dismissing first runs onDismiss, which restores the colours, before the
                // selection is updated.
                popWindow.dismiss();

                // Stores the new index on the adapter and refreshes it, then copies that row's
                // text into mview before forwarding the click if a listener was given.
                adapter.selectIndex = position;
                adapter.notifyDataSetChanged();
                if (mview instanceof TextView) {
                    mview.setText(adapter.getMItem(position));
                }
                if (onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        return popWindow;
    }


    /**
     * 短暂的toast用于提示,所有的提示都在中间
     *
     * @param context
     * @param message
     */
    public static void showToastAtCenter(Context context, String message) {
        // A short toast centred on screen, shifted 10 pixels down from centre.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }

    /**
     * 较长的toast用于提示,所有的提示都在中间
     *
     * @param context
     * @param message
     */
    public static void showToastAtCenterLong(Context context, String message) {
        // Same as showToastAtCenter but with the long duration.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }

    /**
     * 通用的 loading
     *
     * @param context
     * @param msg
     */
    public static Dialog showCommonLoading(final Activity context, String msg) {
        final Dialog mgManager;
        // An 80% width dialog without animation that can be closed by an outside tap.
        mgManager = createMyShoeLoadingDialog(context, R.layout.loading);
        ImageView mSpinner = mgManager.findViewById(R.id.spinnerImageView);
        // Glide loads the animated GIF from the app's assets into the spinner; Glide.with(context)
        // ties the request to the activity's lifecycle.
        Glide.with(context)
                .load("file:///android_asset/loading.gif")
                .into(mSpinner);
        mgManager.show();
        return mgManager;
    }

    public static ProgressDialog showLoading(Context context, String msg) {
        ProgressDialog mDialog;
        mDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        // Only outside-touch cancel is turned off, so the back key can still cancel the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        mDialog.setMessage(msg);
        mDialog.show();


        return mDialog;
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String msg) {
        // A null context returns null before any view is created.
        if (context == null) return null;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_message = contentView.findViewById(R.id.tv_message);
        tv_title.setText(title);
        tv_message.setText(msg);

        // ProgressDialog.show already displays an indeterminate, non-cancelable dialog; its
        // content is then replaced by the custom layout, which repeats the title and message.
        ProgressDialog localPro = ProgressDialog.show(context, title, msg, true, false);
        localPro.setContentView(contentView);
        localPro.show();
        if (localPro.getWindow() != null) {
            WindowManager.LayoutParams localLayoutParams = localPro.getWindow().getAttributes();
            final float scale = context.getResources().getDisplayMetrics().density;
            // Converts 200 by 150 dp to pixels with rounding: at density 2.0 this gives 400 by
            // 300, and at 3.0 it gives 600 by 450.
            localLayoutParams.width = (int) (200 * scale + 0.5f);
            localLayoutParams.height = (int) (150 * scale + 0.5f);
            localPro.getWindow().setAttributes(localLayoutParams);
        }
        return localPro;
    }


    /**
     * 新建一个dialog
     *
     * @param act
     * @param layoutId
     * @return
     */
    public static Dialog createMyCodeDialog(Activity act, int layoutId) {
        // Same as createMyDialog at a fixed 90% width, but with no window animation; showImgCode
        // uses it for the captcha.
        View contentView = act.getLayoutInflater().inflate(layoutId, null);
        Dialog dialog = new Dialog(act, R.style.transparentFrameWindowStyle);

        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        //设置位置长宽
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is truncated to an int, e.g. 1080 * 0.9 gives 972.
        params.width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * 创建dialog
     *
     * @param act
     * @param layoutId
     * @param ratio
     * @return
     */
    public static Dialog createMyDialog(Activity act, int layoutId, double ratio) {
        // Inflates layoutId into a transparent-framed dialog that wraps its height and sets its
        // width to ratio times the display width, e.g. 1080 * 0.8 = 864. The returned dialog is
        // not shown.
        View contentView = act.getLayoutInflater().inflate(layoutId, null);
        Dialog dialog = new Dialog(act, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // The keyboard starts hidden, and the window resizes rather than being covered when the
        // keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations(R.style.main_menu_animstyle);

        //设置位置长宽
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() * ratio);
        dialog.onWindowAttributesChanged(params);
        // All dialogs from this factory close on an outside tap unless the caller changes it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * 新建一个dialog
     *
     * @param act
     * @param layoutId
     * @return
     */
    public static Dialog createMyDialog(Activity act, int layoutId) {
        // Defaults the width ratio to 0.8.
        return createMyDialog(act, layoutId, 0.8);
    }


    /**
     * 新建一个dialog
     *
     * @param act
     * @param layoutId
     * @return
     */
    public static Dialog createMyShoeLoadingDialog(Activity act, int layoutId) {
        // Matches createMyDialog(act, layoutId) at 80% width, but without the window animation.
        View contentView = act.getLayoutInflater().inflate(layoutId, null);
        Dialog dialog = new Dialog(act, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置位置长宽
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * Hides the soft keyboard only when the input method is active and the activity has a focused
     * view with a window token. It then uses the decor view's token to hide it.
     */
    public static void hintKeyBoard(Activity act) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && act.getCurrentFocus() != null) {
            if (act.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }


}
