/*
 * Shows the route passed in the intent, asks the carrier service for its reference price, and lets
 * a signed-in user order transport for that route. The price request starts in onCreate behind a
 * loading indicator, and reTryNet repeats it after a failure. A tap on order sends a user with no
 * token to the login screen; otherwise it opens CarrierOrderActivity for the same cities. When
 * that screen returns RESULT_OK, this one passes RESULT_OK on to its own caller and finishes.
 */
package com.obdator.carrier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.carrier.bean.TransportPriceBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.TELUtlis;
import com.obdator.common.utils.UIHelper;
import com.obdator.personcenter.LoginActivity;

import io.reactivex.functions.Consumer;

public class FreightDetailActivity extends BaseActivity {

    private TextView start_tv, end_tv, money_reference_tv, time_tv,time_tv2,r_p1_tv,r_p2_tv,ok_tv,distance_tv;
    private String start, end;
    private View kf_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_detail);
        setTite("运价详情");
        kf_iv=findViewById(R.id.kf_iv);
        kf_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer-service icon dials the number held in TELUtlis.CLC.
                TELUtlis.tel(FreightDetailActivity.this, TELUtlis.CLC);
            }
        });
        start_tv = findViewById(R.id.start_tv);
        distance_tv = findViewById(R.id.distance_tv);
        end_tv = findViewById(R.id.end_tv);
        money_reference_tv = findViewById(R.id.money_reference_tv);
        time_tv = findViewById(R.id.time_tv);
        time_tv2 = findViewById(R.id.time2_tv);
        r_p1_tv = findViewById(R.id.r_p1_tv);
        r_p2_tv = findViewById(R.id.r_p2_tv);
        ok_tv = findViewById(R.id.ok_tv);
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        start_tv.setText(start);
        end_tv.setText(end);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is checked on every tap, so once the user has logged in and come back,
                // the next tap opens the order form.
                if (TextUtils.isEmpty(MyApplication.getToken())) {
                    UIHelper.showToastAtCenter(FreightDetailActivity.this, "请先登录");
                    LoginActivity.login(FreightDetailActivity.this);
                } else {
                    CarrierOrderActivity.show(FreightDetailActivity.this, start, end);
                }
            }
        });
        showLoading();
        initData();
    }

    public static void show(Activity activity, String start, String end) {
        Intent intent = new Intent(activity, FreightDetailActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        activity.startActivityForResult(intent, Request_CodeCFreightDetailActivity);
    }

    private void initData() {
        MyNet.getNet().create(CarrierNet.class).transportPrice(start, end).compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<TransportPriceBean>() {
                    @Override
                    public void accept(TransportPriceBean transportPriceBean) throws Exception {
                        if (isFinishing())
                            return;
                        // The price is shown as returned with a ¥ prefix, so a price of 1200
                        // displays as ¥1200.
                        money_reference_tv.setText("¥" + transportPriceBean.getPrice());
                        dimiss();
                    }
                }, new RxException(throwable -> {
                    if (isFinishing())
                        return;
                    dimiss();
                    // The failure is reported through netViewModel. reTryNet below runs initData
                    // again.
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    @Override
    protected void reTryNet() {
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // Only a placed order closes this screen; a cancelled order form leaves the price page
        // open.
        if (requestCode == Request_CodeCarrierOrderActivity) {
         setResult(RESULT_OK);
         finish();
        }
    }
}
