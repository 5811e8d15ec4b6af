/*
 * Shows the details of one car listing fetched by id and lets a logged-in user call the seller,
 * share the listing, share it with a changed price, or add it to their own store. The type extra
 * chooses between two requests and two sets of heading views. Types 1 and 3 use the import
 * request, and type 2 uses the other request plus a price-difference bar. Each successful response
 * passes through setView, which stores the bean, share texts, guide price and contact list in
 * fields. The click handlers read those fields later, so each handler either checks that details
 * have loaded or relies on a text that only setView writes. Sharing with a changed price and
 * joining the store both send a request, show a loading indicator, and offer a retry snackbar on
 * failure.
 */
package com.obdator.car;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.car.bean.CarSourceDetailBean;
import com.obdator.car.bean.ContactBean;
import com.obdator.car.bean.ImgBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.IAlertDialogClickListener2;
import com.obdator.common.MyApplication;
import com.obdator.common.NetActivity;
import com.obdator.common.PicassoImageLoader;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.CarNetSerivice;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.SystemUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.filter.BrandActivity;
import com.obdator.findcar.PublishFindCarActivity;
import com.obdator.findcar.bean.SeekOfferBean;
import com.obdator.firstpage.FirstPageDecoration;
import com.obdator.personcenter.DealerActivity;
import com.obdator.personcenter.LoginActivity;
import com.obdator.publish.PublishNet;
import com.obdator.publish.bean.CarSourceBean;
import com.obdator.publish.bean.SharePriceChangeBean;
import com.obdator.umeng.ShareLiveUtils;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be started with the type and carSourceID extras, as show builds them; a missing type
 * defaults to 0, which matches no branch in onCreate, so no request is made.
 */
public class CarSourceDetailActivity extends BaseActivity {
    private TextView more_pic;
    /**
     * name, year_and_other, release_time and price are rebound in initViewChiaRule for type 2, so
     * they then point at the second set of views; price_guide and price_difference are bound only
     * there.
     */
    private TextView name, price, year_and_other, release_time, source, price_guide, price_difference;
    private TextView dealer_tv;
    private View dealer_ll;
    private ImageView head_iv;
    private TextView configure, remark_tite, remark, ticket_from, ticket_open_way, date_of_manufacture, pick_up_time, procedures,
            can_sale_zone, appearance_Appearance, configure_more;
    private View configure_more_line_ll;
    private Dialog contactDialog;

    private RecyclerView recyclerView;
    private Banner banner;

    private CarDetailImageAdapter carDetailImageAdapter;
    /**
     * picList is handed to the banner at setup and refilled in setView. picDetialList backs the
     * vertical image list and holds at most two entries until more_pic is clicked.
     */
    private List<String> picList = new ArrayList<>();
    private List<String> picDetialList = new ArrayList<>();
    /**
     * Filled in setView with exactly one contact, the listing's phone number, which the contact
     * dialog lists.
     */
    private List<ContactBean> telList = new ArrayList<>();
    /**
     * 1 and 3 select the import request and views, 2 the other; 3 also shows real_car_label.
     */
    private int type = 0;
    /**
     * Copied from the details in setView and passed to both dialogs; join_micro_store_tv branches
     * on the bean's own value, not this copy.
     */
    private int isServicePrice;
    /**
     * The number last picked in the contact dialog, kept so onRequestPermissionsResult can still
     * place the call.
     */
    private String tel;

