/*
 * Lists the signed-in user's own find-car posts of one car type and keeps a local database table
 * in step with the server, page by page. onCreate reads carType from the intent, starts the sync
 * at page 1, wires the adapter's click, edit and delete callbacks, and feeds the adapter from the
 * view model's paged list. initData fetches one page; its success handler stores the rows in the
 * shared list field and calls updateLocal. updateLocal, on an IO thread, removes local rows
 * missing from that page, inserts the page's rows with a running order, and asks initData for the
 * next page. totalCount comes from page 1 and is lowered by each successful delete.
 */
package com.obdator.findcar;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.CommonConfig;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.database.MyDataBase;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.adapter.MyFindCarAdapter;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.bean.FindCarBeanJson;
import com.obdator.findcar.util.MyFindCarDBUtils;
import com.obdator.findcar.viewmodel.MyFindCarViewModel;
import com.obdator.publish.PublishNet;
import com.obdator.publish.adapter.MyCarSourceOperationListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFindCarActivity extends BaseActivity {


    private RecyclerView recyclerview;

    /**
     * Rows of the page most recently fetched; it is written in the main-thread success handler and
     * read by updateLocal on an IO thread, and it is null when a page carries no result.
     */
    private List<FindCarBean> list;
    private MyFindCarViewModel myFindCarViewModel;
    /**
     * Comes from the intent, 0 when absent; it goes into every request, DAO query, the adapter and
     * the view model.
     */
    private int carType;
    /**
     * Set only from the page-1 response and decremented once per successful delete; reaching
     * exactly 0 shows the empty view.
     */
    private int totalCount;
    private MyFindCarAdapter myFindCarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_find_car);
        // Only 1 and 2 set a title; any other value, including the default 0, keeps the layout's
        // title.
        carType = getIntent().getIntExtra("carType", 0);
        if (carType == 1) {
            setTite("我的寻车(平行进口)");
        }
        if (carType == 2) {
            setTite("我的寻车(中规)");
        }

        // The sync runs before the list is built; its results go to the database, not straight to
        // the adapter.
        initData(1);
        recyclerview = findViewById(R.id.recyclerview);
        myFindCarAdapter = new MyFindCarAdapter(mDiffCallback);
        myFindCarAdapter.setCarType(carType);
        myFindCarAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View v, long id, String sourceId, int position) {
                // Only the source id is used here; id and position are ignored.
                FindCarSourceDetailActivity.show(MyFindCarActivity.this, carType, sourceId);
            }
        });
        myFindCarAdapter.setMyCarSourceOperationListener(new MyCarSourceOperationListener() {
            @Override
            public void up(String sourceId) {

            }

            @Override
            public void del(String sourceId) {
                // The delete request is sent only from the dialog's onOk, so cancelling does
                // nothing.
                UIHelper.showCommon(MyFindCarActivity.this, "确定删除", "取消", "确定",
                        new IAlertDialogClickListener() {
                            @Override
                            public void onOk() {
                                delSource(sourceId);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void down(String sourceId) {

            }

            @Override
            public void eidit(String sourceId, String rules) {
                // Opens the publish screen to edit this source, passing its id and the rules taken
                // from the row's tag.
                PublishFindCarActivity.show(MyFindCarActivity.this, carType, null, null, sourceId, rules, 1,
                        null);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(myFindCarAdapter);

        myFindCarViewModel = ViewModelProviders.of(this).get(MyFindCarViewModel.class);
        myFindCarViewModel.init(carType, 0);
        myFindCarViewModel.livePagedListData.observe(this, new Observer<PagedList<FindCarBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<FindCarBean> findCarBeans) {
                // Each new PagedList is diffed against the previous one with mDiffCallback, so
                // only changed rows rebind.
                myFindCarAdapter.submitList(findCarBeans);
            }

        });


    }


    /**
     * Puts carType in the "carType" extra, which onCreate reads back.
     */
    public static void show(Context activity, int carType) {
        Intent intent = new Intent(activity, MyFindCarActivity.class);
        intent.putExtra("carType", carType);
        activity.startActivity(intent);
    }


    /**
     * Rows are the same item when their source ids match; the old item's source id must not be
     * null, since equals is called on it.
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
            // Two null names count as equal content without checking the other fields, and a null
            // old name against a set new name counts as changed.
            if (oldItem.getName() == null && newItem.getName() == null) {
                return true;
            }

            if (oldItem.getName() == null) {
                return false;
            }
            // Date, info and area are compared null-safely with TextUtils.equals; for example, the
            // same name with order 3 against order 4 returns false, so the row rebinds.
            if (!oldItem.getName().equals(newItem.getName())
                    || !TextUtils.equals(oldItem.getDate(), newItem.getDate())
                    || !TextUtils.equals(oldItem.getInfo(), newItem.getInfo())
                    || !TextUtils.equals(oldItem.getArea(), newItem.getArea())
                    || oldItem.getOrder() != newItem.getOrder()) {

                return false;
            }

            return true;
        }
    };



    /**
     * Signs pageNo, carType and userId and sends them with the request. On success, page 1 also
     * refreshes totalCount and the empty view; on failure, -1 is posted to netLiveData unless the
     * activity is finishing.
     */
    private void initData(int pageNo) {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "" + pageNo);
        paramsmap.put("carType", "" + carType);
        paramsmap.put("userId", MyApplication.userId);
        MyNet.getNet().create(PublishNet.class)
                .mySeekCarList(MyNet.sign(paramsmap), carType, pageNo, MyApplication.userId,   1)
                .compose(RxSchedulers.<FindCarBeanJson>io_main())
                .compose(RxUntil.<FindCarBeanJson>handleResults())
                .subscribe(new Consumer<FindCarBeanJson>() {
                    @Override
                    public void accept(FindCarBeanJson bean) throws Exception {
                        // Only the page-1 response decides the total and the empty view; later
                        // pages leave both alone.
                        if (pageNo == 1) {
                            totalCount = bean.getTotalCount();
                            if (totalCount > 0) {
                                hideNoCar();
                            } else {
                                showNoCar("您还没有发布寻车");
                            }
                        }

                        // Replaced for every page, so updateLocal must consume it before the next
                        // page's response overwrites it.
                        list = bean.getImportResult();

                        updateLocal(pageNo, bean.getNextPage());
                    }

                }, new RxException(e -> {
                    if (isFinishing()) return;
                    netViewModel.netLiveData.postValue(-1);

                }));
    }

    /**
     * 更新本地数据库
     */
    public void updateLocal(int pageNo, int nextPage) {
        // Observable.just(0) with subscribeOn(io) moves the database work off the main thread;
        // there is no observeOn, so both consumers run on the IO thread, which is why the error
        // path uses postValue.
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Fetches local rows for this type and user starting at offset (pageNo - 1) *
                // SIZE; with a size of 10, page 3 reads from offset 20.
                List<FindCarBean> localDatas = MyDataBase.getInstance(MyApplication.getInstance())
                        .myCarSourceDao().getMyFindCarSourceList(carType, MyApplication.userId,
                                (pageNo - 1) * CommonConfig.SIZE);

                if (localDatas != null && localDatas.size() != 0) {
                    for (FindCarBean bean : localDatas) {
                        // Whether a row is kept depends on list.contains, so it rests on how
                        // FindCarBean defines equality. A page without a list keeps none.
                        if (list == null || !list.contains(bean)) {
                            MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().del(bean);
                        }
                    }
                }


                // Numbers the rows across pages: with a size of 10, the rows of page 3 get order
                // 21 to 30. The diff callback compares this order, so a moved row rebinds.
                if (list != null && list.size() != 0) {
                    int order = 0;
                    for (FindCarBean item : list) {
                        order++;
                        item.setCarType(carType);
                        item.setUserId(MyApplication.userId);
                        item.setOrder((pageNo - 1) * CommonConfig.SIZE + order);
                    }
                    MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().insertAllFindCarBean(list);
                }


                // Chains the next fetch only for next pages 2 to 50, so the sync stops at page 50
                // or when the server returns 0 or 1; initData is called here from the IO thread.
                if (nextPage > 1 && nextPage < 51) {
                    initData(nextPage);
                }
            }
        }, new Consumer<Throwable>() {
            // A failure in the local update shows the no-network view, as a failed page does; its
            // retry syncs again from page 1.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (isFinishing()) return;
                netViewModel.netLiveData.postValue(-1);
            }
        });

    }

    /**
     * 删除车源
     */
    final void delSource(String sourceId) {
        // Shows a loading dialog, then on success updates the count and local data before
        // dismissing it. On failure it dismisses the dialog and shows a snackbar with the error
        // message whose action retries the same source id.
        showLoading("正在删除");
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("carType", "" + carType);
        MyNet.getNet().create(PublishNet.class)
                .seekCarDel(MyNet.sign(paramsmap), carType, sourceId, MyApplication.userId)
                .compose(RxSchedulers.<String>io_main())
                .compose(RxUntil.<String>handleResults())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String bean) throws Exception {
                        delSuccess(sourceId);
                        dimiss();
                    }

                }, new RxException(e -> {
                    if (isFinishing()) return;
                    dimiss();
                    showSnackbar(recyclerview, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delSource(sourceId);
                        }
                    });
                }));
    }


    /**
     * If the total was never loaded (0), one delete makes it -1 and the empty view is not shown;
     * the local row is removed through MyFindCarDBUtils.
     */
    private void delSuccess(String sourceId) {
        --totalCount;
        if (totalCount == 0) {
            showNoCar("没有发布寻车");
        }
        MyFindCarDBUtils.del(sourceId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A result with request code 17 and RESULT_OK restarts the sync from page 1.
                case 17:
                    //需要刷新列表
                    initData(1);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Retrying after a network error always restarts the sync from page 1.
     */
    @Override
    protected void reTryNet() {
        initData(1);
    }
}
