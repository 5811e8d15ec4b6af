/*
 * Shows a letter-indexed list of car brands for one car type, with an optional grid header of
 * recently visited brands, so the user can pick a brand and go on to series selection. onCreate
 * wraps a BrandAdapter in a HeaderRecyclerAndFooterWrapperAdapter and adds a SuspensionDecoration
 * and an IndexBar. The index bar and the decoration both read the shared mSourceDatas list, so
 * each data change rebuilds that list and then refreshes the views. Brands come from the network
 * in initDatas. In publish mode they are shown directly; otherwise updateInfo writes them to the
 * local database and the view model's paged LiveData fills the screen. Recent-visit records arrive
 * through a database LiveData observer and are merged in as the first entry of mSourceDatas.
 */
package com.obdator.filter;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.recyclerview.CommonAdapter;
import com.obdator.common.recyclerview.HeaderRecyclerAndFooterWrapperAdapter;
import com.obdator.common.recyclerview.ViewHolder;
import com.obdator.filter.bean.BrandBean;
import com.obdator.filter.bean.BrandHeadBean;
import com.obdator.filter.bean.RecordBrandBean;
import com.obdator.filter.json.BrandBeanJson;
import com.bumptech.glide.Glide;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandActivity extends BaseActivity {
    /**
     * Intent extra key for the car type, written by showIntenInitData and read in onCreate.
     */
    public static String TYPE = "TYPE";
    /**
     * Car type from the intent, defaulting to 0. The values 1 and 2 pick the two titles, and the
     * value is passed on to the adapter, the network query, the view model and the database.
     */
    private int type = 0;
    private static final String INDEX_STRING_TOP = "↑";
    private static final String TAG = "zxt";

    private DisplayMetrics dm;
    private RecyclerView mRv;
    private BrandAdapter mAdapter;
    /**
     * List given to BrandAdapter when it is built. Later loads replace the adapter's list through
     * setDatas, so this field still points at that first list.
     */
    private List<BrandBean> mDatas = new ArrayList<>();
    private SuspensionDecoration mDecoration;

    /**
     * Combined list read by the index bar and the decoration: the recent-visits header entry
     * first, when there is one, then the sorted brands.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<BrandHeadBean> mHeaderDatas;
    private LinearLayoutManager mManager;

    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;

    /**
     * Shared by reference with every BrandHeadBean made here, so refilling it in place changes
     * what the header grid shows.
     */
    List<RecordBrandBean> recentCitys = new ArrayList<>();
    /**
     * Stays at -1 until the first record callback. The paged observer adds the header entry only
     * when this is above 0.
     */
    private int recordCount = -1;
    /**
     * Stays negative until the header entry is first inserted into mSourceDatas, so it is never
     * inserted twice.
     */
    private int recordCountUp = -1;

    private boolean isPublish;
    private int isFindCar;
    /**
     * isFindCar and isCarrier are int flags read from the intent with default 0 and passed on
     * unchanged to the adapter and to series selection.
     */
    private int isCarrier;

    private String guigeId;
    private String guigeName;
    private BrandViewModel brandViewModel;
    private PagedList<BrandBean> brandBeanPagedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        setTite("平行进口车");
        dm = getResources().getDisplayMetrics();

        type = getIntent().getIntExtra(TYPE, 0);
        isPublish = getIntent().getBooleanExtra("isPublish", false);
        isFindCar = getIntent().getIntExtra("isFindCar", 0);
        isCarrier = getIntent().getIntExtra("isCarrier", 0);

        guigeId = getIntent().getStringExtra("guigeId");
        guigeName = getIntent().getStringExtra("guigeName");

        // A rule id forces publish mode even when the caller passed false.
        if (guigeId != null) {
            isPublish = true;
        }

        if (type == 1) setTite("平行进口车");
        if (type == 2) setTite("中规车");

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new BrandAdapter(BrandActivity.this, mDatas, type, guigeId, guigeName, isPublish, isFindCar, isCarrier);
        // 最近访问记录的类型：发布时单独编码
        int getRecordCar = type;
        // Example: type 2 with isFindCar 1 gives 2*10 + 2 + 1*100 = 122, while browsing mode uses
        // the plain type. BrandAdapter saves clicks with the same formula.
        if (isPublish) getRecordCar = type * 10 + 2 + isFindCar * 100;
        // The observer is registered before mSourceDatas and mHeaderDatas are created below.
        // LiveData delivers only once the activity is started, and by then onCreate has assigned
        // both.
        MyDataBase.getInstance(getApplicationContext()).brandDao().getRecordList(getRecordCar, MyApplication.userId, guigeId)
                .observe(this, new Observer<List<RecordBrandBean>>() {
                    @Override
                    public void onChanged(@Nullable List<RecordBrandBean> recordBrandBeans) {
                        recordCount = recordBrandBeans.size();
                        // An empty record list leaves any existing header and mSourceDatas
                        // untouched.
                        if (recordCount == 0) return;
                        mHeaderDatas.clear();
                        mHeaderDatas.add(new BrandHeadBean(recentCitys, "最近访问品牌", "近"));
                        BrandHeadBean brandHeadBean = mHeaderDatas.get(0);

                        // The header entry goes into mSourceDatas only the first time. Later
                        // updates just refill recentCitys, which the inserted entry shares.
                        if (recordCountUp < 0) {
                            mSourceDatas.addAll(0, mHeaderDatas);
                            recordCountUp = recordCount;
                        }
                        // Header slot 0 is set again on every update so that the wrapper binds the
                        // newest BrandHeadBean.
                        mHeaderAdapter.setHeaderView(0, R.layout.brand_item_header, mHeaderDatas.get(0));

                        recentCitys.clear();
                        recentCitys.addAll(recordBrandBeans);
                        brandHeadBean.setBrandList(recentCitys);

                        // The index bar, the decoration and both adapters are refreshed after the
                        // change, so letter positions and the header grid stay in step.
                        mIndexBar.setmSourceDatas(mSourceDatas).invalidate();
                        mDecoration.setmDatas(mSourceDatas);
                        mHeaderAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();

                    }
                });
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();

        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
/*可以有很多个头  ， 根据id区分*/
                    case R.layout.brand_item_header:
                        final BrandHeadBean headCity = (BrandHeadBean) o;
                        RecyclerView rvCity = holder.getView(R.id.rvCity);
                        CommonAdapter<RecordBrandBean> cityAdapter = new CommonAdapter<RecordBrandBean>(BrandActivity.this, R.layout.brand_item_header_item, headCity.getBrandList()) {
                            @Override
                            public void convert(ViewHolder holder, final RecordBrandBean cityBean) {
                                holder.setText(R.id.name_tv, cityBean.getBrandBean().getBrandName());
                                Glide.with(BrandActivity.this).load(cityBean.getBrandBean().getBrandUrl()).into((ImageView) holder.getView(R.id.iv));
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Passes the name stored on the record, not the brand
                                        // bean's own name.
                                        SelectCarSystemActivity.show(BrandActivity.this, type, cityBean.getBrandBean().getId() + "", cityBean.getName(), guigeId, guigeName, isPublish, isFindCar, isCarrier);
                                    }
                                });
                            }
                        };
                        rvCity.setAdapter(cityAdapter);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(BrandActivity.this, 5);
                        rvCity.setLayoutManager(gridLayoutManager);
                        break;
                    //以上注释 可以看到 ，根据id就能区分是那个头部了，就可以通过o数据，来设置数据了
                }
            }
        };

        mDecoration = new SuspensionDecoration(this, mSourceDatas);
        // Counts only header views that have no entry in mHeaderDatas, because those entries are
        // already part of mSourceDatas. The same offset is given to the index bar below.
        int headerViewCount = mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size();
        mDecoration.setHeaderViewCount(headerViewCount);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.lower));
        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(mDecoration);

        mRv.setAdapter(mHeaderAdapter);
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        //设置bar的高度，选择了屏幕的大部分
        mIndexBar.setmGapHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));
        // The bar's window is the screen height minus 70dp. Example: 1920px at density 3 gives
        // 1920 - 210 = 1710px.
        mIndexBar.setWindownHeight(dm.heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, dm));

        //indexBar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        mIndexBar.setHeaderViewCount(headerViewCount);

        brandViewModel = ViewModelProviders.of(this).get(BrandViewModel.class);
        brandViewModel.init(this, type);
        // Both branches start the network load. Only the browsing branch also observes the paged
        // list, and that observer is what fills the screen there.
        if (isPublish) {
            initDatas();
        } else {
            initDatas();
            brandViewModel.livePagedListData.observe(this, new Observer<PagedList<BrandBean>>() {
                @Override
                public void onChanged(@Nullable PagedList<BrandBean> brandBeans) {
                    // Copies the PagedList into a plain list so it can be sorted by index tag and
                    // handed to BrandAdapter, which reads rows from a List by position.
                    List<BrandBean> list = new ArrayList<>();
                    list.clear();
                    for (int i = 0; i < brandBeans.size(); i++) {
                        list.add(brandBeans.get(i));
                    }
                    mIndexBar.getDataHelper().sortSourceDatas(list);
                    mAdapter.setDatas(list);
                    mSourceDatas.clear();
                    mHeaderDatas.clear();
                    // On each reload, mSourceDatas is rebuilt as the header entry (only if records
                    // exist) followed by the brands.
                    if (recordCount > 0) {
                        mHeaderDatas.add(new BrandHeadBean(recentCitys, "最近访问品牌", "近"));
                        mSourceDatas.addAll(mHeaderDatas);
                        mHeaderAdapter.setHeaderView(0, R.layout.brand_item_header, mHeaderDatas.get(0));
                    }
                    mSourceDatas.addAll(list);

                    mHeaderAdapter.notifyDataSetChanged();

                    mIndexBar.setmSourceDatas(mSourceDatas).invalidate();
                    mDecoration.setmDatas(mSourceDatas);
                }
            });
        }
    }

    /**
     * 从网络获取品牌列表
     */
    private void initDatas() {
        // The params holding showType=1 are signed by MyNet.sign, and the page argument is fixed
        // at 1.
        Map<String, String> params = new HashMap<>();
        params.put("showType", "1");
        MyNet.getNet().create(FilterNetService.class).getBrandList(MyNet.sign(params), 1, type, guigeId).compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<BrandBeanJson>() {
                    @Override
                    public void accept(BrandBeanJson brandBeanJson) throws Exception {
                        // The response groups brands in a map. All groups are flattened into one
                        // list in the map's key order, and the later sort puts them in index
                        // order.
                        Map<String, List<BrandBean>> brandList = brandBeanJson.getBrandList();
                        List<BrandBean> list = new ArrayList<>();
                        for (String key : brandList.keySet()) {
                            List<BrandBean> sourceDatas = brandList.get(key);
                            list.addAll(sourceDatas);
                        }
                        // Publish mode appends to mSourceDatas without clearing it, after any
                        // header already there. Browsing mode only hands the list to updateInfo.
                        if (isPublish) {
                            mIndexBar.getDataHelper().sortSourceDatas(list);
                            mAdapter.setDatas(list);
                            mSourceDatas.addAll(list);
                            mHeaderAdapter.notifyDataSetChanged();
                            mIndexBar.setmSourceDatas(mSourceDatas).invalidate();
                            mDecoration.setmDatas(mSourceDatas);
                        } else {
                            updateInfo(list);
                        }
                    }
                }, new RxException(e -> {
                    // Errors are dropped once the activity is finishing. Otherwise -1 is posted to
                    // netViewModel's netLiveData.
                    if (isFinishing()) return;
                    netViewModel.netLiveData.postValue(-1);
                }));
    }


    /**
     * Item callback for paged lists of brands: identity is decided by id, content by brand name.
     */
    public DiffUtil.ItemCallback<BrandBean> mDiffCallback = new DiffUtil.ItemCallback<BrandBean>() {

        @Override
        public boolean areItemsTheSame(@NonNull BrandBean oldItem, @NonNull BrandBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull BrandBean oldItem, @NonNull BrandBean newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            // Two null names count as equal content. A null old name with a non-null new name
            // counts as changed, and so does a non-null old name with a null new name, since
            // equals returns false for null.
            if (oldItem.getBrandName() == null && newItem.getBrandName() == null) {
                return true;
            }
            if (oldItem.getBrandName() == null) return false;

            return oldItem.getBrandName().equals(newItem.getBrandName());
        }
    };

    /**
     * Points the index bar at mDatas, the list BrandAdapter was built with, and redraws the
     * adapter.
     */
    public void updateDatas(View v) {
        mIndexBar.setmSourceDatas(mDatas).invalidate();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Opens the screen in browsing mode, with isPublish false.
     */
    public static void show(Context context, int type, String guigeId, String guigeName) {
        show(context, type, guigeId, guigeName, false);
    }

    /**
     * isFindCar and isCarrier are not set here, so onCreate reads their default of 0.
     */
    public static void show(Context context, int type, String guigeId, String guigeName, boolean isPublish) {
        final Intent intent = new Intent(context, BrandActivity.class);
        showIntenInitData(intent, type, guigeId, guigeName, isPublish);
        context.startActivity(intent);
    }

    /**
     * 以 startActivityForResult 方式打开
     *
     * @param activity
     * @param type
     * @param guigeId
     * @param guigeName
     * @param isPublish
     * @param flags     第一个为 isFindCar（必传），第二个为 isCarrier（可选）
     */
    public static void showFroActivtyResult(Activity activity, int type, String guigeId, String guigeName, boolean isPublish, int... flags) {

        // flags[0] is always read, so at least one flag must be passed. isCarrier is written only
        // when exactly two flags are given; otherwise onCreate reads 0. The result comes back to
        // the caller under request code 3.
        final Intent intent = new Intent(activity, BrandActivity.class);
        intent.putExtra("isFindCar", flags[0]);
        if (flags.length == 2) {
            intent.putExtra("isCarrier", flags[1]);//是否是代驾
        }
        showIntenInitData(intent, type, guigeId, guigeName, isPublish);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Extras used by both launch paths, under the keys read in onCreate.
     */
    private static void showIntenInitData(Intent intent, int type, String guigeId, String guigeName, boolean isPublish) {
        intent.putExtra(TYPE, type);
        intent.putExtra("guigeId", guigeId);
        intent.putExtra("guigeName", guigeName);
        intent.putExtra("isPublish", isPublish);
    }


    /**
     * 将品牌列表同步到本地数据库
     */
    public void updateInfo(List<BrandBean> brandBeanList) {
        // Null or empty input returns without touching the database, so the earlier rows are kept.
        if (brandBeanList == null || brandBeanList.size() == 0) return;
        // Observable.just(0) only serves as a trigger to run the sync on Schedulers.io(), off the
        // main thread.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Cached rows of this type that are missing from the new list are deleted.
                        // The contains check relies on BrandBean.equals.
                        List<BrandBean> brandList2 = MyDataBase.getInstance(getApplicationContext()).brandDao().getBrandList2(type);
                        if (brandList2 != null && brandList2.size() != 0) {
                            for(BrandBean brandBean : brandList2){
                                if(!brandBeanList.contains(brandBean)){
                                    MyDataBase.getInstance(getApplicationContext()).brandDao().del(brandBean);
                                }
                            }
                        }
                        // Each new brand is stamped with the current type before insertAll,
                        // matching the type used in the lookup above.
                        for(BrandBean brandBean : brandBeanList){
                            brandBean.setCarType(type);
                        }
                        MyDataBase.getInstance(getApplicationContext()).brandDao().insertAll(brandBeanList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 4) {
            if (isCarrier == 1) {//如果是代驾
                setResult(Activity.RESULT_OK, data);
                finish();
                return;
            }
            if (type == 1) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                if (data == null) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    return;
                }
                int continuePublish = data.getIntExtra("continuePublish", 0);
                if (continuePublish != 1) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }

        }
    }

    @Override
    protected void reTryNet() {
        initDatas();
    }
}
