/*
 * Shows a pull-to-refresh paged list of subscription orders for the refund screen. onCreate
 * connects the view model's PagedList LiveData to a SubscriptionBuyCarAdapter in the RecyclerView,
 * then calls initData(1). initData fetches page 1, stores it as JSON in the view model, sets the
 * view model's state to 2 and invalidates its data source so the list rebuilds. Refresh, retry and
 * an OK result from the detail screen all repeat that first-page load.
 */
package com.obdator.subscription;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.adapter.MyCommonItemOnClickListenser2;
import com.obdator.common.net.rx.RxException;
import com.obdator.subscription.bean.SubscriptionBuyCarBean;
import com.obdator.subscription.bean.SubscriptionBuyCarBeanJson;
import com.obdator.subscription.viewmodel.SubscriptionViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class RefundActivity extends BaseActivity {


    private SubscriptionViewModel subscriptionViewModel;
    private SubscriptionBuyCarAdapter subscriptionBuyCarAdapter;
    private RecyclerView recyclerview;

    /**
     * Rows count as the same item when their source ids match, and as unchanged when their names
     * match; no other field is compared.
     */
    private DiffUtil.ItemCallback<SubscriptionBuyCarBean> mDiffCallback = new DiffUtil.ItemCallback<SubscriptionBuyCarBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull SubscriptionBuyCarBean oldItem, @NonNull SubscriptionBuyCarBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");

            return oldItem.getSourceId().equals(newItem.getSourceId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull SubscriptionBuyCarBean oldItem,
                                          @NonNull SubscriptionBuyCarBean newItem) {
            Log.d("DiffCallback", "areContentsTheSame");

            // Two null names are equal, and a null old name against a non-null new one is a
            // change. A non-null old name against a null new one gives false through equals(null).
            if (oldItem.getName() == null && newItem.getName() == null) {
                return true;
            } else if (oldItem.getName() == null) {
                return false;
            } else {
                return oldItem.getName().equals(newItem.getName());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
         setTite("退款");
         // initData dismisses this indicator on both success and failure.
         showLoading();
        setSwipeRefreshLayout();




        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel.class);
        subscriptionBuyCarAdapter = new SubscriptionBuyCarAdapter(mDiffCallback);
        recyclerview=findViewById(R.id.recyclerview);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(subscriptionBuyCarAdapter);

        // submitList diffs each new PagedList against the current one with mDiffCallback.
        subscriptionViewModel.getLivePagedListData().observe(this, new Observer<PagedList<SubscriptionBuyCarBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<SubscriptionBuyCarBean> subscriptionBuyCarBeans) {
                subscriptionBuyCarAdapter.submitList(subscriptionBuyCarBeans);
            }
        });
        // The trailing 1 is passed as given. An OK result carrying the detail request code reloads
        // page 1 in onActivityResult.
        subscriptionBuyCarAdapter.setmItemClickListener(new MyCommonItemOnClickListenser2() {
            @Override
            public void onItemClick(View view, long id, String sourceId, String orderNo, int status) {

                SubscriptionBuyCarDetailActivity.show(RefundActivity.this,status,sourceId,orderNo,1);
            }
        });
        initData(1);


    }

    private void initData(final int pageNo) {


        // Sends car type 1, type 2 and the page. For role 0 both values go to the server; for
        // roles 1 and 2 only the type does.
        Observable<SubscriptionBuyCarBeanJson> observable = SubsciptionBusinessUtils.getSubsciptionList(1, 2, pageNo);


        observable.subscribe(new Consumer<SubscriptionBuyCarBeanJson>() {
            @Override
            public void accept(SubscriptionBuyCarBeanJson json) throws Exception {
                // The response can arrive after the activity has started closing, so its views and
                // view model are left alone then.
                if (isFinishing())
                    return;
                dimiss();
                // Hand the first page to the data source as JSON, then reload it
                subscriptionViewModel.jsonStr = JSON.toJSONString(json);
                subscriptionViewModel.setState(2);
                subscriptionViewModel.dataSource.invalidate();
            }
        }, new RxException(e -> {
            if (isFinishing())
                return;
            dimiss();
            // Every caller passes 1, so each failure posts -1 to netLiveData.
            if (pageNo == 1)
                netViewModel.netLiveData.postValue(-1);
        }));


    }


    @Override
    protected void reTryNet() {
        initData(1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the detail request code triggers a reload; any other result leaves
        // the list as it is.
        if (resultCode != RESULT_OK) return;
        if (requestCode == Request_Code_Subscription_Buy_Car_Detail) {
            initData(1);
        }
    }

}
