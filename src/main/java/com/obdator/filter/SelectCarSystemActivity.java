/*
 * Shows the car series of one brand for the user to pick from. onCreate reads the brand, rule and
 * flag extras, starts the series request, then builds CarSystemsAdapter over carSystemsList, the
 * same list that the request later fills. The static show methods build the launching Intent, and
 * when isPublish is set the screen is opened for a result. A failed request posts -1 to the
 * inherited network LiveData, and reTryNet sends the same request again.
 */
package com.obdator.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.filter.bean.SeriesBean;
import com.obdator.filter.json.SeriesBeanList;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarSystemActivity extends BaseActivity {

    private RecyclerView recyclerview;
    private CarSystemsAdapter carSystemsAdapter;
    /**
     * The adapter holds this same list, so the response is appended here and the adapter is
     * notified; replacing the list with a new one would cut the adapter off from later results.
     */
    private List<SeriesBean> carSystemsList = new ArrayList<>();
    private String brandId;
    private String name;//汽车品牌名称
    private String ruleId;
    private String ruleName;

    private TextView nametv;

    private boolean isPublish = false;

    private int isFindCar;//是否寻车订单
    private int isCarrier;

    /**
     * Read from the BrandActivity.TYPE extra with a default of 0, and passed both to the series
     * request and to the adapter.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_system);
        nametv = findViewById(R.id.nametv);
        type = getIntent().getIntExtra(BrandActivity.TYPE, 0);
        brandId = getIntent().getStringExtra("brandId");
        name = getIntent().getStringExtra("name");
        ruleName = getIntent().getStringExtra("ruleName");
        ruleId = getIntent().getStringExtra("ruleId");
        isPublish = getIntent().getBooleanExtra("isPublish", false);
        isFindCar = getIntent().getIntExtra("isFindCar", 0);
        isCarrier = getIntent().getIntExtra("isCarrier",0);
        nametv.setText(name);
        // The request starts before the adapter below exists, and its success callback uses
        // carSystemsAdapter, so it relies on the response arriving after onCreate has finished.
        initDatas();
        setTite("选择车系");
        recyclerview = findViewById(R.id.recyclerview);
        carSystemsAdapter = new CarSystemsAdapter(this, carSystemsList, type, name, ruleId, isPublish, isFindCar,isCarrier);
        carSystemsAdapter.setRuleName(ruleName);

        recyclerview.setAdapter(carSystemsAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_car_sys));
        recyclerview.addItemDecoration(dividerItemDecoration);
    }

    public static void show(Activity activity, int type, String brandId, String name) {
        show(activity, type, brandId, name, null, null, false,0);
    }

    /**
     * isFindCar[0] is always read as the find-car flag, so at least one value must be passed; a
     * second value becomes isCarrier only when exactly two are given, otherwise the opened screen
     * reads isCarrier as 0.
     */
    public static void show(Activity activity, int type, String brandId, String name, String ruleId, String ruleName,
                            boolean isPublish,int... isFindCar) {
        Intent intent = new Intent(activity, SelectCarSystemActivity.class);
        intent.putExtra(BrandActivity.TYPE, type);
        intent.putExtra("brandId", brandId);
        intent.putExtra("name", name);
        intent.putExtra("ruleId", ruleId);
        intent.putExtra("ruleName", ruleName);
        intent.putExtra("isPublish", isPublish);
        intent.putExtra("isFindCar", isFindCar[0]);
        if (isFindCar.length == 2)
        intent.putExtra("isCarrier",isFindCar[1]);
        // Only the publish flow opens the screen with request code 4, so only that caller receives
        // the result this screen relays back.
        if (isPublish) {
            activity.startActivityForResult(intent, 4);
        } else {
            activity.startActivity(intent);
        }
    }

    private void initDatas() {
        showLoading();
        Map<String, String> m = new HashMap<>();
        m.put("showType", "1");
        m.put("brandId", brandId);
        // Only showType and brandId go into the signed map; ruleId, brandId, the literal 1 and
        // type are passed to the call as separate arguments.
        MyNet.getNet().create(FilterNetService.class).getBrandCarsSystemList(MyNet.sign(m), ruleId, brandId, 1, type)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<SeriesBeanList>() {
                    @Override
                    public void accept(SeriesBeanList seriesBeanList) throws Exception {
                        dimiss();
                        // This appends instead of replacing, so each successful call adds its
                        // series after any that are already listed.
                        carSystemsList.addAll(seriesBeanList.getSeriesList());
                        carSystemsAdapter.notifyDataSetChanged();
                    }
                }, new RxException(e -> {
                    dimiss();
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 5 is handled: its data is returned unchanged as this
        // screen's own result and the screen closes, which passes the data on to whoever opened
        // it.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 5){
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void reTryNet() {
        initDatas();
    }
}
