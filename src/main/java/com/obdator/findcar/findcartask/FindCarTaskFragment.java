/*
 * Shows one tab of task rows as a paged list. Each load requests page 1, using the tab position as
 * both car type and state. It then copies those settings and the response JSON into the fragment's
 * view model and data source, and invalidates the data source. Swipe-to-refresh, retry, the shared
 * reload signal and any successful return from the detail screen all repeat that page-1 load. A
 * return on tab 1 also tells tab 2 to reload, through the activity-scoped shared view model.
 */
package com.obdator.findcar.findcartask;

import static android.app.Activity.RESULT_OK;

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
import com.obdator.common.BaseFragment;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.net.rx.RxException;
import com.obdator.findcar.FindCarBusinessUtils;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.bean.FindCarBeanJson;

import io.reactivex.functions.Consumer;

//我的寻车任务碎片
public class FindCarTaskFragment extends BaseFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tab number from the arguments: 1 or 2 from the hosting activity, or 0 if there are no
     * arguments. It is passed to the adapter and the detail screen.
     */
    private int position;
    private String mParam2;

    private RecyclerView recyclerview;
    private FindCarTaskAdapter findCarTaskAdapter;

    public static FindCarTaskFragment newInstance(int param1, String param2) {
        FindCarTaskFragment fragment = new FindCarTaskFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FindCarTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_car_task, container, false);
        recyclerview = view.findViewById(R.id.recyclerview);
        setSwipeRefreshLayout(view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1.
                initData(1);
            }
        });

        findCarTaskAdapter = new FindCarTaskAdapter(mDiffCallback, position);


        // Scoped to the activity, so both tabs observe the same operation LiveData.
        findCarTaskShareViewModel = ViewModelProviders.of(getActivity()).get(FindCarTaskShareViewModel.class);
        // Only tab 2 reacts, by reloading page 1. Because LiveData replays its latest value, a
        // tab-2 view created after any earlier post also reloads once when it starts.
        findCarTaskShareViewModel.operation.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (FindCarTaskFragment.this.position == 2) {
                    initData(1);
                }
            }
        });

        // Scoped to this fragment, so each tab keeps its own paged list. Both observers go with
        // the view they were added for.
        findCarTaskViewModel = ViewModelProviders.of(this).get(FindCarTaskViewModel.class);
        // Each new PagedList replaces the adapter's list, and the adapter diffs it against the old
        // one with mDiffCallback.
        findCarTaskViewModel.getLivePagedListData().observe(getViewLifecycleOwner(), new Observer<PagedList<FindCarBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<FindCarBean> findCarBeans) {
                findCarTaskAdapter.submitList(findCarBeans);
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(findCarTaskAdapter);
        findCarTaskAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View view, long itemId, String sourceId, int position) {
                // The detail type is the role itself for roles 1 and 2, and the tab position
                // otherwise. For example, role 2 on tab 1 opens the detail with type 2 and state
                // 1.
                int type = FindCarTaskFragment.this.position;
                if (MyApplication.role == 1 || MyApplication.role == 2) {
                    type = MyApplication.role;
                }
                FindCarTaskDetailActivity.showTaskDetail(FindCarTaskFragment.this, type, sourceId, FindCarTaskFragment.this.position);
            }
        });

        // The loading view stays until the first response or error calls dismiss.
        showLoading();
        initData(1);
        return view;
    }

    /**
     * Whatever pageNo is, the response becomes the source of the list's first page through
     * jsonStr; every caller here passes 1.
     */
    protected void initData(int pageNo) {
        FindCarBusinessUtils.getFindCarTask(position, position,pageNo)
                .subscribe(new Consumer<FindCarBeanJson>() {
                    @Override
                    public void accept(FindCarBeanJson carBeanJson) throws Exception {
                        dismiss();
                        // The role decides the view model's carType: role 0 keeps the tab
                        // position, roles 1 and 2 use the role, and any other role leaves the
                        // earlier value.
                        findCarTaskViewModel.setState(position);
                        if (MyApplication.role == 0) {
                            findCarTaskViewModel.setCarType(position);
                        } else if (MyApplication.role == 1 || MyApplication.role == 2) {
                            findCarTaskViewModel.setCarType(MyApplication.role);
                        }
                        // State and JSON are both stored before invalidate() is called, so
                        // anything rebuilt after the invalidation can see this response.
                        findCarTaskViewModel.dataSource.setState(position);
                        findCarTaskViewModel.jsonStr = JSON.toJSONString(carBeanJson);
                        findCarTaskViewModel.dataSource.invalidate();

                        // When the total is 0 the data source delivers nothing, so the empty
                        // message is shown here instead; otherwise it is hidden again.
                        if (carBeanJson.getTotalCount() == 0) {
                            String emptyText = "";
                            if (MyApplication.role == 0) {
                                emptyText = "暂无金牌寻车";
                            } else {
                                emptyText = "暂无寻车任务";
                            }
                            showNoCar2(view, emptyText);
                        } else {
                            hideNoCar2();
                        }
                    }
                }, new RxException(throwable -> {
                    // A detached fragment has no activity, so an error that arrives after the
                    // fragment is gone is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    dismiss();
                    // Only a page-1 failure posts -1 to netLiveData.
                    if (pageNo == 1) {
                        netViewModel.netLiveData.postValue(-1);
                    }
                }));
    }

    @Override
    protected void reTryNet() {
        initData(1);
    }

    private FindCarTaskShareViewModel findCarTaskShareViewModel;
    private FindCarTaskViewModel findCarTaskViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads page 1.
        if (resultCode != RESULT_OK) {
            return;
        }

        initData(1);
        // A change made from tab 1 is also signalled to tab 2, whose observer then reloads.
        if (position == 1) {
            findCarTaskShareViewModel.operation.postValue(1);
        }
    }

    /**
     * Rows match by sourceId, and the old row's sourceId must not be null. A matched row is
     * redrawn only when its name, offer count or status changed; two null names count as equal.
     */
    private DiffUtil.ItemCallback<FindCarBean> mDiffCallback = new DiffUtil.ItemCallback<FindCarBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull FindCarBean oldItem, @NonNull FindCarBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return oldItem.getSourceId().equals(newItem.getSourceId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull FindCarBean oldItem, @NonNull FindCarBean newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            return ((oldItem.getName() == null && newItem.getName() == null) ||
                    (oldItem.getName() != null && oldItem.getName().equals(newItem.getName())))
                            && oldItem.getOfferNum() == newItem.getOfferNum()
                            && oldItem.getStatus() == newItem.getStatus();
        }
    };
}
