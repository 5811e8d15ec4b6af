/*
 * Shows one status tab of the user's carrier orders in a paged RecyclerView and lets the user pay
 * for an order through WeChat. The tab index passed to newInstance selects which orders the
 * orderList request returns, and index 1 also sets up the WeChat API and a payment-result
 * receiver. Each load fetches page 1, stores the response on the view model as JSON and
 * invalidates its data source; the PagedList observer then hands the new list to the adapter. A
 * payment starts from the adapter's eidit callback, and a success broadcast triggers a
 * payment-state query followed by a reload. Refreshes are shared with sibling fragments through an
 * activity-scoped view model.
 */
package com.obdator.carrier.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.carrier.CarrierNet;
import com.obdator.carrier.MyCarrierOrderdetailActivity;
import com.obdator.carrier.adapter.MyCarrierAdapter;
import com.obdator.carrier.bean.MyCarrierBean;
import com.obdator.carrier.bean.MyCarrierBeanJson;
import com.obdator.carrier.viewmodel.MyCarrierFragmentShareViewModel;
import com.obdator.carrier.viewmodel.MyCarrierViewModel;
import com.obdator.common.BaseActivity;
import com.obdator.common.BaseFragment;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.ResultCallBack;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.adapter.MyCarSourceOperationListener;
import com.obdator.wallet.WalletBusinessUtils;
import com.obdator.wallet.WalletCallBack;
import com.obdator.wallet.WalletNet;
import com.obdator.wallet.bean.PayStateBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

