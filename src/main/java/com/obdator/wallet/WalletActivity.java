/*
 * Shows the wallet balance and runs a WeChat recharge. initData fetches the balance, and recharge
 * asks the server for a pay order and hands it to WeChat. A "pay_weichat" broadcast with errcode
 * "0" then triggers getPaymentState to confirm with the server. tradeNo is written by the pay
 * callback and read by that check, so the check is meaningful only after a recharge was started on
 * this instance.
 */
package com.obdator.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.ResultCallBack;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.MyEditTextUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.wallet.bean.PayStateBean;
import com.obdator.wallet.bean.WalletBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包: the balance and a recharge through WeChat pay. Opened by show(activity, true), it returns
 * RESULT_OK once a recharge is paid.
 */
public class WalletActivity extends BaseActivity {
    private TextView balance_tv;
    private EditText amount_et;
    private IWXAPI msgApi;
    /**
     * Trade number of the newest pay order: null until a recharge reaches the server's answer, and
     * replaced by each new recharge, so only the newest is checked.
     */
    private String tradeNo;
    private boolean isForResult;
    private BroadcastReceiver payReceiver;

    /**
     * Always uses startActivityForResult with Request_Code_Wallet; isForResult decides whether a
     * paid recharge closes the screen with RESULT_OK or only reloads the balance.
     */
    public static void show(Activity activity, boolean isForResult) {
        Intent intent = new Intent(activity, WalletActivity.class);
        intent.putExtra("isForResult", isForResult);
        activity.startActivityForResult(intent, Request_Code_Wallet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setTite("我的钱包");
        isForResult = getIntent().getBooleanExtra("isForResult", false);
        balance_tv = findViewById(R.id.balance_tv);
        amount_et = findViewById(R.id.amount_et);
        MyEditTextUtils.setTwoDecimal(this, amount_et, null);
        msgApi = WXAPIFactory.createWXAPI(this, WalletBusinessUtils.WX_APP_ID);
        // The app id is registered with WeChat before any PayReq is sent through msgApi.
        msgApi.registerApp(WalletBusinessUtils.WX_APP_ID);
        findViewById(R.id.recharge_tv).setOnClickListener(v -> recharge());
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only errcode "0" leads to the server check; any other code, or a missing extra,
                // is ignored.
                if ("0".equals(intent.getStringExtra("errcode")))
                    getPaymentState();
            }
        };
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(payReceiver, new IntentFilter("pay_weichat"));
        initData();
    }

    private void initData() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.userId);
        MyNet.getNet().create(WalletNet.class).balance(MyNet.sign(map), MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<WalletBean>() {
                    @Override
                    public void accept(WalletBean walletBean) throws Exception {
                        // Answers that arrive after the screen began finishing are dropped, so no
                        // view of a closing activity is touched.
                        if (isFinishing()) return;
                        dimiss();
                        balance_tv.setText(walletBean.getBalance());
                    }
                }, new RxException(e -> {
                    if (isFinishing()) return;
                    dimiss();
                    // A failed load posts -1 to netViewModel's LiveData; reTryNet below loads
                    // again through initData.
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    @Override
    protected void reTryNet() {
        initData();
    }

    private void recharge() {
        String amount = amount_et.getText().toString().trim();
        // Only emptiness is checked here; the server can still refuse the amount, and that refusal
        // arrives through isBeyondLimit.
        if (TextUtils.isEmpty(amount)) {
            UIHelper.showToastAtCenter(this, "请输入充值金额");
            return;
        }
        // Type 1 is a recharge, so orderNo is null; the lambda stores the trade number before the
        // request goes to WeChat.
        WalletBusinessUtils.pay(this, new PayReq(), msgApi, amount, 1, null, no -> tradeNo = no, new ResultCallBack() {
            @Override
            public void isBeyondLimit(String errorCode, String msg) {
                UIHelper.showToastAtCenter(WalletActivity.this, msg);
            }
        });
    }

    /**
     * WeChat said paid; the server's pay state decides.
     */
    private void getPaymentState() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("tradeNo", tradeNo);
        MyNet.getNet().create(WalletNet.class).getWXPaymentState(MyNet.sign(map), tradeNo, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<PayStateBean>() {
                    @Override
                    public void accept(PayStateBean payStateBean) throws Exception {
                        if (isFinishing()) return;
                        dimiss();
                        // Status 2 means paid; 3 shows a failure toast, and any other value, such
                        // as 1, shows a pending toast while the screen stays open.
                        if (payStateBean.getStatus() != 2) {
                            UIHelper.showToastAtCenter(WalletActivity.this, payStateBean.getStatus() == 3 ? "支付失败" : "待支付");
                            return;
                        }
                        UIHelper.showToastAtCenter(WalletActivity.this, "充值成功");
                        // When opened for a result, a paid recharge returns RESULT_OK and
                        // finishes; otherwise the balance is reloaded to show the new amount.
                        if (!isForResult) {
                            initData();
                            return;
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new RxException(e -> {
                    if (isFinishing()) return;
                    dimiss();
                    // A failed check offers a retry in the snackbar, which repeats the same query
                    // with the same tradeNo.
                    showSnackbar(back, e.getMessage(), v -> getPaymentState());
                }));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }
}
