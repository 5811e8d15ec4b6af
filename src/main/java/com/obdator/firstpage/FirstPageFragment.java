/*
 * Builds the home screen: a collapsing header with search and shortcut rows, a banner carousel,
 * two promo images and a list of recommended cars. initNetData fetches the page with a signed
 * request and rebuilds list as title rows, then importResult rows, then zgResult rows. It also
 * updates the banner and promo images, then updateInfo writes list into the database. The list on
 * screen is not fed directly: it comes from FirstPageViewModel's paged LiveData over that table,
 * and the adapter compares each new page list using mDiffCallback. Item clicks map adapter
 * positions to screens using improtCount from the last response.
 */
package com.obdator.firstpage;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Test;
import com.obdator.R;
import com.obdator.car.CarSourceDetailActivity;
import com.obdator.carrier.CarrierActivity;
import com.obdator.common.BaseFragment;
import com.obdator.common.MyApplication;
import com.obdator.common.NetActivity;
import com.obdator.common.PicassoImageLoader;
import com.obdator.common.RSAConfig;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.database.MyDataBase;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.RSA;
import com.obdator.common.utils.RSAUtil;
import com.obdator.common.utils.StatusBarUtil;
import com.obdator.filter.BrandActivity;
import com.obdator.filter.FilterAndListActivity;
import com.obdator.filter.SearchActivity;
import com.obdator.findcar.FindCarActivity;
import com.obdator.firstpage.bean.FirstPage;
import com.obdator.firstpage.json.BannerFirstPage;
import com.obdator.firstpage.json.FristPageAll;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use the {@link FirstPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FirstPageFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private FirstPageAdapter firstPageAdapter;
    private GridLayoutManager gManager;
    AppBarLayout mAppBar;
    LinearLayoutManager mLayoutManager;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private RecyclerView recyclerview;
    private TextView search_tv;
    /**
     * Shortcut rows found in initView; each one that has a listener gets it in onCreateView.
     */
    private View import_ll;
    private View china_ll;
    private View find_import_ll;
    private View find_china_ll;
    private ImageView operate_iv1;
    private ImageView operate_iv2;

    private View used_car_import_ll;
    private View used_car_china_ll;

    private View carrier_ll;


    public FirstPageFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FirstPageFragment.
     */
    public static FirstPageFragment newInstance(String param1, String param2) {
        FirstPageFragment fragment = new FirstPageFragment();
        // The values go into an arguments Bundle so they survive the system recreating the
        // fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        // initView must run before the listeners below, which use the views it looks up;
        // initNetData starts the first load at once.
        initView(view);
        initNetData();

        operate_iv1 = view.findViewById(R.id.operate_iv1);
        operate_iv2 = view.findViewById(R.id.operate_iv2);

        // A promo tap opens its entry in NetActivity only when that entry has isEnable 1 and
        // skipType "1"; otherwise it does nothing, as it also does before the first response sets
        // qualitySourceImageList.
        operate_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qualitySourceImageList==null||qualitySourceImageList.size()==0){
                    return;
                }

                if (qualitySourceImageList.get(0).getIsEnable()==1 && "1".equals(qualitySourceImageList.get(0).getSkipType())){
                    NetActivity.show(getContext(),qualitySourceImageList.get(0).getImgTitle(),qualitySourceImageList.get(0).getImgLink());
                }
            }
        });

        operate_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second image needs at least two entries; with only one entry, operate_iv2
                // never gets an image and this tap is ignored.
                if (qualitySourceImageList==null||qualitySourceImageList.size()<2){
                    return;
                }

                if (qualitySourceImageList.get(1).getIsEnable()==1&& "1".equals(qualitySourceImageList.get(1).getSkipType())){
                    NetActivity.show(getContext(),qualitySourceImageList.get(1).getImgTitle(),qualitySourceImageList.get(1).getImgLink());
                }

            }
        });

        // Opens a fixed page with a fixed title in NetActivity, independent of any response data.
        used_car_import_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetActivity.show(getContext(),"二手车","https://carapp.example/car/oldCarList");
            }
        });

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                Color.GREEN, Color.RED);
        collapsing_toolbar_layout = view.findViewById(R.id.collapsing_toolbar_layout);
        toolbar = view.findViewById(R.id.toolbar);
        // initBar uses toolbar, collapsing_toolbar_layout, mAppBar and swipeRefreshLayout, all
        // assigned above, so it must stay after these lookups.
        initBar();


        // import_ll passes 1 and china_ll passes 2 to BrandActivity; the same 1/2 split is passed
        // as carType to FindCarActivity below.
        import_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandActivity.show(getContext(),1,null,null);
            }
        });

        china_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandActivity.show(getContext(),2,null,null);
            }
        });

        find_import_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FindCarActivity.class);
                intent.putExtra("carType", 1);
                startActivity(intent);
            }
        });

        find_china_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FindCarActivity.class);
                intent.putExtra("carType", 2);
                startActivity(intent);
            }
        });

        carrier_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarrierActivity.show(getContext());
            }
        });

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.showSearchAll(getContext(), 0);
            }
        });
        // Pull-to-refresh repeats the whole load; the spinner is stopped in both the success and
        // the error callback of initNetData.
        swipeRefreshLayout.setOnRefreshListener(()-> {
            initNetData();

        });


        // The carousel starts with the imageList field, which is empty at this point; the real
        // URLs arrive later through banner.update in the response callback.
        banner = view.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new PicassoImageLoader());
        //设置图片集合
        String[] picUrls = new String[]{Test.PicUrl1,Test.PicUrl1,Test.PicUrl2};
        banner.setImages(imageList);
        //设置轮播时间
        banner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // position indexes bannerList, which initNetData fills in the same order as the URLs it
        // hands to banner.update, so image i maps to entry i.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerFirstPage bannerFirstPage = bannerList.get(position);
                if (bannerFirstPage.getIsEnable()==1&& "1".equals(bannerFirstPage.getSkipType())){
                    NetActivity.show(getContext(), bannerFirstPage.getImgTitle(), bannerFirstPage.getImgLink());
                }
            }
        });

        // A single span with every item sized 1 gives a plain one-column list.
        gManager = new GridLayoutManager(getContext(), 1);
        gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerview.setLayoutManager(gManager);


        // mDiffCallback lets the adapter tell kept, changed and new rows apart whenever a new
        // PagedList is submitted.
        firstPageAdapter = new FirstPageAdapter(mDiffCallback);
        recyclerview.setAdapter(firstPageAdapter);
        recyclerview.setNestedScrollingEnabled(false);

        // Positions below 2 do nothing. Position 2 opens the import list, and
        // FIRSR_COUNT+3+improtCount opens the Zg list. Positions between them open import car
        // detail, and positions after the Zg title open Zg car detail. Example with improtCount 4
        // and FIRSR_COUNT written F: import details are at 3 to F+6, the Zg title is at F+7, and
        // Zg details start at F+8.
        firstPageAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View view, long id, String data, int position) {
                if (position == 2){
                    FilterAndListActivity.show(getContext(),1,1,null,null);
                }
                if (FirstPageAdapter.FIRSR_COUNT+3+improtCount==position){
                    FilterAndListActivity.show(getContext(),2,1,null,null);
                    return;
                }

                if (position>2&&position<3+improtCount+FirstPageAdapter.FIRSR_COUNT){
                    CarSourceDetailActivity.show(getContext(),1, data);
                }

                if (position>3+improtCount+FirstPageAdapter.FIRSR_COUNT){
                    CarSourceDetailActivity.show(getContext(),2, data);

                }

            }
        });

        // The ViewModel is kept across view recreation, but init runs on every onCreateView and
        // replaces livePagedListData. Observe only after init, and per view, so the observer of
        // an earlier view goes with it.
        firstPageViewModel = ViewModelProviders.of(this).get(FirstPageViewModel.class);
        firstPageViewModel.init(getContext());
        firstPageViewModel.livePagedListData.observe(getViewLifecycleOwner(), new Observer<PagedList<FirstPage>>() {
            @Override
            public void onChanged(@Nullable PagedList<FirstPage> pagedList) {
                firstPageAdapter.submitList(pagedList);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Each id must exist in fragment_first_page, or the field stays null and setting its listener
     * in onCreateView throws.
     */
    private void initView(View view) {
        mAppBar = view.findViewById(R.id.mAppBar);
        recyclerview = view.findViewById(R.id.recyclerview);
        search_tv = view.findViewById(R.id.search_tv);
        import_ll = view.findViewById(R.id.import_ll);
        china_ll = view.findViewById(R.id.china_ll);
        find_import_ll = view.findViewById(R.id.find_import_ll);
        find_china_ll = view.findViewById(R.id.find_china_ll);
        used_car_import_ll = view.findViewById(R.id.used_car_import_ll);
        used_car_china_ll = view.findViewById(R.id.used_car_china_ll);
        carrier_ll = view.findViewById(R.id.carrier_ll);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Scoped to this fragment by ViewModelProviders.of(this), so it outlives view recreation but
     * not the fragment itself.
     */
    private FirstPageViewModel firstPageViewModel;

    /**
     * Mirrors a copy of list into the database on an io thread so the observed paged list picks it
     * up; a refresh may rebuild list meanwhile. The empty error consumer drops any failure.
     */
    public void updateInfo(){
        final List<FirstPage> list = new ArrayList<>(this.list);
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

                // Reads every stored row so that the rows beyond the new list's size can be found.
                List<FirstPage> listSource = MyDataBase.getInstance(MyApplication.getInstance().getApplicationContext()).firstPageDao().getList();

                // Example: 12 stored rows and a new list of 9 delete the rows at indexes 9 to 11
                // of listSource before the 9 rows are written; with 9 or fewer stored rows nothing
                // is deleted.
                if (listSource!=null&&list!=null&&listSource!=null&&listSource.size()>list.size()){
                    //截取死数据（删除部分)
                    List<FirstPage> subList1 = listSource.subList(list.size(), listSource.size());
                    //死数据删除
                    MyDataBase.getInstance(MyApplication.getInstance().getApplicationContext()).firstPageDao().del(subList1);
                }
                MyDataBase.getInstance(MyApplication.getInstance().getApplicationContext()).firstPageDao().insertAll(list);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

    }

    /**
     * Builds a one-entry parameter map, joins it into a link string with RSAUtil and signs that
     * with the private key and charset from RSAConfig; the signature is passed as the sign query
     * of the index request.
     */
    private void initNetData(){

        Map<String,String> params = new HashMap<>();
        params.put("deviceType","2");
        String linkString = RSAUtil.createLinkString(params);

        String sign = RSA.sign(linkString, RSAConfig.private_key, RSAConfig.input_charset);

        // The response passes through the RxSchedulers.io_main and RxUntil.handleResults
        // transformers before it reaches the consumer, which touches views.
        MyNet.getNet().create(FirstPageNetService.class).
                getFirstPage(sign).compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<FristPageAll>() {
                    @Override
                    public void accept(FristPageAll result) throws Exception {
                        // Stops early once the fragment has no activity, since every step below
                        // uses views or getActivity().
                        if (getActivity() == null)
                            return;
                        // Reports success through netViewModel.netLiveData; the error path posts a
                        // different value.
                        netViewModel.netLiveData.postValue(2);
                        swipeRefreshLayout.setRefreshing(false);

                        // list is rebuilt from scratch on each response, so rows from an earlier
                        // load never linger in it.
                        list.clear();

                        // The loop runs once, with i = 1, and adds the first title row with id 1.
                        for (int i = 1; i < 2; i++) {
                            FirstPage firstPage = new FirstPage();
                            firstPage.setId(i);
                            if (i == 1) {
                                firstPage.setName("热门推荐");
                                firstPage.setType(FirstPageAdapter.TYPE_RECOMMENDED_Title_Hot);

                            }
                            list.add(firstPage);
                        }

                        // Title row of the importResult section, always id 2.
                        FirstPage firstPage = new FirstPage();
                        firstPage.setName("平行进口车");
                        firstPage.setInfo("更多推荐");
                        firstPage.setType(FirstPageAdapter.TYPE_TITLE);
                        firstPage.setId(2);

                        list.add(firstPage);


                        List<FirstPage> importResult = result.getImportResult();

                        if (importResult!=null){

                            for (int i = 0; i < importResult.size(); i++) {
                                FirstPage firstPage1 = importResult.get(i);
                                // Import rows get ids FIRSR_COUNT+3+i, so mDiffCallback matches
                                // them by slot rather than by server identity; with FIRSR_COUNT
                                // written F, the first three get F+3, F+4 and F+5.
                                firstPage1.setId(i+FirstPageAdapter.FIRSR_COUNT+3);
                                firstPage1.setType(FirstPageAdapter.TYPE_RECOMMENDED_ParallelImport);
                                list.add(firstPage1);
                            }

                            // improtCount drives the click mapping in onCreateView; it is static,
                            // so one value is shared by all instances of this fragment.
                            improtCount = importResult.size();

                        }else{
                            improtCount = 0;
                        }

                        FirstPage firstPage2 = new FirstPage();
                        firstPage2.setName("中规车");
                        firstPage2.setInfo("更多推荐");
                        firstPage2.setType(FirstPageAdapter.TYPE_TITLE);
                        // The Zg title and each Zg row take list.size()+1 as id when added; with
                        // two title rows and four import rows, the Zg title gets 7 and the Zg rows
                        // get 8, 9 and so on.
                        firstPage2.setId(list.size()+1);

                        list.add(firstPage2);

                        List<FirstPage> zgResult = result.getZgResult();

                        if (zgResult!=null){
                            for (int i = 0; i < zgResult.size(); i++) {
                                FirstPage firstPage3 = zgResult.get(i);
                                firstPage3.setId(list.size()+1);
                                firstPage3.setType(FirstPageAdapter.TYPE_RECOMMENDED_Chinese_RULE);
                                list.add(firstPage3);
                            }
                        }

                        // Entry 0 loads into operate_iv1 and, if present, entry 1 into
                        // operate_iv2; a null or empty list leaves the images from earlier loads
                        // in place.
                        qualitySourceImageList = result.getQualitySourceImageList();

                        if (qualitySourceImageList==null||qualitySourceImageList.size()==0){
                        }else{
                            Glide.with(getActivity()).load(qualitySourceImageList.get(0).getImgUrl()).into(operate_iv1);
                            if (qualitySourceImageList.size()>1){
                                Glide.with(getActivity()).load(qualitySourceImageList.get(1).getImgUrl()).into(operate_iv2);
                            }
                        }



                        // Cleared before refilling, so a response without banners leaves the
                        // carousel empty after update.
                        bannerList.clear();

                        if (result.getBannerList()==null||result.getBannerList().size()==0){

                        }else{
                            bannerList.addAll(result.getBannerList());

                        }

                        // Raw list of URLs built in bannerList order.
                        List imageList = new ArrayList();

                        for (BannerFirstPage bannerFirstPage : bannerList) {
                            imageList.add(bannerFirstPage.getImgUrl());
                        }

                        banner.update(imageList);

                        // Called only after list is fully built, because updateInfo copies it for
                        // the io thread.
                        updateInfo();

                    }
                },new RxException(throwable -> {

                            // On failure, the same detach guard applies, the spinner stops and -1
                            // is posted; list and the database keep the last successful data.
                            if (getActivity() == null)
                                return;
                            swipeRefreshLayout.setRefreshing(false);
                            netViewModel.netLiveData.postValue(-1);

                        }

                ));

    }

    /**
     * Casts the host to AppCompatActivity, so the fragment may only be hosted by one; any other
     * host throws ClassCastException here.
     */
    private void initBar() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);


        collapsing_toolbar_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
        // verticalOffset is 0 when the header is fully expanded and falls to minus
        // getTotalScrollRange() when it is fully collapsed.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {

            // Refresh is allowed only while the header is fully expanded, so a downward drag that
            // should expand the header is not taken as a refresh.
            if (verticalOffset >= 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }


            // Scrim opacity follows the collapse fraction: with a range of 600 and an offset of
            // -300, the fraction is 0.5 and white_t gets half its alpha; at offset 0 the scrim is
            // transparent.
            collapsing_toolbar_layout.setContentScrimColor(changeAlpha(getResources().getColor(R.color.white_t),Math.abs(verticalOffset*1.0f)/appBarLayout.getTotalScrollRange()));

            // Past half collapse the status bar switches to the light style, otherwise to dark; an
            // offset of -400 in a range of 600 gives about 0.67, which selects light.
            if (Math.abs(verticalOffset*1.0f/appBarLayout.getTotalScrollRange())>0.5){
                StatusBarUtil.setStatusBarLight(getActivity());
            }else{
                StatusBarUtil.setStatusBarDark(getActivity());

            }

        });
    }

    /**
     * Initial empty image source for the banner; the response callback passes its own local list
     * instead.
     */
    List<String> imageList = new ArrayList<>();

    /**
     * Promo entries from the last response, read by the operate_iv1 and operate_iv2 click
     * listeners.
     */
    List<BannerFirstPage> qualitySourceImageList;

    Banner banner;

    /**
     * Retry hook from the base class; it reloads everything, just like pull-to-refresh.
     */
    @Override
    protected void reTryNet() {
        initNetData();
    }

    List<String> imageList1 = new ArrayList<>();

    List<String> imageList2 = new ArrayList<>();

    /**
     * Rows of the last response in display order; rebuilt by initNetData and copied by updateInfo.
     */
    List<FirstPage> list = new ArrayList<>();

    /**
     * Number of importResult rows in the last response; it is 3 until the first response sets it.
     */
    public static int improtCount = 3;

    private int title1Postion = 2;
    private int title2Postion = 6;

    /**
     * Banner entries in carousel order, matched by position in OnBannerClick.
     */
    private List<BannerFirstPage> bannerList = new ArrayList<>();


    /**
     * Keeps the RGB channels and scales only alpha, with the int cast truncating: alpha 255 with
     * fraction 0.5 gives 127. A fraction within 0 to 1 keeps alpha in its valid range.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }



    /**
     * Rows count as the same item when their ids match; since initNetData numbers ids by slot, a
     * row in the same slot is treated as the same item across refreshes.
     */
    public DiffUtil.ItemCallback<FirstPage> mDiffCallback = new DiffUtil.ItemCallback<FirstPage>() {
        @Override
        public boolean areItemsTheSame(@NonNull FirstPage oldItem, @NonNull FirstPage newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull FirstPage oldItem, @NonNull FirstPage newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            // Two null names count as equal without checking the other fields; an old null name
            // against a new name is a change; otherwise name, date, info and isQuality must all
            // match.
            if (oldItem.getName() == null && newItem.getName() == null) {
                return true;
            } else if (oldItem.getName() == null) {
                return false;
            } else{
                return oldItem.getName().equals(newItem.getName())
                        && TextUtils.equals(oldItem.getDate(), newItem.getDate())
                        && TextUtils.equals(oldItem.getInfo(), newItem.getInfo())
                        && oldItem.getIsQuality() == (newItem.getIsQuality());
            }

        }
    };

}
