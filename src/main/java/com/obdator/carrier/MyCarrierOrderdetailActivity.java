/*
 * Shows one logistics order fetched by its order code, and lets the user cancel it or pay for it
 * through the WeChat SDK. onCreate binds the views, builds a list adapter over the consignCars
 * field and registers a receiver for "pay_weichat" broadcasts, then reads orderCode from the
 * intent and calls initData. A successful load or cancellation redraws the whole screen through
 * setView from a single CarrierOrderDetailBean, and a confirmed payment triggers getPaymentState,
 * which reloads through initData. cancelOrder and getPaymentState set isChange, which finishBefore
 * turns into RESULT_OK for the launching fragment. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.obdator.carrier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.carrier.bean.AddressBean;
import com.obdator.carrier.bean.CarBean;
import com.obdator.carrier.bean.CarrierOrderDetailBean;
import com.obdator.carrier.bean.ConsignPersion;
import com.obdator.carrier.bean.ConsignTrace;
import com.obdator.common.BaseActivity;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.ResultCallBack;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.TELUtlis;
import com.obdator.common.utils.UIHelper;
import com.obdator.wallet.WalletBusinessUtils;
import com.obdator.wallet.WalletCallBack;
import com.obdator.wallet.WalletNet;
import com.obdator.wallet.bean.PayStateBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**我的物流*/
public class MyCarrierOrderdetailActivity extends BaseActivity {

    /**
     * Text views filled by setView from the order bean; cancel_tv and go_pay_tv also act as
     * buttons whose visibility and enabled state depend on the order status.
     */
    private TextView tel_client_tv,start_tv,end_tv,yun_fei_tv,state_tv,name_tv,card_tv,people_driver_tv,people_send_tv,
            people_pick_tv,people_to_tv,note_tv,create_time_tv,pick_time_tv,send_time_tv,area_from_tv,to_time_tv,area_to_tv,
            order_no_tv,track_message_tv,rule_tv,count_tv,requirement_tv,way1_tv,way2_tv,no_y_t_tv,
            model_tv,outer_in_tv,cancel_tv,go_pay_tv;
    /**
     * call_tel dials a fixed support number, info_ll appears only for status 13, y_t_ll holds the
     * pickup/delivery switch, and one_car_info_ll replaces the list when the order has exactly one
     * car.
     */
    private View call_tel,info_ll,y_t_ll,one_car_info_ll;

    private ListView car_info_lv;
    /**
     * Bound to the consignCars field at construction, so setView refills that same list in place
     * and calls notifyDataSetChanged instead of assigning a new list.
     */
    private CommonAdapter commonAdapter;

