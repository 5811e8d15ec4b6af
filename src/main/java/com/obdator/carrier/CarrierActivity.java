/*
 * Entry screen for vehicle logistics: the user picks a start and an end city, can swap them, and
 * searches. A search first records the pair through CarrierDBUtils.save, then opens
 * FreightDetailActivity. Past routes come from CarrierRecorderViewModel as a paged list shown in a
 * three-column grid. Tapping one copies its cities into the two fields without searching. On
 * creation the server's area list is fetched and stored as JSON in the static
 * AddressPickTask.jsonStr. A successful result from the freight detail request closes this screen
 * too.
 */
package com.obdator.carrier;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.alibaba.fastjson.JSON;
import com.obdator.CarrierDBUtils;
import com.obdator.R;
import com.obdator.carrier.bean.CarrierRecorderBean;
import com.obdator.carrier.viewmodel.CarrierRecorderViewModel;
import com.obdator.common.BaseActivity;
import com.obdator.common.adapter.MyCommonItemOnClickListenser2;
import com.obdator.common.androidpickers.AddressPickTask;
import com.obdator.common.net.HttpResult;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CarrierActivity extends BaseActivity {
    private TextView search_tv, start_tv, end_tv;
    private View start_ll, end_ll, record_ll, switch_iv, recommend_ll;
    private RecyclerView record_rv, recommend_rv;
    private CarrierRecordAdapter carrierRecordAdapter;
    private CarrierRecorderViewModel carrierRecorderViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrier);
        setTite("物流运车");
        // Called before the views are bound; its callbacks touch no view fields, only a static
        // string and a toast, so the order does not matter.
        getArea();

        search_tv = findViewById(R.id.search_tv);
        start_tv = findViewById(R.id.start_tv);
        end_tv = findViewById(R.id.end_tv);
        start_ll = findViewById(R.id.start_ll);
        end_ll = findViewById(R.id.end_ll);
        record_ll = findViewById(R.id.record_ll);
        record_rv = findViewById(R.id.record_rv);
        recommend_ll = findViewById(R.id.recommend_ll);
        recommend_rv = findViewById(R.id.recommend_rv);

        switch_iv = findViewById(R.id.switch_iv);
        switch_iv.setOnClickListener(new View.OnClickListener() {//交换地点
            @Override
            public void onClick(View view) {
                // Swaps only when both cities are set; otherwise the toast asks for the missing one.
                if (!(TextUtils.isEmpty(start_tv.getText().toString()) || TextUtils.isEmpty(end_tv.getText().toString()))) {
                    String temp = start_tv.getText().toString();
                    start_tv.setText(end_tv.getText().toString());
                    end_tv.setText(temp);
                } else {
                    // When both are empty the toast asks for the start city first.
                    UIHelper.showToastAtCenter(CarrierActivity.this, TextUtils.isEmpty(start_tv.getText().toString()) ? "请选择出发地" : "请选择目的地");
                }
            }
        });

        search_tv.setOnClickListener(new View.OnClickListener() {//搜索
            @Override
            public void onClick(View view) {
                // Start is checked before end, and the route is recorded only after both pass, so
                // an incomplete pair never reaches the history.
                if (TextUtils.isEmpty(start_tv.getText().toString())) {
                    UIHelper.showToastAtCenter(CarrierActivity.this, "请选择出发地");
                    return;
                }
                if (TextUtils.isEmpty(end_tv.getText().toString())) {
                    UIHelper.showToastAtCenter(CarrierActivity.this, "请选择目的地");
                    return;
                }
                // Saved before navigating, so the route is stored even if the detail screen is
                // left without a result.
                CarrierDBUtils.save(start_tv.getText().toString(), end_tv.getText().toString());
                FreightDetailActivity.show(CarrierActivity.this, start_tv.getText().toString(), end_tv.getText().toString());
            }
        });
        carrierRecorderViewModel = ViewModelProviders.of(this).get(CarrierRecorderViewModel.class);
        carrierRecorderViewModel.init(0, 0);
        // mDiffCallback is a field initializer, so it is already set when onCreate runs even
        // though it is declared further down.
        carrierRecordAdapter = new CarrierRecordAdapter(mDiffCallback);
        carrierRecorderViewModel.livePagedListData.observe(this, new Observer<PagedList<CarrierRecorderBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<CarrierRecorderBean> carrierRecorderBeans) {
                // Each new PagedList from the view model replaces the one the adapter shows.
                carrierRecordAdapter.submitList(carrierRecorderBeans);
            }
        });
        carrierRecordAdapter.setmItemClickListener(new MyCommonItemOnClickListenser2() {
            @Override
            public void onItemClick(View view, long id, String start, String end, int position) {
                start_tv.setText(start);
                end_tv.setText(end);
            }
        });
        // Three columns, so history entries lay out three per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        record_rv.setLayoutManager(manager);
        record_rv.setAdapter(carrierRecordAdapter);

        //start end picker
        start_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressPickerStart();
            }
        });

        end_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressPickerEnd();
            }
        });
    }

    public static void show(Context context) {
        context.startActivity(new Intent(context, CarrierActivity.class));
    }

    /**
     * Two records count as the same item when the start name followed by the end name match; e.g.
     * "北京"+"上海" gives "北京上海" for both. Contents also compare the time, so a route searched again
     * with a new time is redrawn in place instead of added.
     */
    private DiffUtil.ItemCallback<CarrierRecorderBean> mDiffCallback = new DiffUtil.ItemCallback<CarrierRecorderBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull CarrierRecorderBean oldItem, @NonNull CarrierRecorderBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return (oldItem.getStartName()+oldItem.getEndName()).equals(newItem.getStartName()+newItem.getEndName());
        }

        @Override
        public boolean areContentsTheSame(@NonNull CarrierRecorderBean oldItem,
                                          @NonNull CarrierRecorderBean newItem) {
            return (oldItem.getStartName()+oldItem.getEndName())
                    .equals(newItem.getStartName()+newItem.getEndName())
                    && oldItem.getTime() == newItem.getTime();
        }
    };

    /*start address picker*/
    public void onAddressPickerStart() {
        // Builds a new picker task for each tap; it matches onAddressPickerEnd except that the
        // picked city name goes to the start field.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                start_tv.setText(city.getAreaName());
            }
        });
        task.execute("直辖市", "北京市");
    }

    /*end address picker*/
    public void onAddressPickerEnd() {
        // Same setup as the start picker, writing the picked city name to the end field.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                end_tv.setText(city.getAreaName());
            }
        });
        task.execute("直辖市", "北京市");
    }

    /**
     * Requests the area list on the IO scheduler with results on the main thread. handleResults
     * unwraps the HttpResult, and fastjson serializes the province list into the static
     * AddressPickTask.jsonStr.
     */
    public void getArea() {
        MyNet.getNet().create(CarrierNet.class).areaList()
                .compose(RxSchedulers.<List<Province>>io_main())
                .compose(RxUntil.<List<Province>>handleResults())
                .subscribe(new Consumer<List<Province>>() {
                    @Override
                    public void accept(List<Province> provinces) throws Exception {
                        AddressPickTask.jsonStr = JSON.toJSONString(provinces);
                    }
                }, new RxException(e -> {
                    // Skips the toast when the screen is already closing, so no message appears
                    // over a finished activity.
                    if (isFinishing())
                        return;
                    UIHelper.showToastAtCenter(CarrierActivity.this, e.getMessage());
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are ignored here.
        if (resultCode != RESULT_OK) {
            return;
        }
        // An OK result from the freight detail request closes this screen as well, so the user
        // does not land back on the search form.
        if (requestCode == Request_CodeCFreightDetailActivity) {
            finish();
        }
    }
}
