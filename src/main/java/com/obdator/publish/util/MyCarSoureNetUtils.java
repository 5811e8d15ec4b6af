/*
 * Fetches one page of the current user's car sources. userId and carType go into a map that
 * MyNet.sign turns into a signature, which is sent with page, userId and carType. sealType 1
 * selects getMyCarSourceSeal and any other value getMyCarSourceNoSeal; both pass through
 * RxSchedulers.io_main and RxUntil.handleResults.
 */
package com.obdator.publish.util;

import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.publish.PublishNet;
import com.obdator.publish.bean.MyCarSourceBeanJson;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的车源相关接口
 */
public class MyCarSoureNetUtils {
    /**
     * 获取我的车源
     *
     * @param page
     * @return
     */
    public static Observable<MyCarSourceBeanJson> getMyCarSources(int sealType, int carType, int page) {
        // page goes into the request but not into the signed map.
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("userId", MyApplication.userId);
        tempMap.put("carType", "" + carType);
        if (sealType == 1) {
            return MyNet.getNet().create(PublishNet.class).getMyCarSourceSeal(MyNet.sign(tempMap), page, MyApplication.userId, carType).compose(RxSchedulers.io_main())
                    .compose(RxUntil.handleResults());
        } else {
            return MyNet.getNet().create(PublishNet.class).getMyCarSourceNoSeal(MyNet.sign(tempMap), page, MyApplication.userId, carType).compose(RxSchedulers.io_main())
                    .compose(RxUntil.handleResults());
        }
    }


}