    /**
     * Read from the intent extra "orderCode"; used by every network call here and as part of the
     * payment identifier built in pay.
     */
    private String orderCode;
    /**
     * Set true only after a successful cancellation or payment-state check; finishBefore reports
     * RESULT_OK only when it is set.
     */
    private boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_carrier_orderdetail);

        setTite("物流详情");


        // The same app id is passed to createWXAPI and registerApp; msgApi is later handed to
        // WalletBusinessUtils.pay.
        msgApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        // 重复注册监听的异常
        if (weiChat_PayBroadCastReceiver == null) {
            // The receiver reacts to broadcasts with action "pay_weichat" and reads the result
            // from the "errcode" string extra.
            IntentFilter intentFilter = new IntentFilter("pay_weichat");
            weiChat_PayBroadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // A null intent, a missing extra or a value that is not an integer after
                    // trimming is ignored silently. For example " 0 " trims to 0 and counts as
                    // success, while "-2" parses but is ignored, since only 0 shows the toast and
                    // calls getPaymentState.
                    String errcode = arg1 == null ? null : arg1.getStringExtra("errcode");
                    if (errcode == null) {
                        return;
                    }
                    int result;
                    try {
                        result = Integer.parseInt(errcode.trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (result == 0) {
                        UIHelper.showToastAtCenter(MyCarrierOrderdetailActivity.this,
                                "支付成功");
                        // 更新数据
                        getPaymentState();
                    }
                }
            };
            // Stays registered for the life of the activity; onDestroy unregisters it.
            registerReceiver(weiChat_PayBroadCastReceiver, intentFilter);
        }

        people_to_tv = findViewById(R.id.people_to_tv);
        one_car_info_ll = findViewById(R.id.one_car_info_ll);
        car_info_lv = findViewById(R.id.car_info_lv);
        info_ll = findViewById(R.id.info_ll);
        call_tel = findViewById(R.id.call_tel);

        model_tv = findViewById(R.id.model_tv);
        outer_in_tv = findViewById(R.id.outer_in_tv);
        rule_tv = findViewById(R.id.rule_tv);
        count_tv = findViewById(R.id.count_tv);
        order_no_tv = findViewById(R.id.order_no_tv);
        state_tv = findViewById(R.id.state_tv);
        start_tv = findViewById(R.id.start_tv);
        end_tv = findViewById(R.id.end_tv);
        yun_fei_tv = findViewById(R.id.yun_fei_tv);
        create_time_tv = findViewById(R.id.create_time_tv);
        pick_time_tv = findViewById(R.id.pick_time_tv);
        send_time_tv = findViewById(R.id.send_time_tv);
        area_from_tv = findViewById(R.id.area_from_tv);
        to_time_tv = findViewById(R.id.to_time_tv);
        area_to_tv = findViewById(R.id.area_to_tv);
        no_y_t_tv = findViewById(R.id.no_y_t_tv);
        y_t_ll = findViewById(R.id.y_t_ll);
        requirement_tv = findViewById(R.id.requirement_tv);
        way1_tv = findViewById(R.id.way1_tv);
        way2_tv = findViewById(R.id.way2_tv);
        track_message_tv = findViewById(R.id.track_message_tv);
        people_pick_tv = findViewById(R.id.people_pick_tv);
        note_tv = findViewById(R.id.note_tv);
        people_driver_tv = findViewById(R.id.people_driver_tv);
        cancel_tv = findViewById(R.id.cancel_tv);
        name_tv = findViewById(R.id.name_tv);
        card_tv = findViewById(R.id.card_tv);
        tel_client_tv = findViewById(R.id.tel_client_tv);
        go_pay_tv = findViewById(R.id.go_pay_tv);
        people_send_tv = findViewById(R.id.people_send_tv);

        go_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        // Each row shows series name joined directly to model, then specification, colour and car
        // count; rows are only visible when the order does not have exactly one car.
        commonAdapter = new CommonAdapter<CarBean>(this, consignCars, R.layout.list_item_my_carrier_detail) {
            @Override
            public void convert(ViewHolder holder, CarBean item, int position) {
                holder.setText(R.id.name_tv,item.getSeriesName()+item.getModel());
                holder.setText(R.id.info_tv,item.getSpecification()+" "+item.getColor()+" 数量"+item.getCarCount());
            }
        };
        car_info_lv.setAdapter(commonAdapter);

        // Cancellation asks for confirmation first; only onOk sends the request, and onCancel
        // leaves the order untouched.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showCommon(MyCarrierOrderdetailActivity.this, "确定取消订单", "取消", "确定", new IAlertDialogClickListener() {
                    @Override
                    public void onOk() {
                        cancelOrder();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        call_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the constant TELUtlis.CLC, not a number taken from the order.
                TELUtlis.tel(MyCarrierOrderdetailActivity.this, TELUtlis.CLC);
            }
        });

        // The order code is read after all listeners are attached; showLoading runs before
        // initData, and both of initData's callbacks dismiss it.
        orderCode = getIntent().getStringExtra("orderCode");
        showLoading();
        initData();
    }

    /**
     * Starts this screen from a fragment with the order code and
     * Request_Code_MyCarrierOrderdetail, so that fragment receives the result set in finishBefore.
     */
    public static void show(Fragment fragment,String orderCode) {
        Intent intent = new Intent(fragment.getContext(), MyCarrierOrderdetailActivity.class);
        intent.putExtra("orderCode", orderCode);
        fragment.startActivityForResult(intent, Request_Code_MyCarrierOrderdetail);
    }

    /***取消订单*/
    final void cancelOrder(){
        // The cancel response is itself an order detail, so the screen is redrawn from it directly
        // without a second fetch.
        MyNet.getNet().create(CarrierNet.class).cancelOrder(MyApplication.userId,orderCode)
                .compose(RxSchedulers.io_main()).compose(RxUntil.handleResults())
                .subscribe(new Consumer<CarrierOrderDetailBean>() {
                    @Override
                    public void accept(CarrierOrderDetailBean orderDetailBean) throws Exception {
                        // Set before the finishing check, so the change is recorded even when the
                        // screen is already closing.
                        isChange = true;
                        if (isFinishing()){
                            return;
                        }
                        dimiss();
                        UIHelper.showToastAtCenter(MyCarrierOrderdetailActivity.this, "取消申请成功！");
                        setView(orderDetailBean);
                    }
                },new RxException(e -> {
                    if (isFinishing()){
                        return;
                    }
                    dimiss();
                    // On failure the server message appears in a snackbar anchored on call_tel,
                    // whose action repeats the cancellation.
                    showSnackbar(call_tel, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder();
                        }
                    });
                }));
    }



    /**
     * Loads the order detail for the current user and orderCode; on failure it posts -1 to
     * netViewModel.netLiveData, and reTryNet runs this method again.
     */
    private void initData(){
        MyNet.getNet().create(CarrierNet.class).orderDetail(MyApplication.userId,orderCode)
                .compose(RxSchedulers.io_main()).compose(RxUntil.handleResults())
                .subscribe(new Consumer<CarrierOrderDetailBean>() {
                    @Override
                    public void accept(CarrierOrderDetailBean orderDetailBean) throws Exception {
                        if (isFinishing()){
                            return;
                        }
                        dimiss();
                        setView(orderDetailBean);
                    }
                },new RxException(e -> {
                    if (isFinishing()){
                        return;
                    }
                    dimiss();
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    private void setView(CarrierOrderDetailBean carrierOrderDetailBean){

        // Overwrites the "0.01" default, so pay charges the price from the most recent setView
        // call.
        amount = carrierOrderDetailBean.getPrice();

        int orderStatus = carrierOrderDetailBean.getOrderStatus();

        // The pay button is visible only for status 5.
        if (carrierOrderDetailBean.getOrderStatus() == 5){
            go_pay_tv.setVisibility(View.VISIBLE);
        }else {
            go_pay_tv.setVisibility(View.GONE);
        }

        // Cancel is enabled for status 4, 5 or 8. Status 13 keeps it visible but disabled in grey,
        // and any other status hides it. Example: status 13 gives a grey, disabled cancel button
        // and a visible info_ll; status 5 shows both pay and cancel.
        if (orderStatus == 4 || orderStatus == 5 || orderStatus == 8){
            cancel_tv.setVisibility(View.VISIBLE);
            cancel_tv.setEnabled(true);
            cancel_tv.setBackgroundColor(Color.parseColor("#ffffffff"));
            cancel_tv.setTextColor(Color.parseColor("#ff303030"));
        }else {
            cancel_tv.setEnabled(false);
            cancel_tv.setBackgroundColor(Color.parseColor("#9C9C9C"));
            cancel_tv.setTextColor(Color.parseColor("#FFECECEC"));
            if (orderStatus != 13){
                cancel_tv.setVisibility(View.GONE);
            }else {
                cancel_tv.setVisibility(View.VISIBLE);
            }
        }
        if (orderStatus == 13){
            info_ll.setVisibility(View.VISIBLE);
        }else {
            info_ll.setVisibility(View.GONE);
        }
        List<CarBean> consignCars = carrierOrderDetailBean.getConsignCars();
        int size = consignCars.size();
        // Exactly one car fills the fixed single-car block; any other count, including zero,
        // switches to the list. Two cars, for example, show two adapter rows, while zero shows an
        // empty list.
        if (size == 1){
            CarBean carBean = consignCars.get(0);
            model_tv.setText(carBean.getSeriesName()+carBean.getModel());
            outer_in_tv.setText(carBean.getColor());
            rule_tv.setText(carBean.getSpecification());
            count_tv.setText(carBean.getCarCount()+"");
            one_car_info_ll.setVisibility(View.VISIBLE);
            car_info_lv.setVisibility(View.GONE);
        }else {
            one_car_info_ll.setVisibility(View.GONE);
            car_info_lv.setVisibility(View.VISIBLE);
            // The local consignCars shadows the field, so "this." is needed to refill the
            // adapter's list rather than the response list.
            this.consignCars.clear();
            this.consignCars.addAll(consignCars);
            commonAdapter.notifyDataSetChanged();
        }

        // The click listener captures this checker, so each setView call replaces it with a dialer
        // for the newest phone number.
        ConsignPersion checker = carrierOrderDetailBean.getChecker();
        people_pick_tv.setText(checker.getName());
        people_pick_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TELUtlis.tel(MyCarrierOrderdetailActivity.this,checker.getPhone());
            }
        });
        ConsignPersion driver = carrierOrderDetailBean.getDriver();
        people_driver_tv.setText(driver.getName());
        people_driver_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TELUtlis.tel(MyCarrierOrderdetailActivity.this,driver.getPhone());
            }
        });
        // The driver's name, identity number and phone are also shown in the separate driver info
        // block.
        name_tv.setText(driver.getName());
        card_tv.setText(driver.getIdentityNo());
        tel_client_tv.setText(driver.getPhone());

        note_tv.setText(carrierOrderDetailBean.getRemark());
        order_no_tv.setText(carrierOrderDetailBean.getOrderCode());
        state_tv.setText(BusinessUtils.getOrderStatus(carrierOrderDetailBean.getOrderStatus()));
        start_tv.setText(carrierOrderDetailBean.getSrcCity());
        end_tv.setText(carrierOrderDetailBean.getDestCity());
        // Status 4 shows the no-quote text in place of the price; every other status shows the
        // price with the yuan suffix.
        if (4 == carrierOrderDetailBean.getOrderStatus()){
            yun_fei_tv.setText("暂无报价");
        }else {
            yun_fei_tv.setText(carrierOrderDetailBean.getPrice() + "元");
        }
        create_time_tv.setText(carrierOrderDetailBean.getCreateTime());
        pick_time_tv.setText(carrierOrderDetailBean.getTakeTime());
        send_time_tv.setText(carrierOrderDetailBean.getDepartTime());
        area_from_tv.setText(carrierOrderDetailBean.getDepartPlace());
        to_time_tv.setText(carrierOrderDetailBean.getDeliveryTime());
        area_to_tv.setText(carrierOrderDetailBean.getDeliveryPlace());
        AddressBean consignerContact = carrierOrderDetailBean.getConsignerContact();
        // Contacts are only updated when present; a null contact leaves the previous text and
        // listener in place.
        if (consignerContact != null) {
            people_send_tv.setText(consignerContact.getName());
            people_send_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TELUtlis.tel(MyCarrierOrderdetailActivity.this, consignerContact.getPhone());
                }
            });
        }
        AddressBean consigneeContact = carrierOrderDetailBean.getConsigneeContact();
        if (consigneeContact != null) {
            people_to_tv.setText(consigneeContact.getName());
            people_to_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TELUtlis.tel(MyCarrierOrderdetailActivity.this, consigneeContact.getPhone());
                }
            });
        }
        // Traces are joined in list order, each with a leading space and the creation time placed
        // directly before the title. For example, two traces give " t1A t2B".
        String tracemessage = "";
        for (ConsignTrace consignTrace : carrierOrderDetailBean.getConsignTraces()){
            tracemessage += " "+consignTrace.getCreateTime()+consignTrace.getTitle();
        }
        track_message_tv.setText(tracemessage);
        // The pickup/delivery section appears when either flag equals 1; otherwise only the
        // no-service text shows.
        if (carrierOrderDetailBean.getNeedGive() == 1 || carrierOrderDetailBean.getNeedTake() == 1){//需要送取车
            y_t_ll.setVisibility(View.VISIBLE);
            no_y_t_tv.setVisibility(View.GONE);
            // Initially shows the pickup side: the consigner's address when needTake is 1, else
            // the no-pickup text.
            if (carrierOrderDetailBean.getNeedTake() == 1){
                requirement_tv.setText(carrierOrderDetailBean.getConsignerContact().getAddress());
            }else {
                requirement_tv.setText("无需上门提车");
            }

            if (carrierOrderDetailBean.getNeedGive() == 1 && carrierOrderDetailBean.getNeedTake() == 1){
                requirement_tv.setText(carrierOrderDetailBean.getConsignerContact().getAddress());
            }
            // Both switch listeners read the bean captured by this setView call, and restyle the
            // two tabs so the tapped one is selected.
            way1_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carrierOrderDetailBean.getNeedTake() == 1){
                        requirement_tv.setText(carrierOrderDetailBean.getConsignerContact().getAddress());
                    }else {
                        requirement_tv.setText("无需上门提车");
                    }

                    way1_tv.setTextColor(Color.WHITE);
                    way2_tv.setTextColor(Color.BLACK);
                    way1_tv.setBackgroundResource(R.drawable.bg_oval_carrier_order_detail_way_selected);
                    way2_tv.setBackgroundResource(R.drawable.bg_oval_carrier_order_detail_way_select_no);
                }
            });
            // This shows the delivery side and marks way2 as selected.
            way2_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    way2_tv.setBackgroundResource(R.drawable.bg_oval_carrier_order_detail_way_selected);
                    way1_tv.setBackgroundResource(R.drawable.bg_oval_carrier_order_detail_way_select_no);
                    way1_tv.setTextColor(Color.BLACK);
                    way2_tv.setTextColor(Color.WHITE);
                    if (carrierOrderDetailBean.getNeedGive() == 1){
                        requirement_tv.setText(carrierOrderDetailBean.getConsigneeContact().getAddress());
                    }else {
                        requirement_tv.setText("无需送车上门");
                    }
                }
            });
        }else {
            y_t_ll.setVisibility(View.GONE);
            no_y_t_tv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called for a network retry; repeats the detail load.
     */
    @Override
    protected void reTryNet() {
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishBefore so the result is set before finishing; super is not
        // called for this key.
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            finishBefore();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void finishBefore() {
        // RESULT_OK tells the launching fragment the order changed; without a change no result is
        // set.
        if (isChange){
            setResult(RESULT_OK);
        }
        this.finish();
    }



    private IWXAPI msgApi;
    /**
     * Created anew on each pay call and passed to WalletBusinessUtils.pay.
     */
    PayReq req;
    /**
     * Used only until the first setView call replaces it with the order price.
     */
    private String amount = "0.01";

    /** 支付* */
    private void pay() {
        req = new PayReq();
        // Passes the amount, the fixed value 3 and the identifier "logistics-" plus orderCode;
        // order "A1" gives "logistics-A1". The wallet callback is empty, and this class reacts to
        // a payment outcome only through the pay_weichat receiver.
        WalletBusinessUtils.pay(this,req,msgApi,amount,3,"logistics-"+orderCode ,new WalletCallBack(){


            @Override
            public void onCallBack(String result) {

            }
        },new ResultCallBack(){
            // After the base handling, it shows the server message as a centred toast and
            // dismisses any loading indicator, unless the activity is finishing.
            @Override
            public void isBeyondLimit(String code, String message) {
                super.isBeyondLimit(code, message);
                if (isFinishing()){
                    return;
                }
                UIHelper.showToastAtCenter(MyCarrierOrderdetailActivity.this,message);
                dimiss();
            }
        });
    }
    /**
     * Starts null; onCreate registers it only while null, and onDestroy unregisters it only when
     * set.
     */
    private BroadcastReceiver weiChat_PayBroadCastReceiver = null;
    /**
     * Shared with commonAdapter; setView changes its contents but never reassigns it.
     */
    private List<CarBean> consignCars = new ArrayList<>();
    /** 获取微信支付回调状态 */
    final void getPaymentState() {
        // Loading is dismissed on failure here, and on success by the initData call that follows.
        showLoading();
        // String concatenation turns a null orderCode into the text "null" instead of passing
        // null.
        MyNet.getNet().create(WalletNet.class).getWXPaymentState(orderCode+"", MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<PayStateBean>() {
                    @Override
                    public void accept(PayStateBean stay) throws Exception {
                        // The state response is not inspected; any successful reply marks the
                        // order changed and reloads the detail.
                        isChange = true;
                        if (isFinishing()){
                            return;
                        }
                        initData();
                    }
                }, new RxException(e -> {
                    if (isFinishing()){
                        return;
                    }
                    dimiss();
                    // The snackbar's action repeats the state query, which shows the loading
                    // indicator again.
                    showSnackbar(back, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPaymentState();
                        }
                    });
                }));
    };


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver outlives the activity no longer.
        if (weiChat_PayBroadCastReceiver != null) {
            unregisterReceiver(weiChat_PayBroadCastReceiver);
        }
        super.onDestroy();
    }
}
