/*
 * Shows a dealer's page: name, address, a brand grid, contact numbers, a share button and a car
 * list split into import and domestic sections. onCreate wires the views and listeners, calls
 * initData(1) and observes the view model's paged list, submitting each new list to the adapter.
 * initData requests the dealer detail and fills shared state: share fields, personList, brand
 * lists, the two hasMore flags and carSourceList. It then numbers and types the car items and adds
 * section headers. Finally it stores the whole response as JSON in the view model and invalidates
 * the view model's data source so a new list is built.
 */
package com.obdator.personcenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.car.CarSourceDetailActivity;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.SystemUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.filter.FilterAndListActivity;
import com.obdator.firstpage.FirstPageAdapter;
import com.obdator.firstpage.bean.FirstPage;
import com.obdator.personcenter.bean.BrandBean;
import com.obdator.personcenter.bean.DealerCarSellingBeanJson;
import com.obdator.personcenter.net.DealerNet;
import com.obdator.personcenter.viewmodel.DealerViewModel;
import com.obdator.umeng.ShareLiveUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家首页
 */
public class DealerActivity extends BaseActivity {
    private String partyName;
    /**
     * Read from the intent extras. It is sent as partyId in the signed request and passed on to
     * FilterAndListActivity.
     */
    private String partId;
    private ImageView head_iv;
    private TextView name_tv;
    private TextView address_tv;
    private DealerViewModel dealerViewModel;
    private GridView gv;
    private View share_view;
    /**
     * All four share fields are overwritten on every successful response.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String shareImageURL;
    /**
     * Phone numbers offered in the contact dialog. The dialog's item position indexes straight
     * into this list.
     */
    private List<String> personList = new ArrayList<>();
    private ImageView brand_more_iv;
    private TextView call_tel;
    private CommonAdapter brandAdapter;
    /**
     * List that backs the brand grid. It holds the first five brands, plus brandBeansMore while
     * the grid is expanded.
     */
    private List<BrandBean> brandBeans;
    private View selling_brand_root;
    /**
     * Passed as the brand parameter of the detail request.
     */
    private String brand;
    private FirstPageAdapter firstPageAdapter;
    private RecyclerView recyclerview;
    /**
     * Flat list of headers and cars in display order. Item clicks use it to look up the tapped
     * entry.
     */
    private List<FirstPage> carSourceList = new ArrayList<>();
    /**
     * True when the import section has more than five cars. A tap on its header opens the full
     * list only when this is true.
     */
    private boolean hasMoreImport;
    private boolean hasMoreChina;
    // 联系我的弹出框
    private Dialog contactDialog;
    /**
     * Brands beyond the first five, kept out of the grid until the arrow is tapped.
     */
    private List<BrandBean> brandBeansMore = new ArrayList<>();
    /**
     * True while the brand grid is collapsed.
     */
    boolean isBrandDown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer);
        setTite("商家详情");

        share_view = findViewById(R.id.share_view);
        share_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a response has supplied a non-empty share URL.
                if (TextUtils.isEmpty(shareUrl)){
                    return;
                }
                ShareLiveUtils.shareView(DealerActivity.this, shareUrl, shareContent, shareTitle, shareImageURL);
            }
        });
        brand_more_iv = findViewById(R.id.brand_more_iv);
        call_tel = findViewById(R.id.call_tel);
        selling_brand_root =   findViewById(R.id.selling_brand_root);
        brand_more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding appends the hidden brands to the grid list; collapsing removes them
                // again. The arrow icon and the flag flip together each time.
                if (isBrandDown) {
                    brand_more_iv.setImageResource(R.drawable.ic_brand_up);
                    isBrandDown = false;
                    brandBeans.addAll(brandBeansMore);
                    brandAdapter.notifyDataSetChanged();
                } else {
                    brand_more_iv.setImageResource(R.drawable.ic_brand_down);
                    brandBeans.removeAll(brandBeansMore);
                    brandAdapter.notifyDataSetChanged();
                    isBrandDown = true;
                }
            }
        });

        call_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user without a token is sent to log in instead of seeing the numbers.
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(DealerActivity.this);
                    return;
                }
                contactDialog = UIHelper.showContactStr(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();
                    }
                }, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // On API levels above 22, CALL_PHONE is a runtime permission. If it is
                        // granted, callPhone is used; otherwise the code falls back to diallPhone.
                        if (Build.VERSION.SDK_INT > 22) {
                            if (ActivityCompat.checkSelfPermission(DealerActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                SystemUtils.callPhone(DealerActivity.this, personList.get(position));
                            } else {
                                SystemUtils.diallPhone(DealerActivity.this, personList.get(position));
                            }
                        } else {
                            SystemUtils.callPhone(DealerActivity.this, personList.get(position));
                        }
                    }
                }, DealerActivity.this, personList);
            }
        });
        // Created before the adapter that wraps it. Later changes are made in place and followed
        // by notifyDataSetChanged, so this list must never be replaced.
        brandBeans = new ArrayList<>();
        partyName = getIntent().getStringExtra("partyName");
        partId = getIntent().getStringExtra("partId");
        dealerViewModel = ViewModelProviders.of(this).get(DealerViewModel.class);
        head_iv = findViewById(R.id.head_iv);
        gv = findViewById(R.id.gv);
        recyclerview = findViewById(R.id.recyclerview);
        name_tv = findViewById(R.id.name_tv);
        address_tv = findViewById(R.id.address_tv);
        name_tv.setText(partyName);
        // mDiffCallback is a field initialised when the activity object is constructed, so it is
        // already set when onCreate runs.
        firstPageAdapter = new FirstPageAdapter(mDiffCallback);
        brandAdapter = new CommonAdapter<BrandBean>(this, brandBeans, R.layout.list_item_brand_dealer_selling) {
            @Override
            public void convert(ViewHolder holder, BrandBean item, int position) {
                holder.setText(R.id.name_tv, item.getName());
                holder.setImageByUrl(R.id.iv, item.getBrandUrl());
            }
        };

        gv.setAdapter(brandAdapter);
        firstPageAdapter.isDealer = true;
        recyclerview.setAdapter(firstPageAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // A value of 1 shows the loading view and also refreshes the header info, contacts and
        // brands.
        initData(1);
        firstPageAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View view, long id, String sourceId, int position) {
                // The adapter position is one greater than the matching index in carSourceList, so
                // position 1 is the first entry.
                FirstPage firstPage = carSourceList.get(position - 1);
                // Types match what initData assigns: TYPE_TITLE_Dealer is a section header,
                // TYPE_RECOMMENDED_ParallelImport an import car, TYPE_RECOMMENDED_Chinese_RULE a
                // domestic car. A header only opens the full list when its section has more than
                // five cars.
                if (firstPage.getType() == FirstPageAdapter.TYPE_TITLE_Dealer) {
                    // Headers are told apart by the name initData gave them: the import header
                    // goes to list type 1, any other header to type 2.
                    if ("平行进口车".equals(firstPage.getName())) {
                        if (hasMoreImport) {
                            FilterAndListActivity.show(DealerActivity.this, 1, 0, null, null, partId, null);
                        }
                    } else {
                        if (hasMoreChina) {
                            FilterAndListActivity.show(DealerActivity.this, 2, 0, null, null, partId, null);
                        }
                    }
                } else if (firstPage.getType() == FirstPageAdapter.TYPE_RECOMMENDED_ParallelImport) {
                    //平行、中规车源详情
                    CarSourceDetailActivity.show(DealerActivity.this, 1, sourceId);
                } else if (firstPage.getType() == FirstPageAdapter.TYPE_RECOMMENDED_Chinese_RULE) {
                    CarSourceDetailActivity.show(DealerActivity.this, 2, sourceId);
                }
            }
        });
        // Each new PagedList from the view model is diffed against the current one using
        // mDiffCallback.
        dealerViewModel.getLivePagedListData().observe(this, new Observer<PagedList<FirstPage>>() {
            @Override
            public void onChanged(@Nullable PagedList<FirstPage> items) {
                firstPageAdapter.submitList(items);
            }
        });
    }


    /**
     * Any isFirst value other than 1 skips the loading view and the header refresh, and only
     * rebuilds the car sections; the value is also sent to the server.
     */
    private void initData(final int isFirst) {
        if (isFirst == 1) {
            showLoading();
        }
        // The signature is computed over the partyId entry alone.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partId);
        MyNet.getNet().create(DealerNet.class)
                .getPartyDetail(MyNet.sign(map), partId, isFirst, brand)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<DealerCarSellingBeanJson>() {
                    @Override
                    public void accept(DealerCarSellingBeanJson bean) throws Exception {
                        // The loading view is dismissed before the finishing check, so it is
                        // closed even when the rest is skipped.
                        dimiss();
                        if (isFinishing()) {
                            return;
                        }
                        shareTitle=bean.getShareTitle();
                        shareUrl=bean.getShareUrl();
                        shareContent=bean.getShareContent();
                        shareImageURL=bean.getShareImageURL();
                        if (isFirst == 1) {
                            // The empty-state message appears only when both sections have zero
                            // cars together.
                            if ((bean.getJkSize() + bean.getZgSize())<1){
                                showNoCar("您没有在售车源，请发布");
                            }else{
                                hideNoCar();
                            }
                            // For example, jkSize 7 sets hasMoreImport to true, while exactly 5
                            // sets it to false.
                            if (bean.getJkSize() > 5) {
                                hasMoreImport = true;
                            } else {
                                hasMoreImport = false;
                            }
                            if (bean.getZgSize() > 5) {
                                hasMoreChina = true;
                            } else {
                                hasMoreChina = false;
                            }
                            firstPageAdapter.setHasMoreImport(hasMoreImport);
                            firstPageAdapter.setHasMoreChina(hasMoreChina);
                            // The list is cleared before it is refilled, so a retry does not
                            // duplicate numbers.
                            personList.clear();
                            if (bean.getPersonList() != null) {
                                personList.addAll(bean.getPersonList());
                            }
                            if (personList.size()>0){
                                call_tel.setVisibility(View.VISIBLE);
                            }
                            address_tv.setText(bean.getAddress());
                            // A null brand list leaves the grid as it was.
                            if (bean.getBrandList() != null) {
                                brandBeans.clear();
                                brandBeansMore.clear();
                                // For example, 8 brands put the first 5 in the grid and 3 in
                                // brandBeansMore, and the more arrow is shown.
                                if(bean.getBrandList().size() > 5) {
                                    brand_more_iv.setVisibility(View.VISIBLE);
                                    brandBeans.addAll(bean.getBrandList().subList(0, 5));
                                    brandBeansMore.addAll(bean.getBrandList().subList(5, bean.getBrandList().size()));
                                } else {
                                    brandBeans.addAll(bean.getBrandList());
                                    brand_more_iv.setVisibility(View.GONE);
                                }
                                brandAdapter.notifyDataSetChanged();
                            }
                        }
                        // 标题项占用 id 1，车源从 2 开始依次编号
                        int id;
                        // For example, with 3 import cars they get ids 2, 3 and 4, and id ends at
                        // 5. The domestic header then takes 5 and two domestic cars get 6 and 7.
                        // Ids stay unique across both sections, which is what areItemsTheSame
                        // relies on.
                        if (bean.getJkSize() > 0) {
                            id = 2;
                            for (FirstPage firstPage : bean.getJkSourceList()) {
                                firstPage.setId(id);
                                firstPage.setType(FirstPageAdapter.TYPE_RECOMMENDED_ParallelImport);
                                id++;
                            }
                            FirstPage firstPage = new FirstPage();
                            firstPage.setName("平行进口车");
                            firstPage.setInfo("查看更多");
                            firstPage.setType(FirstPageAdapter.TYPE_TITLE_Dealer);
                            firstPage.setId(1);
                            // The header is inserted after the cars are numbered, so it keeps id
                            // 1. It is added to the response's own list, so the JSON stored later
                            // includes the headers.
                            bean.getJkSourceList().add(0, firstPage);
                            carSourceList.addAll(bean.getJkSourceList());
                        } else {
                            // With no import section, the domestic header takes id 1 and its cars
                            // start at 2.
                            id = 1;
                        }
                        if (bean.getZgSize() > 0) {
                            FirstPage firstPage = new FirstPage();
                            firstPage.setName("中规车");
                            firstPage.setInfo("查看更多");
                            firstPage.setType(FirstPageAdapter.TYPE_TITLE_Dealer);
                            firstPage.setId(id);
                            for (FirstPage firstPage1 : bean.getZgSourceList()) {
                                firstPage1.setType(FirstPageAdapter.TYPE_RECOMMENDED_Chinese_RULE);
                                firstPage1.setId(++id);
                            }
                            bean.getZgSourceList().add(0, firstPage);
                            carSourceList.addAll(bean.getZgSourceList());
                        }

                        // jsonStr must be set before the invalidate, so that the next list is
                        // built from this response, with its headers, ids and types.
                        dealerViewModel.jsonStr= JSON.toJSONString(bean);
                        dealerViewModel.dataSource.invalidate();
                    }

                }, new RxException(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike success, the error path returns before dismissing when the
                        // activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        dimiss();
                        // Posting -1 reports the failure through the shared network LiveData.
                        netViewModel.netLiveData.postValue(-1);
                    }
                }));
    }



    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void show(Activity activity, String partId, String partyName) {
        Intent intent = new Intent(activity, DealerActivity.class);
        intent.putExtra("partId", partId);
        intent.putExtra("partyName", partyName);
        activity.startActivity(intent);
    }

    @Override
    protected void reTryNet() {
        // A retry repeats the full first load, including the loading view.
        initData(1);
    }
    /**
     * 供DiffUtil使用的比较回调类
     */
    public DiffUtil.ItemCallback<FirstPage> mDiffCallback = new DiffUtil.ItemCallback<FirstPage>() {
        /**
         * 判断是否是同一个对象
         * @param oldItem
         * @param newItem
         * @return
         */
        @Override
        public boolean areItemsTheSame(@NonNull FirstPage oldItem, @NonNull FirstPage newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            // Identity is the id assigned in initData, not object equality.
            return oldItem.getId() == newItem.getId();
        }

        /**
         * 如果areItemsTheSame 返回true ，则继续调用该方法判断内容是否相同
         * @param oldItem
         * @param newItem
         * @return
         */
        @Override
        public boolean areContentsTheSame(@NonNull FirstPage oldItem, @NonNull FirstPage newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            // Two null names count as the same content without comparing date or info. If only the
            // old name is null, the items differ. If only the new name is null, equals returns
            // false.
            if (oldItem.getName() == null && newItem.getName() == null) {
                return true;
            }
            if (oldItem.getName() == null && newItem.getName() != null) {
                return false;
            }
            if (oldItem.getName().equals(newItem.getName())
                    && TextUtils.equals(oldItem.getDate(), newItem.getDate())
                    && TextUtils.equals(oldItem.getInfo(), newItem.getInfo())
                    ) {
                return true;
            }
            return false;
        }
    };
}
