/*
 * Shows the user's saved addresses for one mode, given by the "state" extra (1 or 2 as in the
 * field comment), and lets the user add another. onCreate reads the mode, sets the title, builds
 * the list and its adapter, and calls initData. initData fetches the addresses for the current
 * user and mode and refills the list that the adapter holds. A pull to refresh, a retry after a
 * network error, or a successful return from the add screen all run initData again.
 */
package com.obdator.carrier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.R;
import com.obdator.carrier.adapter.MyAddressAdapter;
import com.obdator.carrier.bean.AddressBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选择地址（上门提车，送车上门的地址）
 */
public class MyAddressActivity extends BaseActivity {

    private RecyclerView recyclerview;
    /**
     * The adapter holds this same list, so initData must refill it in place; assigning a new list
     * would leave the adapter showing stale rows.
     */
    private List<AddressBean> list = new ArrayList<>();
    private MyAddressAdapter myAddressAdapter;

    private int state;  //1、上门提车；2、送车上门
    private View add_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // If the extra is missing, state is 0: neither title is set and 0 is sent to the adapter,
        // the add screen and the request.
        state = getIntent().getIntExtra("state", 0);
        if (state == 1) {
            setTite("上门提车地址");
        }
        if (state == 2) {
            setTite("送车上门地址");
        }
        setSwipeRefreshLayout();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        add_tv = findViewById(R.id.add_tv);
        recyclerview = findViewById(R.id.recyclerview);
        myAddressAdapter = new MyAddressAdapter(this, list, state);
        recyclerview.setAdapter(myAddressAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_car_sys));
        recyclerview.addItemDecoration(itemDecoration);

        add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen gets the same mode. onActivityResult reloads the list only when
                // Request_Code_MyAddress_Add comes back with RESULT_OK.
                AddAddressActivity.show(MyAddressActivity.this, state);
            }
        });
        initData();
    }

    public static void show(Activity activity, int state) {  //state 1、上门提车；2、送车上门
        Intent intent = new Intent(activity, MyAddressActivity.class);
        intent.putExtra("state", state);
        // Started for a result under Request_Code_MyAddress, so the calling activity receives what
        // this screen returns in its own onActivityResult.
        activity.startActivityForResult(intent, Request_Code_MyAddress);
    }

    /**
     * Runs the request off the main thread (io_main) and delivers the unwrapped address list or
     * the error back on the main thread.
     */
    private void initData() {
        MyNet.getNet().create(CarrierNet.class)
                .contactList(MyApplication.userId, state)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(Addresses -> {
                    // The reply can arrive after the activity has begun finishing; returning early
                    // keeps it from touching views that are going away.
                    if (isFinishing()) return;
                    dimiss();
                    // Clearing first makes a refresh replace the rows instead of appending
                    // duplicates; an empty reply leaves the list empty.
                    list.clear();
                    list.addAll(Addresses);
                    myAddressAdapter.notifyDataSetChanged();
                }, new RxException(e -> {
                    if (isFinishing()) return;
                    dimiss();
                    // On failure the old rows stay, and -1 is posted to the shared network state;
                    // reTryNet calls initData again.
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return is ignored. Only an add that returns RESULT_OK triggers a reload.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case Request_Code_MyAddress_Add:
                initData();
                break;
        }
    }

    @Override
    protected void reTryNet() {
        initData();
    }

}
