/*
 * Holds shared logistics helpers. saveAddress stamps the current user id and token onto the bean
 * and posts it to the add endpoint when its id is 0 or to the edit endpoint otherwise. Both chains
 * run through io_main scheduling and handleResults. getOrderStatus turns a numeric order status
 * into its display label.
 */
package com.obdator.carrier;

import com.obdator.carrier.bean.AddressBean;
import com.obdator.common.MyApplication;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.HttpResult;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;

import io.reactivex.Observable;

public class BusinessUtils {

    public static Observable<EmptyBean> saveAddress(AddressBean addressBean) {
        // Mutates the caller's bean, so the user id and token stay on it after the call.
        addressBean.setUserId(MyApplication.userId);
        addressBean.setToken(MyApplication.getToken());
        // An id of 0 marks a bean never saved; e.g. a bean made with new AddressBean() in
        // AddAddressActivity goes to addConsignContact, and one loaded from the server with id 7
        // goes to editConsignContact.
        if (addressBean.getId() == 0) {
            return MyNet.getNet().create(CarrierNet.class).addConsignContact(addressBean)
                    .compose(RxSchedulers.<EmptyBean>io_main())
                    .compose(RxUntil.<EmptyBean>handleResults());
        } else {
            return MyNet.getNet().create(CarrierNet.class).editConsignContact(addressBean)
                    .compose(RxSchedulers.<EmptyBean>io_main())
                    .compose(RxUntil.<EmptyBean>handleResults());
        }
    }

    /**
     * 状态（4-待报价,5-待支付，8-运输中，11-已完成，12-已取消,13-审核中）
     */
    public static String getOrderStatus(int status) {
        // Codes not listed, such as 6, fall through the switch and return this empty string.
        String ret = "";
        switch (status) {
            case 4:
                ret = "待报价";
                break;
            case 5:
                ret = "待支付";
                break;
            case 8:
                ret = "运输中";
                break;
            case 11:
                ret = "已完成";
                break;
            case 12:
                ret = "已取消";
                break;
            case 13:
                ret = "审核中";
                break;
        }
        return ret;
    }
}
