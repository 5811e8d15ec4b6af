/*
 * Builds the find-car task request for the current user and picks the endpoint by
 * MyApplication.role. Both branches share the io_main scheduling and handleResults result
 * handling, and each signs its own parameter map.
 */
package com.obdator.findcar;

import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.findcar.bean.FindCarBeanJson;
import com.obdator.findcar.findcartask.FindCarTaskNet;
import com.obdator.publish.PublishNet;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FindCarBusinessUtils {

    //获取寻车任务
    public static Observable<FindCarBeanJson> getFindCarTask(int carType,int type, int pageNo) {
        Map<String, String> m = new HashMap<>();
        // Role 0 signs pageNo, carType and userId and calls mySeekCarList with a literal 2 as its
        // last argument; the type parameter is ignored here.
        if (MyApplication.role == 0) {
            m.put("pageNo", pageNo + "");
            m.put("carType", carType + "");
            m.put("userId", MyApplication.userId);
            return MyNet.getNet().create(PublishNet.class)
                    .mySeekCarList(MyNet.sign(m), carType, pageNo, MyApplication.userId, 2)
                    .compose(RxSchedulers.io_main())
                    .compose(RxUntil.handleResults());
        } else if (MyApplication.role == 1 || MyApplication.role == 2) {
            // Roles 1 and 2 sign only type and userId, while pageNo is still passed to the call
            // outside the signature; carType is ignored here.
            m.put("type", type + "");
            m.put("userId", MyApplication.userId);
            return MyNet.getNet().create(FindCarTaskNet.class)
                    .getMyFindCarTask(MyNet.sign(m), pageNo, MyApplication.userId, type)
                    .compose(RxSchedulers.io_main())
                    .compose(RxUntil.handleResults());
        }
        // Any other role gets null instead of an Observable, so callers must check before
        // subscribing.
        return null;
    }


}
