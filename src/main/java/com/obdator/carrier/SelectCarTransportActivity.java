/*
 * Collects one transport car's details into a CarBean and returns it to the caller as the
 * "CarrierInfo" extra with RESULT_OK. The details are brand and model, exterior and interior
 * colour, count, valuation and four yes/no options. show starts the screen for a result, and
 * onCreate binds the views, sets defaults, wires the listeners and starts the colour fetch.
 * onActivityResult fills the brand and colour fields from the two picker screens this activity
 * opens. The OK button checks the input and finishes. initData's colour list is the list handed to
 * the colour picker, and reTryNet runs that fetch again after a failure.
 */
package com.obdator.carrier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.carrier.bean.CarBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.GridViewUtils;
import com.obdator.common.utils.MyEditTextUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.ChooseRuleActivity;
import com.obdator.publish.OuterActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 选择车辆信息
 */
public class SelectCarTransportActivity extends BaseActivity {

    /**
     * The bean every listener and picker result writes into and that OK returns; onCreate creates
     * it, so each opening of this screen starts from a fresh bean.
     */
    private CarBean carBeanSelected;
    private TextView choose_brand_tv,choose_out_in_tv;
    private View ok_tv,is_need_insurance_ll;
    private EditText insurance_et,tax_no_tv,count_et,value_of_assessment_et;
    private GridView new_car_gv,is_need_insurance_gv,is_need_invoice_gv,can_start_gv;
    /**
     * The two options shared by all four single-choice grids: position 0 is "是" and position 1 is
     * "否", which the click listeners turn into 1 and 0.
     */
    private List<String> canStartList = new ArrayList<>();
    /**
     * Filled from the server by initData and passed by reference to the colour picker, so the
     * picker gets an empty list if the fetch has not finished.
     */
    private List<String> colorList = new ArrayList<>();
    /**
     * modelStr keeps the raw slash-separated brand result; outStr and inStr keep the exterior and
     * interior choices from the colour picker.
     */
    private String modelStr,inStr,outStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_transport);
        setTite("托运车辆");
        carBeanSelected = new CarBean();
        ok_tv=findViewById(R.id.ok_tv);
        is_need_insurance_ll=findViewById(R.id.is_need_insurance_ll);
        insurance_et=findViewById(R.id.insurance_et);
        tax_no_tv=findViewById(R.id.tax_no_tv);
        choose_brand_tv=findViewById(R.id.choose_brand_tv);
        choose_out_in_tv=findViewById(R.id.choose_out_in_tv);
        value_of_assessment_et=findViewById(R.id.value_of_assessment_et);
        // Limits the valuation input to two decimal places; OK stores the text as a string, not a
        // number.
        MyEditTextUtils.setTwoDecimal(this,value_of_assessment_et,null);
        count_et=findViewById(R.id.count_et);
        can_start_gv=findViewById(R.id.can_start_gv);
        new_car_gv=findViewById(R.id.new_car_gv);
        is_need_insurance_gv=findViewById(R.id.is_need_insurance_gv);
        is_need_invoice_gv=findViewById(R.id.is_need_invoice_gv);

        canStartList.add("是");
        canStartList.add("否");

        // These values are what the bean carries if the user never taps a grid: new car, drivable
        // and insurance are 1, and invoice is 0.
        carBeanSelected.setIsNewCar(1);
        carBeanSelected.setCanDrive(1);
        carBeanSelected.setNeedInsurance(1);
        carBeanSelected.setNeedInvoice(0);

        // The listener below is the only code that changes this flag after the default; it maps
        // position 0 to 1 and any other position to 0.
        GridViewUtils.setChooseOlyOne(can_start_gv, canStartList);
        can_start_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    carBeanSelected.setCanDrive(1);
                } else {
                    carBeanSelected.setCanDrive(0);
                }
            }
        });
        GridViewUtils.setChooseOlyOne(new_car_gv, canStartList);
        new_car_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    carBeanSelected.setIsNewCar(1);
                } else {
                    carBeanSelected.setIsNewCar(0);
                }
            }
        });
        GridViewUtils.setChooseOlyOne(is_need_insurance_gv, canStartList);
        is_need_insurance_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    carBeanSelected.setNeedInsurance(1);
                } else {
                    carBeanSelected.setNeedInsurance(0);
                }

            }
        });
        GridViewUtils.setChooseOlyOne(is_need_invoice_gv, canStartList);
        // Checks position 1 ("否") so the invoice grid shows the same value as the default
        // setNeedInvoice(0) above.
        is_need_invoice_gv.setItemChecked(1, true);
        is_need_invoice_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    carBeanSelected.setNeedInvoice(1);
                } else {
                    carBeanSelected.setNeedInvoice(0);
                }
            }
        });

        // Checks run in order: brand, then colour, then a non-empty count, then a count that
        // parses as an int. The first failure shows a toast and returns, leaving the bean
        // unchanged. Only after all checks pass are count, valuation and colour copied in and the
        // bean returned.
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(choose_brand_tv.getText().toString())) {
                    UIHelper.showToastAtCenter(SelectCarTransportActivity.this, "请选择品牌车型");
                    return;
                }
                if (TextUtils.isEmpty(choose_out_in_tv.getText().toString())) {
                    UIHelper.showToastAtCenter(SelectCarTransportActivity.this, "外观/内饰");
                    return;
                }
                if (TextUtils.isEmpty(count_et.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(SelectCarTransportActivity.this, "请输入数量");
                    return;
                }
                Intent intent=new Intent();
                try{
                    // For example "3" gives a count of 3; "2.5", "abc" or a number above
                    // Integer.MAX_VALUE throws, and the user is asked for a number instead.
                    int i = Integer.parseInt(count_et.getText().toString().trim());
                    carBeanSelected.setCarCount(i);
                }catch (Exception e){
                    UIHelper.showToastAtCenter(SelectCarTransportActivity.this, "请输入数字");
                    return;
                }
                // Valuation is not checked, so an empty field is stored as an empty string.
                carBeanSelected.setValuation(value_of_assessment_et.getText().toString().trim());
                // The colour is stored as it is displayed, for example "outStr/inStr", "outStr/"
                // or "不限".
                carBeanSelected.setColor(choose_out_in_tv.getText().toString());
                intent.putExtra("CarrierInfo", carBeanSelected);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        choose_brand_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseRuleActivity.showFromCarrier(SelectCarTransportActivity.this);
            }
        });
        choose_out_in_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mode 1 and the shared colour list; the chosen colours come back to
                // onActivityResult.
                OuterActivity.show(SelectCarTransportActivity.this, 1, colorList);
            }
        });

        // The loading view stays up until initData's success or failure callback dismisses it.
        showLoading();
        initData();
    }
    /**
     * Started for a result with Request_Code_Tran_Car_Add, so the caller receives the finished
     * bean in its own onActivityResult.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, SelectCarTransportActivity.class);
        activity.startActivityForResult(intent, Request_Code_Tran_Car_Add);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled, so a cancelled picker changes nothing; the request
        // code then decides which picker answered.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if(requestCode == 3) {
                    if (data != null) {
                        modelStr = data.getStringExtra("CarrierInfo");
                        // The raw string is shown first; when it is non-empty it is replaced below
                        // by brand plus model.
                        choose_brand_tv.setText(modelStr);


                        // For example "中规/A/B/123/C" sets specification "中规", brand A, model B,
                        // modelId 123, series C, the label "AB" and carType 2. Any other first
                        // part gives carType 1. A non-numeric fourth part would throw in
                        // Long.parseLong.
                        if (!TextUtils.isEmpty(modelStr)) {
                            // format: specification/brand/model/modelId/seriesName
                            String[] str = modelStr.split("/");
                            carBeanSelected.setSpecification(str[0]);
                            carBeanSelected.setBrand(str[1]);
                            carBeanSelected.setModel(str[2]);
                            carBeanSelected.setModelId(Long.parseLong(str[3]));
                            carBeanSelected.setSeriesName(str[4]);
                            choose_brand_tv.setText(str[1] + carBeanSelected.getModel());
                            if ("中规".equals(str[0])) {
                                carBeanSelected.setCarType(2);
                            } else {
                                carBeanSelected.setCarType(1);
                            }
                        }
                    }
                }else if(requestCode == 12){
                    // The colour picker's answer; when inStr is null the label keeps a trailing
                    // slash, for example "outStr/".
                    outStr = data.getExtras().getString("outStr");
                    inStr = data.getExtras().getString("inStr");
                    if (inStr!=null){
                        choose_out_in_tv.setText(outStr + "/" + inStr);
                    }else{
                        choose_out_in_tv.setText(outStr + "/");
                    }

                    // When both sides are "不限", the combined "不限/不限" is replaced with a single
                    // "不限".
                    if ("不限".equals(outStr) && "不限".equals(inStr)) {
                        choose_out_in_tv.setText("不限");
                    }
                }
        }
    }
    /**
     * Requests the colour options, which arrive on the main thread through RxSchedulers.io_main
     * and are unwrapped by RxUntil.handleResults. On success the list is refilled and the loading
     * view hidden. On failure the loading view is hidden and -1 is posted to
     * netViewModel.netLiveData. Both callbacks do nothing if the activity is finishing.
     */
    private void initData() {
        MyNet.getNet().create(CarrierNet.class)
                .color()
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<List<String>>() {
                               @Override
                               public void accept(List<String> s) throws Exception {
                                   if(isFinishing()){
                                       return;
                                   }
                                   // Cleared before the refill, so a retry replaces the options
                                   // instead of appending them again.
                                   colorList.clear();
                                   colorList.addAll(s);
                                   dimiss();
                               }
                           },
                        new RxException((e) -> {

                            if(isFinishing()){
                                return;
                            }
                            dimiss();
                            netViewModel.netLiveData.postValue(-1);
                        })

                );
    }

    @Override
    protected void reTryNet() {
        // Runs the same colour fetch again; because the list is cleared on success, repeated
        // retries do not duplicate entries.
        initData();
    }
}