    private List<String> otherList = new ArrayList<>();
    private CommonAdapter otherAdapter;
    private GridView other_gv;
    private RelativeLayout banner_rl;
    private View isQualityView;
    private View share_view, change_price_share_tv, join_micro_store_tv;
    /**
     * Set from the details in setView; share_view does nothing while shareUrl is empty.
     * shareContentChangePrice holds the text from the last change-price dialog, or shareContent
     * when that text was empty.
     */
    private String shareTitle, shareUrl, shareContent, shareImageURL, shareContentChangePrice = "";
    private String carSourceID;
    private View call_tel;
    /**
     * Assigned in setView and again, to the same bean, in setViewChinaRule; it stays null until
     * the first successful load.
     */
    CarSourceDetailBean mcarSourceDetailBean;
    private View parallel_import;
    private View china_rule;
    private TextView rule;
    private View configure_ll;
    /**
     * Created only in setViewChinaRule, so it is null for types 1 and 3; the dialogs are given it
     * only when type is 2.
     */
    private CarSourceBean carSourceBean;
    private View real_car_label;
    private String brandName;
    private TextView add_price_tv;
    private TextView retail_price_tv;
    private View add_ll;
    private View retail_price_ll;
    private LinearLayout price_ll;
    private ImageView price_ic;
    /**
     * Guide price as the server sends it, which may contain 万; the 万 is stripped before the value
     * goes on a SeekOfferBean.
     */
    private String guilde_price;
    /**
     * Difference text and direction chosen in setViewChinaRule: 0 means no bar, 1 the discount
     * drawables, 2 the add drawables.
     */
    private String price_difference_str;
    private int price_difference_type;
    /**
     * Configuration page URL; when empty, setView hides its entry.
     */
    private String pzUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is absent.
        type = getIntent().getIntExtra(BrandActivity.TYPE, 0);
        setContentView(R.layout.activity_car_source_detail);
        setTite("车源详情");
        add_ll = findViewById(R.id.add_ll);
        retail_price_ll = findViewById(R.id.retail_price_ll);
        banner_rl = findViewById(R.id.banner_rl);
        isQualityView = findViewById(R.id.isQualityView);
        add_price_tv = findViewById(R.id.add_price_tv);
        retail_price_tv = findViewById(R.id.retail_price_tv);
        retail_price_tv.setText("");
        join_micro_store_tv = findViewById(R.id.join_micro_store_tv);
        join_micro_store_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Joining needs a token; without one the login screen opens and nothing else runs.
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(CarSourceDetailActivity.this);
                    return;
                }
                // Ignored until setView has stored the details.
                if (mcarSourceDetailBean == null) {
                    return;
                }
                // With isServicePrice 0 the bean's goOpenStore URL opens in a web page titled 微店.
                // Otherwise the price dialog opens with 微店 as its mode argument, where the
                // change-price button passes null.
                if (mcarSourceDetailBean.getIsServicePrice() == 0) {
                    NetActivity.show(CarSourceDetailActivity.this, "微店", mcarSourceDetailBean.getGoOpenStore());
                } else {
                    UIHelper.showChaneOfferShare(CarSourceDetailActivity.this, getSupportFragmentManager(),
                            type, year_and_other.getText().toString().trim(), guilde_price
                            , price_difference_str, price.getText().toString(), price_difference_type, brandName, type == 2 ? carSourceBean : null,
                            retail_price_tv.getText().toString(), shareContent, isServicePrice, "微店", mcarSourceDetailBean.getBrightConfiguration() == null ? "" : mcarSourceDetailBean.getBrightConfiguration(), new IAlertDialogClickListener2() {
                                @Override
                                public void onOk(String price, final String mobile, String unit, final String beanJson, final String shareContent, final String adviseSalePrice, final int isJoin, String configuration) {
                                    String shareChanePriceTitle;
                                    SeekOfferBean bean;
                                    // Empty, "0", "0.", "0.0" and "0.00" all count as no price.
                                    // Type 1 starts from a fresh SeekOfferBean; other types parse
                                    // the dialog's beanJson.
                                    if (TextUtils.isEmpty(price) || "0".equals(price) || "0.".equals(price) || "0.0".equals(price) || "0.00".equals(price)) {
                                        if (type == 1) {
                                            bean = new SeekOfferBean();
                                        } else {
                                            bean = JSON.parseObject(beanJson, SeekOfferBean.class);
                                        }
                                    } else {
                                        if (type == 1) {
                                            bean = new SeekOfferBean();
                                            String pricePrefix = price + "万  ";
                                            shareChanePriceTitle = pricePrefix + year_and_other.getText().toString();
                                        } else {
                                            String shareChanePriceTitle2 = guilde_price + (TextUtils.isEmpty(unit) ? "" : "/" + unit) + "  "
                                                    + year_and_other.getText().toString();
                                            bean = JSON.parseObject(beanJson, SeekOfferBean.class);
                                        }
                                    }
                                    if (TextUtils.isEmpty(price)) {
                                        bean.setPrice(null);
                                    } else {
                                        bean.setPrice(price);
                                    }
                                    bean.setSourceId(carSourceID);
                                    bean.setType(type + "");
                                    bean.setMobile(mobile);
                                    if (type == 2 && !TextUtils.isEmpty(guilde_price)) {
                                        bean.setGuidancePrice(guilde_price.replace("万", ""));
                                    }
                                    // joinMicoStore receives only price and configuration. The
                                    // price loses 万, so "12.5万" becomes "12.5", and a non-empty
                                    // configuration is URL-encoded first.
                                    if (!TextUtils.isEmpty(price)) {
                                        price = price.replace("万", "");
                                    }
                                    if (!TextUtils.isEmpty(configuration)) {
                                        configuration = PublishFindCarActivity.URLEncoded(configuration);
                                    }
                                    joinMicoStore(price, configuration);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }

            }
        });
        share_view = findViewById(R.id.share_view);
        change_price_share_tv = findViewById(R.id.change_price_share_tv);
        change_price_share_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The model text is only written in setView, so an empty value means the details
                // have not loaded. The dialog below, which reads mcarSourceDetailBean, is then not
                // opened.
                if (TextUtils.isEmpty(year_and_other.getText().toString().trim())) {
                    return;
                }
                // For type 2, carSourceBean is rebuilt from the details when its price is empty
                // but a price difference exists, so the dialog gets the stripped numbers.
                if (type == 2 && TextUtils.isEmpty(carSourceBean.getPrice()) && !TextUtils.isEmpty(price_difference_str)) {
                    setCarSourceBean();
                }
                UIHelper.showChaneOfferShare(CarSourceDetailActivity.this, getSupportFragmentManager(),
                        type, year_and_other.getText().toString().trim(), guilde_price
                        , price_difference_str, price.getText().toString(), price_difference_type, brandName, type == 2 ? carSourceBean : null,
                        retail_price_tv.getText().toString(), shareContent, isServicePrice, null, mcarSourceDetailBean.getBrightConfiguration() == null ? "" : mcarSourceDetailBean.getBrightConfiguration(), new IAlertDialogClickListener2() {
                            @Override
                            public void onOk(final String price, final String mobile, String unit, final String beanJson, final String shareContent, final String adviseSalePrice, final int isJoin, final String configuration) {
                                String shareChanePriceTitle;
                                SeekOfferBean bean;
                                // With no price, the title is the model followed by 价格电议, e.g. "X
                                // 价格电议".
                                if (TextUtils.isEmpty(price) || "0".equals(price) || "0.".equals(price) || "0.0".equals(price) || "0.00".equals(price)) {
                                    shareChanePriceTitle = year_and_other.getText().toString() + "  价格电议";
                                    if (type == 1) {
                                        bean = new SeekOfferBean();
                                    } else {
                                        bean = JSON.parseObject(beanJson, SeekOfferBean.class);
                                    }
                                } else {
                                    // Type 1 puts the entered price first. Price "12.5" and model
                                    // "X" give "12.5万  X".
                                    if (type == 1) {
                                        bean = new SeekOfferBean();
                                        String pricePrefix = price + "万  ";
                                        shareChanePriceTitle = pricePrefix + year_and_other.getText().toString();
                                    } else {
                                        // Other types lead with the guide price and an optional
                                        // unit. Guide price "30万", unit "台" and model "X" give
                                        // "30万/台  X"; an empty unit drops the slash part.
                                        shareChanePriceTitle = guilde_price + (TextUtils.isEmpty(unit) ? "" : "/" + unit) + "  "
                                                + year_and_other.getText().toString();
                                        bean = JSON.parseObject(beanJson, SeekOfferBean.class);
                                    }
                                }
                                // An empty price is stored as null; zero spellings such as "0.0"
                                // are kept as entered.
                                if (TextUtils.isEmpty(price)) {
                                    bean.setPrice(null);
                                } else {
                                    bean.setPrice(price);
                                }
                                bean.setSourceId(carSourceID);
                                bean.setType(type + "");
                                bean.setMobile(mobile);
                                // Type 2 also carries the guide price without 万, so "30万" becomes
                                // "30".
                                if (type == 2 && !TextUtils.isEmpty(guilde_price)) {
                                    bean.setGuidancePrice(guilde_price.replace("万", ""));
                                }
                                // The shareContent parameter shadows the field, so the fallback
                                // names the field through CarSourceDetailActivity.this.
                                shareContentChangePrice = shareContent;
                                if (TextUtils.isEmpty(shareContentChangePrice)) {
                                    shareContentChangePrice = CarSourceDetailActivity.this.shareContent;
                                }
                                // The configuration is stored here unencoded; saveOfferPriceChange
                                // encodes the whole bean as JSON afterwards.
                                bean.setBrightConfiguration(configuration);
                                saveOfferPriceChange(bean, price, shareChanePriceTitle, shareContentChangePrice, adviseSalePrice, isJoin);

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        share_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // shareUrl comes only from setView, so this also blocks sharing before the details
                // load.
                if (TextUtils.isEmpty(shareUrl)) {
                    return;
                }
                ShareLiveUtils.shareView(CarSourceDetailActivity.this, shareUrl, shareContent, shareTitle, shareImageURL);
            }
        });
        dealer_tv = findViewById(R.id.dealer_tv);
        dealer_ll = findViewById(R.id.dealer_ll);
        other_gv = findViewById(R.id.other_gv);
        head_iv = findViewById(R.id.head_iv);

        // Shows each string in otherList as one grid cell; setView fills the list and notifies the
        // adapter.
        otherAdapter = new CommonAdapter<String>(this, otherList, R.layout.list_item_car_detail_other_info) {
            @Override
            public void convert(ViewHolder holder, String item, int p) {
                holder.setText(R.id.tv, item);
            }
        };
        other_gv.setAdapter(otherAdapter);


        configure_more_line_ll = findViewById(R.id.configure_more_line_ll);
        more_pic = findViewById(R.id.more_pic);
        price_ic = findViewById(R.id.price_ic);
        price_ll = findViewById(R.id.price_ll);
        configure_ll = findViewById(R.id.configure_ll);
        call_tel = findViewById(R.id.call_tel);
        date_of_manufacture = findViewById(R.id.date_of_manufacture);
        configure_more = findViewById(R.id.configure_more);
        configure = findViewById(R.id.configure);
        remark = findViewById(R.id.remark);
        remark_tite = findViewById(R.id.remark_tite);
        ticket_from = findViewById(R.id.ticket_from);
        ticket_open_way = findViewById(R.id.ticket_open_way);
        pick_up_time = findViewById(R.id.pick_up_time);
        procedures = findViewById(R.id.procedures);
        can_sale_zone = findViewById(R.id.can_sale_zone);
        source = findViewById(R.id.source);
        appearance_Appearance = findViewById(R.id.appearance_Appearance);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        release_time = findViewById(R.id.release_time);
        year_and_other = findViewById(R.id.year_and_other);

        real_car_label = findViewById(R.id.real_car_label);
        parallel_import = findViewById(R.id.parallel_import);
        china_rule = findViewById(R.id.china_rule);

        // Read before either request starts, since both requests send it.
        carSourceID = getIntent().getStringExtra("carSourceID");
        // Each branch binds its views before requesting, because the response is written into the
        // views these initView methods choose.
        if (type == 1 || type == 3) {
            parallel_import.setVisibility(View.VISIBLE);
            china_rule.setVisibility(View.GONE);
            initViewImport();
            initDataImport();
        }
        if (type == 2) {
            parallel_import.setVisibility(View.GONE);
            china_rule.setVisibility(View.VISIBLE);
            initViewChiaRule();
            initDataChinaRule();
        }
        // Type 3 takes the import path above and additionally shows this label.
        if (type == 3) {
            real_car_label.setVisibility(View.VISIBLE);
        }

        // setView uses banner and carDetailImageAdapter, which are assigned only here. The request
        // started above must therefore not deliver its result before onCreate returns.
        recyclerView = findViewById(R.id.recyclerview);
        banner = findViewById(R.id.banner);
        banner.setImageLoader(new PicassoImageLoader());
        // The banner starts with the still-empty picList; setView later passes it the loaded URLs
        // through update.
        banner.setImages(picList);
        banner.start();
        banner.isAutoPlay(false);
        banner.setBannerStyle(2);
        carDetailImageAdapter = new CarDetailImageAdapter(this, picDetialList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(carDetailImageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FirstPageDecoration(this));

        call_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(CarSourceDetailActivity.this);
                    return;
                }
                // The dialog lists telList, and its cancel button dismisses the dialog kept in
                // contactDialog.
                contactDialog = UIHelper.showContact(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消
                        contactDialog.dismiss();
                    }
                }, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picked number is kept in tel so the permission result below can use
                        // it.
                        tel = telList.get(position).getTel();
                        // From API 23 on, the CALL_PHONE grant is checked at run time: without it
                        // diallPhone is used, with it callPhone. Older versions always use
                        // callPhone.
                        if (Build.VERSION.SDK_INT > 22) {
                            int permissionCheck = ActivityCompat.checkSelfPermission(CarSourceDetailActivity.this, Manifest.permission.CALL_PHONE);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                                SystemUtils.diallPhone(CarSourceDetailActivity.this,telList.get(position).getTel());
                            } else {
                                SystemUtils.callPhone(CarSourceDetailActivity.this, telList.get(position).getTel());
                            }
                        } else {
                            SystemUtils.callPhone(CarSourceDetailActivity.this, telList.get(position).getTel());
                        }
                    }
                }, CarSourceDetailActivity.this, telList);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to request code 200 with the first permission granted, and then calls the
        // number last stored in tel.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //用户之前禁止了，现在重新允许了
            SystemUtils.callPhone(this, tel);
        }
    }

    /**
     * Builds the intent with the two extras onCreate reads: the type under BrandActivity.TYPE and
     * the id under carSourceID.
     */
    public static void show(Context context, int type, String carSourceID) {
        Intent intent = new Intent(context, CarSourceDetailActivity.class);
        intent.putExtra(BrandActivity.TYPE, type);
        intent.putExtra("carSourceID", carSourceID);
        context.startActivity(intent);
    }

    /**
     * Rebinds the heading views to their second set and binds the guide price and difference views
     * that only type 2 uses. The configure block is hidden.
     */
    private void initViewChiaRule() {
        rule = findViewById(R.id.rule2);

        name = findViewById(R.id.name2);
        year_and_other = findViewById(R.id.year_and_other2);
        price_guide = findViewById(R.id.price_guide);
        release_time = findViewById(R.id.release_time2);
        price = findViewById(R.id.price2);
        price_difference = findViewById(R.id.price_difference);

        configure_ll.setVisibility(View.GONE);
    }

    /**
     * Keeps the heading views bound in onCreate and shows the configure block; only rule is bound
     * differently from type 2.
     */
    private void initViewImport() {
        rule = findViewById(R.id.rule);

        configure_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Signs a map holding only sourceId and requests the details with the id and the current user
     * id. On success setView fills the shared views and fields, then setViewImport adds the
     * specification. On failure, unless the activity is finishing, -1 is posted to
     * netViewModel.netLiveData; reTryNet repeats the request.
     */
    private void initDataImport() {
        Map<String, String> M1 = new HashMap<>();
        M1.put("sourceId", carSourceID);
        MyNet.getNet().create(CarNetSerivice.class).getCarSoureDetailImport(MyNet.sign(M1), carSourceID, MyApplication.userId)
                .compose(RxSchedulers.<CarSourceDetailBean>io_main()).compose(RxUntil.<CarSourceDetailBean>handleResults())
                .subscribe(new Consumer<CarSourceDetailBean>() {
                    @Override
                    public void accept(CarSourceDetailBean carSourceDetailBean) throws Exception {
                        setView(carSourceDetailBean);
                        setViewImport(carSourceDetailBean);
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    /**
     * Same flow as initDataImport against the other endpoint. It ends in setViewChinaRule, which
     * builds carSourceBean and the price-difference bar.
     */
    private void initDataChinaRule() {
        Map<String, String> M1 = new HashMap<>();
        M1.put("sourceId", carSourceID);
        MyNet.getNet().create(CarNetSerivice.class).getCarSoureDetailChinaRule(MyNet.sign(M1), carSourceID, MyApplication.userId)
                .compose(RxSchedulers.<CarSourceDetailBean>io_main()).compose(RxUntil.<CarSourceDetailBean>handleResults())
                .subscribe(new Consumer<CarSourceDetailBean>() {
                    @Override
                    public void accept(CarSourceDetailBean carSourceDetailBean) throws Exception {
                        setView(carSourceDetailBean);
                        setViewChinaRule(carSourceDetailBean);
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    /**
     * Writes one response into every shared view and field. Both requests call it first, before
     * their own type-specific step.
     */
    private void setView(final CarSourceDetailBean carSourceDetailBean) {
        mcarSourceDetailBean = carSourceDetailBean;
        isServicePrice = carSourceDetailBean.getIsServicePrice();
        // The decorate price and advised sale price rows are hidden when their value is empty and
        // shown with the value otherwise.
        if (TextUtils.isEmpty(carSourceDetailBean.getDecoratePrice())) {
            add_ll.setVisibility(View.GONE);
        } else {
            add_ll.setVisibility(View.VISIBLE);
            add_price_tv.setText(carSourceDetailBean.getDecoratePrice() + "");
        }
        if (TextUtils.isEmpty(carSourceDetailBean.getAdviseSalePrice())) {
            retail_price_ll.setVisibility(View.GONE);
        } else {
            retail_price_ll.setVisibility(View.VISIBLE);
            retail_price_tv.setText(carSourceDetailBean.getAdviseSalePrice() + "");
        }
        shareTitle = carSourceDetailBean.getShareTitle();
        shareUrl = carSourceDetailBean.getShareUrl();
        shareContent = carSourceDetailBean.getShareContent();
        shareImageURL = carSourceDetailBean.getShareImageURL();
        guilde_price = carSourceDetailBean.getGuidancePrice();
        // Runs on each successful load, so a retry after a failure clears the no-network state.
        hideNoNet();
        if (carSourceDetailBean.getIsQuality() == 1) {
            isQualityView.setVisibility(View.VISIBLE);
        } else {
            isQualityView.setVisibility(View.GONE);
        }
        // The dealer row appears only when a party name exists. Clicking it opens that dealer by
        // partyId and name.
        if (TextUtils.isEmpty(carSourceDetailBean.getParty())) {
            dealer_ll.setVisibility(View.GONE);
        } else {
            dealer_ll.setVisibility(View.VISIBLE);
            dealer_tv.setText(carSourceDetailBean.getParty());
            dealer_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DealerActivity.show(CarSourceDetailActivity.this, carSourceDetailBean.getPartyId(), carSourceDetailBean.getParty());
                }
            });
        }
        // picList is cleared before refilling. picL2 collects the same URLs for the detail list
        // and the banner update.
        picList.clear();
        List<String> picL2 = new ArrayList<>();
        List<ImgBean> imgList = carSourceDetailBean.getImages();
        // With no images, a non-empty series URL is shown alone in the banner. It never reaches
        // the detail list, because the image check below requires real images.
        if (imgList == null || imgList.size() == 0) {
            if (carSourceDetailBean.getSeriesUrl() != null && !carSourceDetailBean.getSeriesUrl().equals("")) {
                picList.add(carSourceDetailBean.getSeriesUrl());
                picL2.add(carSourceDetailBean.getSeriesUrl());
            }
        } else {
            // Each URL is imagePathTitle followed by that image's originalImagePath.
            for (int i = 0; i < imgList.size(); i++) {
                picList.add(carSourceDetailBean.getImagePathTitle() + imgList.get(i).getOriginalImagePath());
                picL2.add(carSourceDetailBean.getImagePathTitle() + imgList.get(i).getOriginalImagePath());
            }
        }
        // With five images, the detail list gets the first two and more_pic is shown. Clicking it
        // appends the other three and reports an insertion of 3 items at position 2.
        if (picL2.size() > 2) {
            picDetialList.add(picL2.get(0));
            picDetialList.add(picL2.get(1));
            more_pic.setVisibility(View.VISIBLE);
            more_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button hides itself after appending, so the remaining range is inserted
                    // only once.
                    picDetialList.addAll(picL2.subList(2, picL2.size()));
                    carDetailImageAdapter.notifyItemRangeInserted(2, picL2.size() - 2);
                    more_pic.setVisibility(View.GONE);
                }
            });
        } else {
            if (imgList != null && imgList.size() != 0) {
                picDetialList.addAll(picL2);
            }
            more_pic.setVisibility(View.GONE);
        }

        // The banner is hidden when there is no URL at all, neither images nor series URL.
        if (picL2.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }

        carDetailImageAdapter.notifyDataSetChanged();
        banner.update(picL2);
        name.setText(carSourceDetailBean.getBrand());
        year_and_other.setText(carSourceDetailBean.getModel());
        release_time.setText(carSourceDetailBean.getTime());
        price.setText(carSourceDetailBean.getPrice());
        source.setText(carSourceDetailBean.getCarLocation());
        if (carSourceDetailBean.getBrightConfiguration() != null) {
            // Each single space widens to five for display, so "A B" becomes "A     B".
            configure.setText(carSourceDetailBean.getBrightConfiguration().replace(" ", "     "));
        } else {
            configure.setText("");
        }
        // Up to eight non-empty values, in this fixed order, become the grid cells. Empty ones are
        // skipped, so the later values move up.
        otherList.clear();
        if (!TextUtils.isEmpty(carSourceDetailBean.getSellArea())) {
            otherList.add(carSourceDetailBean.getSellArea());
        }
        if (!TextUtils.isEmpty(carSourceDetailBean.getProcedures())) {
            otherList.add(carSourceDetailBean.getProcedures());
        }
        if (!TextUtils.isEmpty(carSourceDetailBean.getPickTime())) {
            otherList.add(carSourceDetailBean.getPickTime());
        }
        if (!TextUtils.isEmpty(carSourceDetailBean.getInvoiceType())) {
            otherList.add(carSourceDetailBean.getInvoiceType());
        }
        if (!TextUtils.isEmpty(carSourceDetailBean.getInvoiceSource())) {
            otherList.add(carSourceDetailBean.getInvoiceSource());
        }
        if (!TextUtils.isEmpty(carSourceDetailBean.getProductTime())) {
            otherList.add(carSourceDetailBean.getProductTime());
        }
        if (!TextUtils.isEmpty(carSourceDetailBean.getIsStoreInsurance())) {
            otherList.add(carSourceDetailBean.getIsStoreInsurance());
        }
        if (!TextUtils.isEmpty(carSourceDetailBean.getIsStrongInsurance())) {
            otherList.add(carSourceDetailBean.getIsStrongInsurance());
        }
        otherAdapter.notifyDataSetChanged();

        // The same values also fill the separate labels, whether empty or not.
        can_sale_zone.setText(carSourceDetailBean.getSellArea());
        procedures.setText(carSourceDetailBean.getProcedures());
        pick_up_time.setText(carSourceDetailBean.getPickTime());
        ticket_open_way.setText(carSourceDetailBean.getInvoiceType());
        ticket_from.setText(carSourceDetailBean.getInvoiceSource());
        date_of_manufacture.setText(carSourceDetailBean.getProductTime());
        appearance_Appearance.setText(carSourceDetailBean.getColor());
        String rem = carSourceDetailBean.getRemarks();
        // Remarks and their title show only when the text is non-empty.
        if (rem == null || rem.equals("")) {
            remark_tite.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
        } else {
            remark_tite.setVisibility(View.VISIBLE);
            remark.setVisibility(View.VISIBLE);
            remark.setText(rem);
        }
        pzUrl = carSourceDetailBean.getPzUrl();
        // This only hides the entry; when a URL exists, the visibility set by the layout stays.
        if (pzUrl == null || pzUrl.equals("")) {
            configure_more.setVisibility(View.GONE);
            configure_more_line_ll.setVisibility(View.GONE);
        }
        // The listener reads the pzUrl field, so it opens whatever the latest load stored.
        configure_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetActivity.show(CarSourceDetailActivity.this, "配置详情", pzUrl);
            }
        });
        // telList always holds exactly one contact after this, even with an empty phone. call_tel
        // is hidden in that case, so the dialog cannot open with it.
        telList.clear();
        ContactBean contactBean = new ContactBean();
        contactBean.setTel(carSourceDetailBean.getTel());
        contactBean.setName("");
        telList.add(contactBean);
        if (carSourceDetailBean.getTel() == null || carSourceDetailBean.getTel().equals("")) {
            call_tel.setVisibility(View.GONE);
        } else {
            call_tel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Imported listings differ here only by the specification text, written into the rule view
     * bound in initViewImport.
     */
    private void setViewImport(CarSourceDetailBean carSourceDetailBean) {
        rule.setText(carSourceDetailBean.getSpecification());
    }

    /**
     * Converts the detail's display strings into the numbers carSourceBean carries for the share
     * dialog. For example, "1.5万下" becomes "1.5" and "3点上" becomes "3". Empty amounts and points
     * are copied as they are. A "电议" price becomes null on carSourceBean, and any other
     * price has 万 stripped there. Both beans must already be set before this runs.
     */
    private void setCarSourceBean() {
        if (TextUtils.isEmpty(mcarSourceDetailBean.getPrice())) {
            carSourceBean.setPrice(null);
        } else {
            if ("电议".equals(mcarSourceDetailBean.getPrice())) {
                carSourceBean.setPrice(null);
            } else {
                carSourceBean.setPrice(mcarSourceDetailBean.getPrice().replace("万", ""));
            }
        }
        if (TextUtils.isEmpty(mcarSourceDetailBean.getDiscountAmt())) {
            carSourceBean.setDiscountAmt(mcarSourceDetailBean.getDiscountAmt());
        } else {
            String s = mcarSourceDetailBean.getDiscountAmt();
            s = s.replace("万", "");
            s = s.replace("下", "");
            carSourceBean.setDiscountAmt(s);
        }
        if (TextUtils.isEmpty(mcarSourceDetailBean.getAddAmt())) {
            carSourceBean.setAddAmt(mcarSourceDetailBean.getAddAmt());
        } else {
            String s = mcarSourceDetailBean.getAddAmt();
            s = s.replace("万", "");
            s = s.replace("上", "");
            carSourceBean.setAddAmt(s);
        }

        if (TextUtils.isEmpty(mcarSourceDetailBean.getDiscountPoint())) {
            carSourceBean.setDiscountPoint(mcarSourceDetailBean.getDiscountPoint());
        } else {
            String s = mcarSourceDetailBean.getDiscountPoint();
            s = s.replace("点", "");
            s = s.replace("下", "");
            carSourceBean.setDiscountPoint(s);
        }
        if (TextUtils.isEmpty(mcarSourceDetailBean.getAddPoint())) {
            carSourceBean.setAddPoint(mcarSourceDetailBean.getAddPoint());
        } else {
            String s = mcarSourceDetailBean.getAddPoint();
            s = s.replace("点", "");
            s = s.replace("上", "");
            carSourceBean.setAddPoint(s);
        }
    }

    /**
     * Stores the bean, converts its amounts into carSourceBean, and then decides which difference
     * to show and in which direction.
     */
    private void setViewChinaRule(CarSourceDetailBean carSourceDetailBean) {
        carSourceBean = new CarSourceBean();
        mcarSourceDetailBean = carSourceDetailBean;
        setCarSourceBean();
        price_guide.setText("指导价：" + carSourceDetailBean.getGuidancePrice());
        int type = 0;
        String difference = "";
        // Checks run in a fixed order, and each later non-null value overwrites the earlier one.
        // Discounts win over additions, and points win over amounts. With addAmt "0.5万上" and
        // discountPoint "3点下" both set, the bar shows "3点下" as type 1. An empty string is still
        // non-null and counts.
        if (carSourceDetailBean.getAddAmt() != null) {
            difference = carSourceDetailBean.getAddAmt();
            type = 2;
        }
        if (carSourceDetailBean.getAddPoint() != null) {
            difference = carSourceDetailBean.getAddPoint();
            type = 2;
        }
        if (carSourceDetailBean.getDiscountAmt() != null) {
            difference = carSourceDetailBean.getDiscountAmt();
            type = 1;
        }
        if (carSourceDetailBean.getDiscountPoint() != null) {
            difference = carSourceDetailBean.getDiscountPoint();
            type = 1;
        }
        // Type 1 uses the discount background, icon and text colour; type 2 uses the add set.
        if (type == 1) {
            price_ll.setBackgroundResource(R.drawable.bg_detail_price_down);
            price_ic.setImageResource(R.drawable.ic_price_down);
            price_difference.setTextColor(getResources().getColor(R.color.price_down_txt));
        }
        if (type == 2) {
            price_ll.setBackgroundResource(R.drawable.bg_detail_price_up);
            price_ic.setImageResource(R.drawable.ic_price_up);
            price_difference.setTextColor(getResources().getColor(R.color.price_up_txt));
        }
        // With no difference at all the whole price bar is hidden.
        if (type == 0) {
            price_ll.setVisibility(View.GONE);
        } else {
            price_ll.setVisibility(View.VISIBLE);
        }
        price_difference.setText(difference);
        // Kept for both dialogs, which receive the text and its direction.
        price_difference_str = difference;
        price_difference_type = type;
    }

    /**
     * Repeats the request chosen by type, as onCreate does, without rebinding any views.
     */
    @Override
    protected void reTryNet() {
        if (type == 1 || type == 3) {
            initDataImport();
        }
        if (type == 2) {
            initDataChinaRule();
        }
    }

    /**
     * Releases the share API instance for this activity after the base class has cleaned up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Saves the offer described by bean and, on success, shares the link the server returns. The
     * title and content are built by the change-price dialog, and price is kept only for the
     * retry.
     */
    final void saveOfferPriceChange(SeekOfferBean bean, String price, String shareChanePriceTitle, String shareContentChangePrice,
                                    String adviseSalePrice, int isJoin) {

        //创建dialog show

        showLoading();

        // The map is signed empty; the bean travels as URL-encoded JSON together with the user id,
        // advised price and join flag.
        HashMap<String, String> M1 = new HashMap<>();
        MyNet.getNet().create(PublishNet.class).saveCarOfferShare(MyNet.sign(M1), PublishFindCarActivity.URLEncoded(JSON.toJSONString
                (bean)), MyApplication.userId,
                adviseSalePrice, isJoin)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<SharePriceChangeBean>() {
                    @Override
                    public void accept(SharePriceChangeBean sharePriceChangeBean) throws Exception {
                        // A result that arrives after the activity has begun finishing is dropped.
                        if (isFinishing()) {
                            return;
                        }

                        //隐藏dialog
                        dimiss();
                        // The shared link is the carURL from the response, while the image still
                        // comes from the loaded details.
                        ShareLiveUtils.shareView(CarSourceDetailActivity.this, sharePriceChangeBean.getCarURL(), shareContentChangePrice,
                                shareChanePriceTitle, shareImageURL);
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }

                    //隐藏dialog
                    dimiss();

                    // The snackbar stays until acted on; 重试 repeats the whole request with the
                    // same arguments.
                    Snackbar.make(back, e.getMessage(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveOfferPriceChange(bean, price, shareChanePriceTitle, shareContentChangePrice, adviseSalePrice, isJoin);
                                }
                            })
                            .show();
                }));
    }

    /**
     * Adds this listing to the user's store with the given price, the listing type and the
     * configuration, which the caller has already stripped and encoded.
     */
    final void joinMicoStore(String price, String configuration) {

        //创建dialog show

        showLoading();
        Map<String, String> M1 = new HashMap<>();
        // Unlike saveOfferPriceChange, the signed map carries the user id.
        M1.put("userId", MyApplication.userId);
        MyNet.getNet().create(PublishNet.class).joinCarStore(MyNet.sign(M1), MyApplication.userId, carSourceID, price, type, configuration)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean emptyBean) throws Exception {
                        if (isFinishing()) {
                            return;
                        }

                        //隐藏dialog
                        dimiss();
                        // Success shows a centred toast and leaves the screen as it is.
                        UIHelper.showToastAtCenter(CarSourceDetailActivity.this, "加入成功");
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }

                    //隐藏dialog
                    dimiss();

                    // As with saving the offer, 重试 repeats the call with the same price and
                    // configuration.
                    Snackbar.make(back, e.getMessage(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    joinMicoStore(price, configuration);
                                }
                            })
                            .show();
                }));
    }

}
