/*
 * Shows a paged list of buy-car orders for one state and tab position, and reloads it on swipe, on
 * retry, and when the detail screen returns RESULT_OK. initData fetches the list through
 * SubsciptionBusinessUtils, stores the response as JSON on SubscriptionViewModel together with
 * state and car type, then invalidates the view model's dataSource. The LiveData observer keeps
 * the latest PagedList and hands it to the adapter. A row action opens a confirm dialog; on OK,
 * updateBuyCarStatus sends the new status and patches that row in place. MyApplication.role picks
 * the prompt, the status code and the type passed to the detail screen.
 */
package com.obdator.subscription.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.BaseFragment;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.MyCommonItemOnClickListenser2;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.subscription.SubsciptionBusinessUtils;
import com.obdator.subscription.SubsciptionNet;
import com.obdator.subscription.SubscriptionBuyCarAdapter;
import com.obdator.subscription.SubscriptionBuyCarDetailActivity;
import com.obdator.subscription.SubscriptionOperationListener;
import com.obdator.subscription.bean.SubscriptionBuyCarBean;
import com.obdator.subscription.bean.SubscriptionBuyCarBeanJson;
import com.obdator.subscription.viewmodel.SubscriptionViewModel;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 申购-买车订单
 */
public class SubsciptionBuyCarFragment extends BaseFragment {


    /**
     * Bundle keys for state and position; newInstance writes them and onCreate reads them back
     * under the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Sent with every list request and copied to the view model; the value 2 selects the alternate
     * empty-list message in initData.
     */
    private int state;
    /**
     * Used as a list request argument, as the car type when role is 0, and as the detail-screen
     * type when role is 0.
     */
    private int position;

    /**
     * Kept so the asynchronous list callback can pass the root view to showNoCar2.
     */
    View view;

    private RecyclerView recyclerview;
    private SubscriptionViewModel subscriptionViewModel;
    private SubscriptionBuyCarAdapter subscriptionBuyCarAdapter;

    /**
     * The most recent list from the view model's LiveData; updateBuyCarStatus edits an item in it
     * by row index, so it stays null until the first onChanged.
     */
    PagedList<SubscriptionBuyCarBean> subscriptionBuyCarBeanPagedList;

