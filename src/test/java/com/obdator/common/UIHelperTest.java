/*
 * Drives two UIHelper dialogs through Robolectric's ShadowDialog: the common confirm dialog, with
 * and without a title, and the change-price dialog. The change-price dialog corrects the typed
 * price and checks the phone before calling back. Clicks go to the dialog's own views found by id.
 * Each listener appends to the shared calls list, so the order of callbacks is compared as one
 * string at the end.
 */
package com.obdator.common;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.utils.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {
    private BaseScreenTest.Screen activity;
    /**
     * Records callback names in the order they fire. JUnit makes a new instance for each test, so
     * the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The activity is fully set up so the dialogs have a live window to attach to.
        activity = Robolectric.buildActivity(BaseScreenTest.Screen.class).setup().get();
    }

    @Test
    public void commonDialogAnswersOkAndCancel() {
        IAlertDialogClickListener listener = new IAlertDialogClickListener() {
            @Override
            public void onOk() {
                calls.add("ok");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        // The overload with a title shows the title view. Tapping ok must both dismiss the dialog
        // and call onOk.
        UIHelper.showCommon(activity, "确定删除吗？", "取消", "删除", "提示", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.warning_tv)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.title_tv).getVisibility());
        dialog.findViewById(R.id.ok_tv).performClick();
        assertFalse(dialog.isShowing());

        // The overload without a title hides the title view, and cancel_dialog must reach
        // onCancel.
        UIHelper.showCommon(activity, "确定删除吗？", "取消", "删除", listener);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.title_tv).getVisibility());
        dialog.findViewById(R.id.cancel_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Seeing ok before cancel, each once, proves each button reached its own callback.
        assertEquals("[ok, cancel]", calls.toString());
    }

    @Test
    public void changePricePriceRules() {
        // The callback joins price, mobile, bean JSON, share content, join flag and configuration
        // with "|", so one string checks all of them.
        UIHelper.showChaneOfferShare(activity, activity.getSupportFragmentManager(), 1, "奔驰GLS450", null, null, "90万", 0, null, null,
                "", "好车", 0, null, null, new IAlertDialogClickListener2() {
                    @Override
                    public void onOk(String price, String mobile, String unit, String beanJson, String shareContent, String adviseSalePrice, int isJoin, String configuration) {
                        calls.add(price + "|" + mobile + "|" + beanJson + "|" + shareContent + "|" + isJoin + "|" + configuration);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText price = dialog.findViewById(R.id.price_et);
        TextView retail = dialog.findViewById(R.id.retail_price_tv);
        assertEquals("奔驰GLS450", ((TextView) dialog.findViewById(R.id.model_tv)).getText().toString());

        // Confirming with an empty price is refused with a toast before the phone is looked at.
        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        // typed text -> corrected text, retail price line
        String[][] cases = {{".5", "", ""}, {"05", "0", "0万"}, {"1..", "1.", "1.万"}, {"1.2.", "1.2", "1.2万"},
                {"12.345", "12.34", "12.34万"}, {"0.5", "0.5", "0.5万"}};
        for (String[] c : cases) {
            price.setText(c[0]);
            assertEquals(c[0], c[1], price.getText().toString());
            assertEquals(c[0], c[2], retail.getText().toString());
        }
        // The price is valid, but a seven-digit phone number is refused with a toast about its
        // length.
        price.setText("88.5");
        ((EditText) dialog.findViewById(R.id.tel_et)).setText("1380000");
        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals("请输入正确的手机位数", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.tel_et)).setText("13800000000");
        dialog.findViewById(R.id.ok_tv).performClick();
        assertFalse(dialog.isShowing());
        // This is the callback's joined record for the accepted submission: price 88.5, the
        // eleven-digit phone, an empty bean JSON, the share content passed in, isJoin 0 and
        // configuration null.
        assertEquals("[88.5|13800000000||好车|0|null]", calls.toString());
    }
}
