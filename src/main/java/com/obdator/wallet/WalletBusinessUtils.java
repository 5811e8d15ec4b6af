package com.obdator.wallet;

import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.ResultCallBack;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.subscription.SubsciptionNet;
import com.obdator.wallet.bean.WXPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat pay through the server's pay orders, and the buyer's step on a buy-car order.
 */
public class WalletBusinessUtils {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Asks the server for a pay order (type 1 recharge of amount, 2 buy-car deposit with orderNo = the
     * order, 3 transport with orderNo = "logistics-" + order code), hands its trade number to
     * walletCallBack and sends the request to WeChat, whose result comes back as the "pay_weichat"
     * broadcast. A refusal of the server goes to resultCallBack.isBeyondLimit.
     */
    public static void pay(BaseActivity activity, PayReq req, IWXAPI msgApi, String amount, int type, String orderNo,
                           WalletCallBack walletCallBack, ResultCallBack resultCallBack) {
        activity.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("userId", MyApplication.userId);
        MyNet.getNet().create(WalletNet.class).wxPay(MyNet.sign(map), MyApplication.userId, amount, type, orderNo)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults(resultCallBack))
                .subscribe(new Consumer<WXPayBean>() {
                    @Override
                    public void accept(WXPayBean bean) throws Exception {
                        activity.dimiss();
                        req.appId = bean.getAppId();
                        req.partnerId = bean.getPartnerId();
                        req.prepayId = bean.getPrepayId();
                        req.packageValue = bean.getPackageValue();
                        req.nonceStr = bean.getNonceStr();
                        req.timeStamp = bean.getTimeStamp();
                        req.sign = bean.getSign();
                        walletCallBack.onCallBack(bean.getTradeNo());
                        if (!msgApi.sendReq(req))
                            UIHelper.showToastAtCenter(activity, "请先安装微信");
                    }
                }, new RxException(e -> {
                    activity.dimiss();
                    if (!(e.getCause() instanceof RxUntil.ServerException))
                        UIHelper.showToastAtCenter(activity, e.getMessage());
                }));
    }

    /**
     * Moves the buyer's order of this offer to status (4: refund asked); emits the server's answer on
     * the main thread. The server finds the order by the offer.
     */
    public static Observable<String> updateFindOrderStatus(String dealPrice, int status, String offerId, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status + "");
        map.put("offerId", offerId);
        return MyNet.getNet().create(SubsciptionNet.class).agreement(MyNet.sign(map), offerId, dealPrice, status, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults());
    }
}
