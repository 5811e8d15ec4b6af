/*
 * Robolectric tests of the wallet's recharge flow. Each test logs in with its own phone number,
 * opens WalletActivity, enters an amount and taps recharge. Until markPaid runs, the test expects
 * the order to stay pending. Only after markPaid followed by weChatPaid does it expect the balance
 * to change or, when the wallet was started for a result, the screen to finish with RESULT_OK.
 */
package com.obdator.wallet;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.obdator.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Waits until the balance text is non-empty, so later assertions read a filled view and not
     * the blank one shown before it loads.
     */
    private WalletActivity open(WalletActivity wallet) {
        TextView balance = wallet.findViewById(R.id.balance_tv);
        waitFor(() -> balance.length() > 0);
        return wallet;
    }

    @Test
    public void rechargeStaysUnpaidUntilWeChatPays() {
        login("13712340061");
        WalletActivity wallet = open(entry(R.id.my_wallet_ll2, WalletActivity.class));
        TextView balance = wallet.findViewById(R.id.balance_tv);
        assertEquals("0", balance.getText().toString());

        // With the amount field still empty, the tap is expected to toast the amount prompt at
        // once, with no waiting.
        wallet.findViewById(R.id.recharge_tv).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        ((EditText) wallet.findViewById(R.id.amount_et)).setText("300");
        wallet.findViewById(R.id.recharge_tv).performClick();
        waitToast("请先安装微信");
        // Before markPaid, the payment callback is expected to leave the order pending: a 待支付
        // toast and a balance still at 0.
        weChatPaid();
        waitToast("待支付");
        assertEquals("0", balance.getText().toString());

        markPaid(null);
        weChatPaid();
        waitFor(() -> "300".equals(balance.getText().toString()));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidRechargeAskedForReturnsOk() {
        login("13712340062");
        Activity publish = host();
        WalletActivity.show(publish, true);
        ShadowActivity.IntentForResult started = shadowOf(publish).getNextStartedActivityForResult();
        // The caller must start the wallet for a result under Request_Code_Wallet; the test then
        // launches the wallet with that same intent.
        assertEquals(BaseActivity.Request_Code_Wallet, started.requestCode);
        WalletActivity wallet = open(start(WalletActivity.class, started.intent));

        ((EditText) wallet.findViewById(R.id.amount_et)).setText("200");
        wallet.findViewById(R.id.recharge_tv).performClick();
        waitToast("请先安装微信");
        markPaid(null);
        weChatPaid();
        // Finishing is the signal that the paid recharge has gone back to the caller, so the
        // result code is read only after it.
        waitFor(wallet::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wallet).getResultCode());
    }
}
