/*
 * Car-model picker: show packs the caller's choices into extras and starts this screen for result
 * with code 5. onCreate reads them back and binds an adapter to yearList, and initData fetches the
 * model list for the chosen series and refills that list. A failed fetch posts -1 to
 * netViewModel.netLiveData, and reTryNet repeats the same request.
 */
package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.filter.FilterNetService;
import com.obdator.filter.bean.CarModelBean;
import com.obdator.publish.adapter.CarModelsAdapter;
import com.obdator.publish.bean.CarModelBeanJson;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型选择
 */
public class CarModelActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private String carSystem, carSystemId, ruleId, ruleName;
    private CarModelsAdapter carModelsAdapter;
    /**
     * Copied from the extra; 0 when the caller omits it, as for carType and isCarrier.
     */
    private int isFindCar;
    private String model = "奥迪A3 2018";
    /**
     * Handed to the adapter at creation; initData only clears and refills it in place before
     * notifying the adapter.
     */
    private List<CarModelBean> yearList = new ArrayList<CarModelBean>();
    private int carType;
    private int isCarrier;
    private String brandName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model);
        // Int extras fall back to 0 and string extras to null when missing; the keys must match
        // those written in show.
        carType = getIntent().getIntExtra("carType", 0);
        carSystemId = getIntent().getStringExtra("carSystemId");
        carSystem = getIntent().getStringExtra("carSystem");
        ruleId = getIntent().getStringExtra("ruleId");
        ruleName = getIntent().getStringExtra("ruleName");
        isFindCar = getIntent().getIntExtra("isFindCar", 0);
        isCarrier = getIntent().getIntExtra("isCarrier", 0);
        brandName = getIntent().getStringExtra("brandName");

        recyclerview = findViewById(R.id.recyclerview);

        // The title is the series name passed in.
        setTite(carSystem);

        carModelsAdapter = new CarModelsAdapter(this, yearList, carType, ruleName, isFindCar,brandName,isCarrier,carSystem);
        recyclerview.setAdapter(carModelsAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        initData();
    }

    /**
     * Request code 5 is what the calling activity sees in its own onActivityResult.
     */
    public static void show(Activity activity, int carType, String carSystemId, String ruleId, String ruleName, int isFindCar,String carSystem,String brandName,int isCarrier) {
        Intent intent = new Intent(activity, CarModelActivity.class);
        intent.putExtra("carType", carType);
        intent.putExtra("carSystemId", carSystemId);
        intent.putExtra("ruleId", ruleId);
        intent.putExtra("ruleName", ruleName);
        intent.putExtra("isFindCar", isFindCar);
        intent.putExtra("carSystem", carSystem);
        intent.putExtra("brandName", brandName);
        intent.putExtra("isCarrier", isCarrier);
        activity.startActivityForResult(intent, 5);
    }

    private void initData() {
        showLoading("正在加载数据请稍后...");
        // Only carType and seriesId go into the map passed to MyNet.sign; ruleId is sent with the
        // request but is not in that map.
        Map<String, String> map = new HashMap<>();
        map.put("carType", carType + "");
        map.put("seriesId", carSystemId);
        // After handleResults the consumer receives a bare CarModelBeanJson rather than the
        // wrapped response.
        MyNet.getNet().create(FilterNetService.class)
                .carModelList(MyNet.sign(map), ruleId, carType, carSystemId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<CarModelBeanJson>() {
                    @Override
                    public void accept(CarModelBeanJson carModelBeanJson) throws Exception {
                        dimiss();
                        // An empty or null modelList only shows a toast; the adapter is notified
                        // only when rows were added.
                        yearList.clear();
                        if (carModelBeanJson.getModelList() == null || carModelBeanJson.getModelList().size() == 0) {
                            UIHelper.showToastAtCenter(CarModelActivity.this, "没有相应的车型");
                        } else {
                            yearList.addAll(carModelBeanJson.getModelList());
                            carModelsAdapter.notifyDataSetChanged();
                        }
                    }
                },new RxException(throwable -> {
                    // The loading dialog is dismissed on both paths; -1 is posted to
                    // netViewModel.netLiveData, and postValue may be called from any thread.
                    dimiss();
                    netViewModel.netLiveData.postValue(-1);
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A confirmed result from the screen opened with request code 17 is passed up
            // unchanged as RESULT_OK, and this screen closes so the chain unwinds to the
            // caller of show.
            case 17:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void reTryNet() {
        // Retries with the same fields read in onCreate.
        initData();
    }
}