    private DiffUtil.ItemCallback<SubscriptionBuyCarBean> mDiffCallback = new DiffUtil.ItemCallback<SubscriptionBuyCarBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull SubscriptionBuyCarBean oldItem, @NonNull SubscriptionBuyCarBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            // Two rows are the same order when their order numbers are equal, whatever their other
            // fields hold.
            return oldItem.getOrderNo().equals(newItem.getOrderNo());
        }

        @Override
        public boolean areContentsTheSame(@NonNull SubscriptionBuyCarBean oldItem, @NonNull SubscriptionBuyCarBean newItem) {
            //判空后比较名称、状态和买车状态
            Log.d("DiffCallback", "areContentsTheSame");
            // Name, status and buyCarStatus must all match; two null names count as the same name.
            if (oldItem.getName() == null && newItem.getName() == null) {
                return oldItem.getStatus() == newItem.getStatus() && oldItem.getBuyCarStatus() == newItem.getBuyCarStatus();
            } else if (oldItem.getName() == null) {
                return false;
            } else {
                // equals returns false when only the new name is null, so a name that goes from
                // set to null also counts as changed.
                return oldItem.getName().equals(newItem.getName()) && oldItem.getStatus() == newItem.getStatus() && oldItem.getBuyCarStatus() == newItem.getBuyCarStatus();
            }
        }
    };

    /**
     * The system can rebuild the fragment with this constructor, so state and position come from
     * the arguments Bundle, not from constructor parameters.
     */
    public SubsciptionBuyCarFragment() {
        // Required empty public constructor
    }

    /**
     * For example, newInstance(2, 1) stores 2 under param1 and 1 under param2; onCreate then sets
     * state to 2 and position to 1.
     */
    public static SubsciptionBuyCarFragment newInstance(int state, int position) {
        SubsciptionBuyCarFragment fragment = new SubsciptionBuyCarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, state);
        args.putInt(ARG_PARAM2, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, state and position keep their default of 0.
        if (getArguments() != null) {
            state = getArguments().getInt(ARG_PARAM1);
            position = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_subsciption_buy_car, container, false);
        // 加载动画
        showLoading();

        setSwipeRefreshLayout(view);
        /* 初始化vm */
        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel.class);


        /* 创建列表且匹配vm */
        subscriptionBuyCarAdapter = new SubscriptionBuyCarAdapter(mDiffCallback);

        recyclerview = view.findViewById(R.id.recyclerview);
        // A pull to refresh always reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(subscriptionBuyCarAdapter);
        // Bound to the view lifecycle, so the observer stops with the view. The list is stored
        // before it is submitted, so updateBuyCarStatus edits the same list the adapter shows.
        subscriptionViewModel.getLivePagedListData().observe(getViewLifecycleOwner(), new Observer<PagedList<SubscriptionBuyCarBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<SubscriptionBuyCarBean> subscriptionBuyCarBeans) {
                subscriptionBuyCarBeanPagedList = subscriptionBuyCarBeans;
                subscriptionBuyCarAdapter.submitList(subscriptionBuyCarBeans);
            }
        });

        // The adapter reports the row's order number and index; the index is carried unchanged
        // into updateBuyCarStatus to find and redraw that row.
        subscriptionBuyCarAdapter.setSubscriptionOperationListener(new SubscriptionOperationListener() {
            @Override
            public void operation(String orderNo, int postion) {
                String message;
                // Role 0 gets one prompt and every other role gets the other, matching the split
                // in mOperation.
                if (MyApplication.role == 0) {
                    message = "\u786e\u8ba4\u9a8c\u8f66";
                } else {
                    message = "\u786e\u8ba4\u53d1\u8f66";
                }
                // Only onOk acts; cancelling closes the dialog and changes nothing.
                UIHelper.showCommon(getActivity(), message, "\u53d6\u6d88", "\u786e\u5b9a", new IAlertDialogClickListener() {
                    @Override
                    public void onOk() {
                        mOperation(orderNo, postion);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        subscriptionBuyCarAdapter.setmItemClickListener(new MyCommonItemOnClickListenser2() {
            @Override
            public void onItemClick(View view, long id, String sourceId, String orderNo, int status) {
                // Type defaults to the tab position, but any non-zero role replaces it; with role
                // 2 on tab 0, for example, the detail screen receives type 2.
                int type = position;
                if (MyApplication.role != 0) {
                    type = MyApplication.role;
                }
                // Opened from this fragment, so its result arrives in onActivityResult below.
                SubscriptionBuyCarDetailActivity.show(SubsciptionBuyCarFragment.this, status, sourceId, orderNo, type);
            }
        });

        initData(1);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    //加载数据
    private void initData(int page) {
        // Both the result handler and the error handler return early when the fragment has no
        // activity, so a late response after detaching touches no UI.
        SubsciptionBusinessUtils.getSubsciptionList(position, state, page).subscribe(new Consumer<SubscriptionBuyCarBeanJson>() {
            @Override
            public void accept(SubscriptionBuyCarBeanJson subscriptionBuyCarBeanJson) throws Exception {
                if (getActivity() == null) {
                    return;
                }
                dismiss();
                //保存vm使用
                subscriptionViewModel.jsonStr = JSON.toJSONString(subscriptionBuyCarBeanJson);
                // State and car type are set before the invalidate call below, so the rebuilt list
                // uses the values from this response.
                subscriptionViewModel.setState(state);

                // Role 0 uses the tab position as car type, roles 1 and 2 use the role itself, and
                // any other role leaves the view model's car type as it was.
                if (MyApplication.role == 0) {
                    subscriptionViewModel.setCarType(position);
                } else if (MyApplication.role == 1 || MyApplication.role == 2) {
                    subscriptionViewModel.setCarType(MyApplication.role);
                }

                // A zero total shows the empty-state view, with a message chosen by state; any
                // other total hides that view.
                if (subscriptionBuyCarBeanJson.getTotalCount() == 0) {
                    String s;
                    if (state == 2) {
                        s = "\u6682\u65e0\u9000\u6b3e\u8ba2\u5355";
                    } else {
                        s = "\u6682\u65e0\u8d2d\u8f66\u8ba2\u5355";
                    }
                    showNoCar2(view, s);
                } else {
                    hideNoCar2();
                }
                // Invalidating the data source makes the paged LiveData build a fresh PagedList,
                // which reaches the adapter through the observer set up in onCreateView.
                subscriptionViewModel.dataSource.invalidate();
            }
        }, new RxException(throwable -> {
            if (getActivity() == null) {
                return;
            }
            dismiss();
            // Only a first-page failure posts -1 to netLiveData. Every call in this class passes
            // page 1, so every load failure posts it.
            if (page == 1) {
                netViewModel.netLiveData.postValue(-1);
            }
        }));
    }

    //     重试
    @Override
    protected void reTryNet() {
        // Retrying reloads from page 1, the same as a swipe refresh.
        initData(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, even with the detail request code, so backing out of the
        // detail screen does not reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == BaseActivity.Request_Code_Subscription_Buy_Car_Detail) {

            // 刷新
            initData(1);
        }
    }

    /**
     * Role 0 sends status 3 through validate; every other role sends status 2 through dispatch.
     */
    private void mOperation(String orderNo, int postion) {
        if (MyApplication.role == 0) {
            validate(orderNo, postion);
        } else {
            dispatch(orderNo, postion);
        }
    }

    // 发车
    private void dispatch(String orderNo, int postion) {
        updateBuyCarStatus(orderNo, 2, postion);
    }

    // 验车
    private void validate(String orderNo, int postion) {
        updateBuyCarStatus(orderNo, 3, postion);
    }

    /**
     * 修改买车状态
     *
     * @param orderNo      订单号
     * @param buyCarStatus 状态
     */
    final void updateBuyCarStatus(String orderNo, int buyCarStatus, int postion) {
        // The signed map carries the status as text and the order number; for status 3 and order
        // A1 it is {buyCarStatus=3, orderNo=A1}. The same values, plus MyApplication.userId, also
        // go as separate request arguments.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("buyCarStatus", buyCarStatus + "");
        params.put("orderNo", orderNo);

        MyNet.getNet().create(SubsciptionNet.class)
                .updateBuyCarStatus(MyNet.sign(params), orderNo, MyApplication.userId, buyCarStatus)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean emptyBean) throws Exception {
                        if (getActivity() == null) {
                            return;
                        }
                        dismiss();

                        //更新
                        subscriptionBuyCarBeanPagedList.get(postion).setBuyCarStatus(buyCarStatus);
                        // The row's bean is changed in place rather than through a new list, so
                        // the adapter must be told which index to redraw.
                        subscriptionBuyCarAdapter.notifyItemChanged(postion);

                        // Only statuses 2 and 3 produce a success toast; any other status updates
                        // the row silently.
                        if (buyCarStatus == 2) {
                            UIHelper.showToastAtCenter(getActivity(), "\u6210\u529f\u53d1\u9001\u8f66\u8f86");
                        } else if (buyCarStatus == 3) {
                            UIHelper.showToastAtCenter(getActivity(), "\u6210\u529f\u9a8c\u6536\u8f66\u8f86");
                        }

                    }
                }, new RxException(throwable -> {
                    if (getActivity() == null) {
                        return;
                    }
                    dismiss();
                    // The snackbar's action calls this method again with the same order number,
                    // status and row index.
                    showSnackbar(recyclerview, throwable.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateBuyCarStatus(orderNo, buyCarStatus, postion);
                        }
                    });
                }));
    }
}
