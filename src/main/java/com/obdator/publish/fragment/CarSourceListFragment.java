/*
 * Shows one tab of the user's own car listings for a given car type, where the tab index postion
 * maps to the sell state postion+1 used in every request and query. initData fetches pages from
 * the network and updateLocal writes them to the local database on an io thread, while the
 * RecyclerView is fed by the paged LiveData of MyCarSourcesViewModel. An activity-scoped
 * MyCarShareViewModel links the sibling tabs: listing, delisting and editing in one tab post
 * values that make the other tab reload page 1, and each tab publishes its total through it.
 * Delete, list and delist results adjust totalCount and remove the row from the database rather
 * than refetching.
 */
package com.obdator.publish.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.R;
import com.obdator.car.CarSourceDetailActivity;
import com.obdator.common.BaseFragment;
import com.obdator.common.CommonConfig;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.database.MyDataBase;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.PublishActivity;
import com.obdator.publish.PublishNet;
import com.obdator.publish.adapter.MyCarSourceAdapter;
import com.obdator.publish.adapter.MyCarSourceOperationListener;
import com.obdator.publish.bean.MyCarSourceBeanJson;
import com.obdator.publish.bean.MyCarSoureBean;
import com.obdator.publish.util.MyCarSoureNetUtils;
import com.obdator.publish.util.MyCarSourseDBUtils;
import com.obdator.publish.viewmodel.MyCarShareViewModel;
import com.obdator.publish.viewmodel.MyCarSourcesViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarSourceListFragment extends BaseFragment {

    /**
     * Argument keys: ARG_PARAM1 carries the car type and ARG_PARAM2 the tab position read into
     * postion.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private int carType;
    /**
     * Tab index, 0 or 1 in the branches below; only tab 0 toggles the empty view and publishes the
     * sell total.
     */
    private int postion;
    /**
     * Items of the most recently fetched page, replaced on each successful load and read by
     * updateLocal.
     */
    private List<MyCarSoureBean> list;


    private RecyclerView recyclerview;
    private DisplayMetrics dm;

    private MyCarSourceAdapter myCarSourceAdapter;
    private MyCarShareViewModel myCarShareViewModel;
    private MyCarSourcesViewModel myCarSourcesViewModel;
    /**
     * Server total taken from the last page-1 load, then decremented locally after delete, list or
     * delist; end-of-list loading compares the stored row count against it.
     */
    private int totalCount;
    /**
     * Number of the last page fetched successfully, so end-of-list loading asks for the one after
     * it.
     */
    private int hasLoadedPageFromNet;
    /**
     * Items are the same when their source ids match; contents are compared by name, date, info,
     * price and order.
     */
    private DiffUtil.ItemCallback<MyCarSoureBean> mDiffCallback = new DiffUtil.ItemCallback<MyCarSoureBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull MyCarSoureBean oldItem, @NonNull MyCarSoureBean newItem) {
            Log.d("DiffCallback","areItemsTheSame");
            return oldItem.getSourceId().equals(newItem.getSourceId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull MyCarSoureBean oldItem, @NonNull MyCarSoureBean newItem) {
            Log.d("DiffCallback","areContentsTheSame");
            // Two nameless items count as equal whatever their other fields; when only one name is
            // null they differ, since equals returns false for a null argument.
            if (oldItem.getName() == null && newItem.getName() == null)
                return true;
            if (oldItem.getName() == null)
                return false;
            return oldItem.getName().equals(newItem.getName())
                    && oldItem.getDate().equals(newItem.getDate())
                    && oldItem.getInfo().equals(newItem.getInfo())
                    && oldItem.getPrice().equals(newItem.getPrice())
                    && oldItem.getOrder() == newItem.getOrder();

        }
    };

    public CarSourceListFragment() {
        // Required empty public constructor
    }

    public static CarSourceListFragment newInstance(int carType, int param2) {
        CarSourceListFragment fragment = new CarSourceListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, carType);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carType = getArguments().getInt(ARG_PARAM1);
            postion = getArguments().getInt(ARG_PARAM2);

        }
        // The share model is scoped to the activity so both tabs see the same instance; the
        // sources model is scoped to this fragment so each tab keeps its own paged list.
        myCarShareViewModel = ViewModelProviders.of(getActivity()).get(MyCarShareViewModel.class);
        myCarSourcesViewModel = ViewModelProviders.of(this).get(MyCarSourcesViewModel.class);

        // Only tab 0 handles edit and refresh-all events, so a shared event triggers one reload or
        // one refresh request rather than one per tab.
        if (postion == 0) {
            myCarShareViewModel.editLiveData.observe(getActivity(), new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    initData(1);
                }
            });

            myCarShareViewModel.refrshAllLiveData.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    updateAll();
                }
            });
        }
        // upStateLiveData carries 0 after a listing and 1 after a delisting, and the tab that
        // receives the item reloads page 1; for example delisting in tab 0 sets 1 and tab 1
        // reloads.
        myCarShareViewModel.upStateLiveData.observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == 0) {
                    if (postion == 0)
                        initData(1);

                } else {
                    if (postion == 1)
                        initData(1);
                }
            }
        });


        //滑动到底部时 初始化pageList下一页 viewmodel初始化 需要sellstate
        myCarSourcesViewModel.init(carType, postion+1);


        //底部item请求到网络回调
        myCarSourcesViewModel.onItemAtEndLoadedLiveData.observe(this, new Observer<MyCarSoureBean>() {
            @Override
            public void onChanged(@Nullable MyCarSoureBean myCarSoureBean) {
                if (myCarSoureBean.getSellState() != postion+1)
                    return;
                //查询数据库数量
                MyCarSourseDBUtils.getCount(carType,myCarSoureBean.getSellState())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                if (integer < totalCount) {
                                    initData(hasLoadedPageFromNet + 1);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
        });

        // Each new PagedList is diffed against the current one with mDiffCallback before the
        // adapter updates rows.
        myCarSourcesViewModel.livePagedListData.observe(this, new Observer<PagedList<MyCarSoureBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<MyCarSoureBean> myCarSoureBeans) {
                myCarSourceAdapter.submitList(myCarSoureBeans);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_source_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        no_view = view.findViewById(R.id.no_view);
        recyclerview = view.findViewById(R.id.recyclerview);


        // The observer registered in onCreate submits lists to this adapter; LiveData dispatches
        // only once the fragment is started, which comes after onViewCreated.
        myCarSourceAdapter = new MyCarSourceAdapter(mDiffCallback);
        myCarSourceAdapter.setCarType(carType);
        // The adapter is given the same sell state postion+1 used by the view model and the
        // requests.
        myCarSourceAdapter.setSellState(postion+1);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));


        recyclerview.setAdapter(myCarSourceAdapter);

        //点击item事件 跳到详情界面
        myCarSourceAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View view, long id, String sourceId, int position) {
                CarSourceDetailActivity.show(getContext(), carType, sourceId);
            }
        });
        //各种按钮点击事件
        myCarSourceAdapter.setMyCarSourceOperationListener(new MyCarSourceOperationListener() {
            @Override
            public void eidit(String id, String rule) {
                editSource(id, rule);
            }

            @Override
            public void del(String id) {
                // Deletion happens only after the user confirms; cancelling does nothing.
                UIHelper.showCommon(getActivity(), "确定删除", "取消", "确定", new IAlertDialogClickListener() {
                    @Override
                    public void onOk() {
                        delSource(id);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }

            @Override
            public void up(String id) {
                upSource(id);
            }

            @Override
            public void down(String id) {
                downSource(id);
            }
        });

        // The first page is fetched once the view and adapter exist.
        initData(1);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    //刷新数据 或者下一页
    private void initData(int page) {
        //网络获取信息
        MyCarSoureNetUtils.getMyCarSources(postion + 1, carType, page)
                .subscribe(new Consumer<MyCarSourceBeanJson>() {
                    @Override
                    public void accept(MyCarSourceBeanJson myCarSourceBeanJson) throws Exception {
                        // Results arriving after the fragment is detached are dropped.
                        if (getActivity() == null)
                            return;
                        hasLoadedPageFromNet = page;
                        if (postion == 0) {
                            // Tab 0 reads the page from getSourceList and tab 1 from
                            // getCarSourceList; any other position leaves list as it was.
                            list = myCarSourceBeanJson.getSourceList();
                            if (page == 1) {//刷新数量
                                totalCount = myCarSourceBeanJson.getTotalCount();
                                myCarShareViewModel.totalSellLiveData.setValue(totalCount);
                                // The empty view is switched only for tab 0 and only from a page-1
                                // result.
                                if (totalCount > 0)
                                    hideNoCar();
                                else
                                    showNoCar();
                            }
                        }
                        if (postion == 1) {
                            list = myCarSourceBeanJson.getCarSourceList();
                            if (page == 1) {
                                totalCount = myCarSourceBeanJson.getTotalCount();
                                myCarShareViewModel.totalNoSellLiveData.setValue(totalCount);
                            }

                        }
                        // The server's next page number is passed along so the database save can
                        // chain the following load.
                        updateLocal(page,myCarSourceBeanJson.getNextPage());
                    }
                }, new RxException<>(e -> {
                    if (getActivity() == null)
                        return;
                    // Only a page-1 failure is reported through netLiveData; later page failures
                    // are silent and reTryNet restarts from page 1.
                    if (page == 1)
                        netViewModel.netLiveData.postValue(-1);
                }));
    }

    /**
     * 更新本地数据库
     * @param page
     * @param nextPage
     */
    public void updateLocal(int page,int nextPage) {
        // This page's list, as a later load replaces the field while the io thread still works.
        final List<MyCarSoureBean> list = this.list;
        // Observable.just(0) only serves to run the block on the io scheduler, since the database
        // calls below are synchronous.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //删除本地有而网络已没有的信息
                        List<MyCarSoureBean> myCarSourceList = MyDataBase.getInstance(MyApplication.getInstance())
                                .myCarSourceDao()
                                .getMyCarSourceList(carType, MyApplication.userId, postion+1, (page - 1) * CommonConfig.SIZE);
                        if (myCarSourceList != null && myCarSourceList.size() != 0){
                            for (MyCarSoureBean item:myCarSourceList){
                                // A null page list deletes every stored row returned by the query;
                                // contains compares items with their equals method.
                                if (list == null || !list.contains(item))
                                    MyDataBase.getInstance(MyApplication.getInstance())
                                            .myCarSourceDao().del(item);
                            }
                        }

                        if (list != null && list.size() != 0) {
                            int i = 0;
                            //补上信息保存到数据库
                            for (MyCarSoureBean item : list) {
                                // i is incremented before use, so ranks start at 1; with a SIZE of
                                // 20 the third item of page 2 gets order 23.
                                i++;
                                item.setCarType(carType);
                                item.setUserId(MyApplication.userId);
                                item.setSellState(postion+1);
                                item.setOrder((page - 1) * CommonConfig.SIZE + (i));
                            }
                            // All items of the page are written at once after their car type,
                            // user, sell state and order are filled in.
                            MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().insertAll(list);
                        }

                        // A next page from 2 to 50 is loaded right away, so a value of 0 or 1 ends
                        // the chain and no page above 50 is fetched this way.
                        if (nextPage > 1&&nextPage<51){
                            initData(nextPage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 删除自己的信息
     *
     * @param id
     */
    final void delSource(String id) {
        showLoading("正在删除...");
        // Only carType and sourceId are signed, while the call also sends the user id.
        Map<String, String> params = new HashMap<>();
        params.put("carType", carType + "");
        params.put("sourceId", id);
        MyNet.getNet().create(PublishNet.class)
                .deleteMyCarSourceStatus(MyNet.sign(params), carType, id, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean emptyBean) throws Exception {
                        // The local count and database are updated before the loading dialog
                        // closes.
                        delSuccess(id);
                        dismiss();
                    }
                }, new RxException<>(e -> {
                    if (getActivity() == null)
                        return;
                    dismiss();
                    // The snackbar action retries the same deletion with the same id.
                    showSnackbar(recyclerview, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delSource(id);
                        }
                    });
                }));
    }

    /**
     * 上架自己的
     *
     * @param id
     */
    private void upSource(String id) {
        showLoading("正在上架...");
        // State 0 lists the item and state 1 delists it; upDateState dispatches on these values.
        upDateState(id, 0);
    }

    /**
     * 下架自己的信息
     *
     * @param id
     */
    private void downSource(String id) {
        showLoading("正在下架...");
        upDateState(id, 1);
    }

    /**
     * 删除信息成功
     *
     * @param id
     */
    private void delSuccess(String id) {
        // The paged list drops the row once it is removed from the database, so no reload is
        // needed; tab 0 shows the empty view when its count reaches zero.
        totalCount--;
        if (postion == 0) {
            myCarShareViewModel.totalSellLiveData.postValue(totalCount);
            if (totalCount == 0)
                showNoCar();
        } else {
            myCarShareViewModel.totalNoSellLiveData.postValue(totalCount);
        }
        //从本地删除
        MyCarSourseDBUtils.del(id);

    }

    private void upSuccess(String id) {
        // Listing moves the item to tab 0, which reloads on the 0 value; the decremented count is
        // posted as the unsold total and the row leaves this tab's stored list.
        myCarShareViewModel.upStateLiveData.setValue(0);
        totalCount--;
        myCarShareViewModel.totalNoSellLiveData.postValue(totalCount);
        MyCarSourseDBUtils.del(id);
    }

    private void downSuccess(String id) {
        // Delisting moves the item to tab 1, which reloads on the 1 value; the decremented count
        // is posted as the sell total.
        myCarShareViewModel.upStateLiveData.setValue(1);
        totalCount--;
        if (postion == 0 && totalCount == 0)
            showNoCar();
        myCarShareViewModel.totalSellLiveData.postValue(totalCount);
        MyCarSourseDBUtils.del(id);
    }

    /**
     * 上架 下架 自己的信息
     *
     * @param id
     * @param state
     */
    final void upDateState(String id, int state) {
        // Status, car type and source id are signed, and the same values plus the user id are
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("carType", carType + "");
        params.put("status", state + "");
        params.put("sourceId", id);
        MyNet.getNet().create(PublishNet.class)
                .updateMyCarSourceStatus(MyNet.sign(params), carType, state, id, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean emptyBean) throws Exception {
                        dismiss();
                        // Any other state closes the dialog without changing counts or the
                        // database.
                        if (state == 0) {//上架
                            upSuccess(id);
                        }
                        if (state == 1)//下架
                            downSuccess(id);

                    }
                }, new RxException<>(e -> {
                    if (getActivity() == null)
                        return;
                    dismiss();
                    showSnackbar(recyclerview, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying repeats the request with the same id and state; the loading
                            // dialog is not shown again.
                            upDateState(id, state);
                        }
                    });
                }));
    }

    /**
     * 编辑信息
     *
     * @param id
     * @param rule
     */
    private void editSource(String id, String rule) {
        // PublishActivity is started from this fragment so its result comes back to
        // onActivityResult below.
        PublishActivity.show(this, carType, null, null, id, rule, 0);
    }


    /**
     * 更新一键刷新
     */
    final void updateAll() {
        showLoading("正在为您刷新");
        Map<String, String> params = new HashMap<>();
        params.put("carType", carType + "");
        params.put("userId", MyApplication.userId);
        MyNet.getNet().create(PublishNet.class)
                .updateCarSourceCreateTimeAll(MyNet.sign(params), carType, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean emptyBean) throws Exception {
                        // A response after detaching leaves the dialog and list untouched.
                        if (getActivity() == null)
                            return;
                        dismiss();
                        UIHelper.showToastAtCenter(getActivity(), "刷新成功");
                        initData(1);

                    }
                }, new RxException<>(e -> {
                    if (getActivity() == null)
                        return;
                    dismiss();
                    showSnackbar(recyclerview, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateAll();
                        }
                    });
                }));
    }

    //界面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request code 17 this tab reloads page 1; tab 1 also posts to
        // editLiveData so tab 0, its only observer, reloads as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            initData(1);
            if (postion == 1)
                myCarShareViewModel.editLiveData.postValue(1);
        }
    }

    //无车界面
    void showNoCar() {
        // Shows the view inherited from BaseFragment for a tab with no cars.
        no_view.setVisibility(View.VISIBLE);
    }

    //隐藏无车界面
    void hideNoCar() {
        no_view.setVisibility(View.GONE);
    }

    @Override
    protected void reTryNet() {
        // Reloading page 1 restarts the chain and resets totalCount and the shared total.
        initData(1);
    }
}
