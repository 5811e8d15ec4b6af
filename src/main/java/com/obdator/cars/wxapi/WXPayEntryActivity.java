/*
 * Receives WeChat SDK callbacks through handleIntent, both on creation and on each new intent, and
 * reacts only to pay responses.
 */
package com.obdator.cars.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdator.wallet.WalletBusinessUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay callback: passes the pay result on as the "pay_weichat" broadcast, with the errCode as
 * the String extra "errcode" ("0" = paid, "-2" = cancelled), to the paying screens, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WalletBusinessUtils.WX_APP_ID);
        // handleIntent returns false when the intent is not a WeChat callback; the screen then
        // closes at once, as no onResp will follow.
        if (!api.handleIntent(getIntent(), this))
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent sees the new callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // setPackage keeps the broadcast inside this app; responses of other types send nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
            sendBroadcast(new Intent("pay_weichat").putExtra("errcode", String.valueOf(resp.errCode)).setPackage(getPackageName()));
        // Closes after any response, pay or not.
        finish();
    }
}
