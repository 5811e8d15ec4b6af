package com.obdator.personcenter;

import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Static network helpers for the person center.
 */
public class PersonNet {

    /**
     * 验证token是否可用
     */
    public static void tokenIsValid() {
        // Without a token there is nothing to verify, so no request is made.
        if (MyApplication.getToken() == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", MyApplication.getToken());
        param.put("userId", MyApplication.userId);
        // The token enters only the signature. The request itself carries just sign and userId.
        String sign = MyNet.sign(param);
        MyNet.getNet().create(PersonNetService.class)
                .tokenVerification(sign, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<String>() {
                    // A successful result is ignored; errors are only printed.
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new RxException(e -> e.printStackTrace()));
    }
}