public class MyCarrierFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Tab index read from ARG_PARAM1. It goes to the view model, the adapter and each orderList
     * request, and only the value 1 turns on WeChat payment.
     */
    private int postion;
    private String mParam2;
    private RecyclerView recyclerview;
    private MyCarrierViewModel myCarrierViewModel;
    private MyCarrierAdapter myCarrierAdapter;
    private MyCarrierFragmentShareViewModel myCarrierFragmentShareViewModel;
    private View mview;
    /**
     * orderCode and amount are written by the eidit callback just before pay() runs. pay() and the
     * payment receiver both read them, so they always describe the last payment the user started.
     */
    private String orderCode;
    private String amount;
    private IWXAPI msgApi;
    private BroadcastReceiver weiChat_PayBroadCastReceiver = null;
    /**
     * Two rows count as the same order when their order codes match, and as unchanged when their
     * order status matches. A row whose other fields change while its status stays the same is
     * therefore not rebound.
     */
    private DiffUtil.ItemCallback<MyCarrierBean> mDiffCallback = new DiffUtil.ItemCallback<MyCarrierBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull MyCarrierBean oldItem, @NonNull MyCarrierBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return oldItem.getOrderCode().equals(newItem.getOrderCode());
        }

        @Override
        public boolean areContentsTheSame(@NonNull MyCarrierBean oldItem, @NonNull MyCarrierBean newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            return oldItem.getOrderStatus() == newItem.getOrderStatus();

        }
    };

    public static MyCarrierFragment newInstance(int postion, String param2) {
        MyCarrierFragment fragment = new MyCarrierFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, postion);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            postion = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        //业务层
        myCarrierViewModel = ViewModelProviders.of(this).get(MyCarrierViewModel.class);
        //数据源
        myCarrierViewModel.init(0, postion);
        // Only tab 1 registers with WeChat and listens for the "pay_weichat" broadcast; the null
        // check keeps this instance from registering a second receiver.
        if (postion == 1) {
            msgApi = WXAPIFactory.createWXAPI(getContext(), "WECHAT_APP_ID");
            msgApi.registerApp("WECHAT_APP_ID");
            if (weiChat_PayBroadCastReceiver == null) {
                IntentFilter filter = new IntentFilter("pay_weichat");
                weiChat_PayBroadCastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int errcode;
                        try {
                            // A missing or non-numeric errcode throws NumberFormatException, so
                            // that broadcast is ignored. Any nonzero code is also ignored, with no
                            // message.
                            errcode = Integer.parseInt(intent.getStringExtra("errcode"));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (errcode == 0) {
                            UIHelper.showToastAtCenter(getContext(), "支付成功");
                            // The state query uses orderCode, which holds the order saved when
                            // this payment was started.
                            getPaymentState(orderCode);
                        }
                    }
                };
                getContext().registerReceiver(weiChat_PayBroadCastReceiver, filter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_carrier, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = view;
        myCarrierAdapter = new MyCarrierAdapter(mDiffCallback);
        myCarrierAdapter.setState(postion);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(myCarrierAdapter);
        myCarrierAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View view, long id, String code, int position) {
                MyCarrierOrderdetailActivity.show(MyCarrierFragment.this, code);
            }
        });
        myCarrierAdapter.setMyCarSourceOperationListener(new MyCarSourceOperationListener() {
            @Override
            public void up(String code) {

            }

            @Override
            public void down(String code) {

            }

            // eidit starts a payment. The code and total cost are stored first because pay() reads
            // them from the fields.
            @Override
            public void eidit(String code, String costTotal) {
                orderCode = code;
                amount = costTotal;
                pay();
            }

            @Override
            public void del(String code) {

            }
        });
        // Loading shows before the first request, and both the success and the error path of
        // initData call dismiss().
        showLoading();
        setSwipeRefreshLayout(view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });
        myCarrierViewModel.init(0, postion);
        // Every list the view model emits goes to the adapter unchanged.
        myCarrierViewModel.livePagedListData.observe(this, new Observer<PagedList<MyCarrierBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<MyCarrierBean> myCarrierBeans) {
                myCarrierAdapter.submitList(myCarrierBeans);
            }
        });
        initData(1);
    }

    /**
     * Every call site here passes 1 as pageIndex, so each load fetches the first page for the
     * current user and tab.
     */
    private void initData(int pageIndex) {
        MyNet.getNet().create(CarrierNet.class).orderList(MyApplication.userId, postion, pageIndex)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<MyCarrierBeanJson>() {
                    @Override
                    public void accept(MyCarrierBeanJson myCarrierBeanJson) throws Exception {
                        // Returns when the fragment has no activity, so a response that arrives
                        // after detach does not touch views or the context.
                        if (getActivity() == null) return;
                        dismiss();
                        // The response is stored on the view model as a JSON string before the
                        // data source is invalidated, so the string is already current when the
                        // invalidation takes effect.
                        myCarrierViewModel.jsonStr = JSON.toJSONString(myCarrierBeanJson);
                        myCarrierViewModel.dataSource.invalidate();
                        // A total count of 0 shows the empty view with its message; any other
                        // count hides it.
                        if (myCarrierBeanJson.getTotalCount() == 0) {
                            showNoCar2(mview, "暂无运车信息");
                        } else {
                            hideNoCar2();
                        }
                    }
                }, new RxException(e -> {
                    if (getActivity() == null) return;
                    dismiss();
                    // Failures post -1 to netLiveData instead of showing a message here.
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    //业务层在合作者所在activity里面拿，如果是fragment之间的就在getActivity（）里面拿
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is scoped to the activity, so every fragment attached to it observes the
        // same refrsh value. One post makes each of those fragments reload page 1.
        myCarrierFragmentShareViewModel = ViewModelProviders.of(getActivity()).get(MyCarrierFragmentShareViewModel.class);
        myCarrierFragmentShareViewModel.refrsh.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                initData(1);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. It posts to the shared refrsh so this fragment and its
        // siblings reload, and other result codes change nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                myCarrierFragmentShareViewModel.refrsh.postValue(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Only tab 1 creates the receiver, so other tabs skip unregistering.
        if (weiChat_PayBroadCastReceiver != null) {
            getContext().unregisterReceiver(weiChat_PayBroadCastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 微信支付结果查询
     *
     * @param orderNO 订单号/交易流水号
     */
    final void getPaymentState(final String orderNO) {
        // A null or empty order number returns before loading is shown.
        if (TextUtils.isEmpty(orderNO)) return;
        showLoading();
        MyNet.getNet().create(WalletNet.class)
                .getWXPaymentState("" + orderNO, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<PayStateBean>() {
                    @Override
                    public void accept(PayStateBean payStateBean) throws Exception {
                        if (getActivity() == null) return;
                        // On success the list reloads, and initData's callback dismisses the
                        // loading shown above.
                        initData(1);
                    }
                }, new RxException(e -> {
                    if (getActivity() == null) return;
                    dismiss();
                    // The snackbar action calls this method again with the same order number, so
                    // the user can retry the query.
                    showSnackbar(recyclerview, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPaymentState(orderNO);
                        }
                    });
                }));
    }


    PayReq req;

    private void pay() {
        // Each payment creates a new PayReq and keeps it in req. It is passed along with msgApi,
        // the stored amount, the value 3 and the order code prefixed with "logistics-".
        req = new PayReq();
        WalletBusinessUtils.pay((BaseActivity) getActivity(), req, msgApi, amount, 3,
                "logistics-" + orderCode, new WalletCallBack() {
                    @Override
                    public void onCallBack(String str) {
                    }
                }, new ResultCallBack() {
                    @Override
                    public void isBeyondLimit(String failCode, String failReasone) {
                        super.isBeyondLimit(failCode, failReasone);
                        if (getActivity() == null) return;
                        UIHelper.showToastAtCenter(getContext(),failReasone);
                        dismiss();
                    }
                });
    }

    @Override
    protected void reTryNet() {
        initData(1);
    }
}
