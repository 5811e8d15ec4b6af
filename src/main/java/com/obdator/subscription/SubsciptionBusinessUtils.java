/*
 * Builds the subscription-list request for the current user and picks the endpoint by
 * MyApplication.role. The request passes through RxSchedulers.io_main and RxUntil.handleResults,
 * so subscribers receive the unwrapped SubscriptionBuyCarBeanJson rather than the HttpResult.
 */
package com.obdator.subscription;

import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.subscription.bean.SubscriptionBuyCarBeanJson;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SubsciptionBusinessUtils {

    /**
     * Loads a page of the subscription list; returns null for roles other than 0, 1 and 2.
     */
    public static Observable<SubscriptionBuyCarBeanJson> getSubsciptionList(int carType,int type, int pageNo ) {
        // The map only feeds MyNet.sign. pageNo is never put in it, and for role 0 type is left
        // out too, though type is still sent as a query value.
        Map<String, String> map = new HashMap<>();
        if(MyApplication.role == 0){
            map.put("carType", "" + carType);
            map.put("userId", MyApplication.userId);
            return MyNet.getNet().create(SubsciptionNet.class).getSubsciptionList1(MyNet.sign(map),pageNo,MyApplication.userId,type,carType)
                    .compose(RxSchedulers.io_main())
                    .compose(RxUntil.handleResults());

        }else if(MyApplication.role == 1 || MyApplication.role == 2){
            map.put("type", "" + type);
            map.put("userId", MyApplication.userId);
            return MyNet.getNet().create(SubsciptionNet.class).getSubsciptionList2(MyNet.sign(map),pageNo,MyApplication.userId,type)
                    .compose(RxSchedulers.io_main())
                    .compose(RxUntil.handleResults());
        }else{
            return null;
        }

    }

}
