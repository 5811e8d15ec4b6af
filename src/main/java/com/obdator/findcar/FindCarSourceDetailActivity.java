/*
 * Shows the detail page of one car-search record and its price offers. The record id and type come
 * from launch extras or from the query of a view-action link. initView binds the views and, for
 * types 1, 2 and 3, calls initData; the network success callback then runs setView, setViewImport
 * and setViewChinaRule in that order. Those three fill findId, zdj, seriesName, telList and the
 * share fields, which the click handlers read later, so those handlers see null or empty values
 * until a load has succeeded. A successful result with request code 2 makes back navigation return
 * RESULT_OK with the latest offer count.
 */
package com.obdator.findcar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.car.CarDetailImageAdapter;
import com.obdator.car.CarSourceDetailActivity;
import com.obdator.car.bean.ContactBean;
import com.obdator.car.bean.ImgBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.SystemUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.filter.BrandActivity;
import com.obdator.findcar.bean.FindCarDetailBean;
import com.obdator.findcar.bean.OfferPriceBean;
import com.obdator.firstpage.FirstPageDecoration;
import com.obdator.personcenter.LoginActivity;
import com.obdator.publish.PublishNet;
import com.obdator.publish.bean.PublishSelectBean;
import com.obdator.umeng.ShareLiveUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindCarSourceDetailActivity extends BaseActivity {

    private Dialog contactDialog;
    private String tel;
    private RecyclerView recyclerView;
    private CarDetailImageAdapter carDetailImageAdapter;
    private TextView more_pic;
    private List<String> picList = new ArrayList<>();
    /**
     * Backing list handed to the image adapter in initView; setView clears and refills it rather
     * than reassigning it, so the adapter keeps seeing the same list.
     */
    private List<String> picDetialList = new ArrayList<>();
    private TextView id_tv;
    private TextView date_of_manufacture;
    private LinearLayout price_ll;
    private TextView price_guide;
    private ImageView price_ic;
    private View price_guide_ll;
    private GridView other_gv;
    private View other_ll, date_of_manufacture_ll;
    private TextView remark;
    private TextView remark_tite;
    private TextView pick_time_tv;
    private View share_view;
    private NestedScrollView nestedScrollView;
    private View no_must_top, no_must_content;
    private View pick_time_ll;
    private TextView out_time_tv;
    private TextView year_and_other;
    private TextView card_tv;
    private TextView ticket_from, ticket_open_way, procedures, can_sale_zone;
    private TextView price;
    private TextView appearance_Appearance;
    private TextView release_time;
    protected String modelName;
    private TextView rule;
    private TextView call_tel;
    private ListView offer_lv;
    protected CommonAdapter offerAdapter;
    private List<OfferPriceBean> offerPriceBeanList = new ArrayList<>();
    /**
     * Set only by a successful result with request code 2; finishBefore sends a result only when
     * this is true.
     */
    private boolean isOfferSuccess;
    private String shareTitle, shareUrl, shareImageURL, shareContent;
    private TextView offer_num_tv;
    private String findId;
    protected TextView offer_tv;
    /**
     * Loaded from the record; a value of 1 hides the offer button in setView.
     */
    private int isNotSelf;
    protected String carSourceID;
    private CommonAdapter otherAdapter;
    private List<PublishSelectBean> otherList = new ArrayList<>();
    private int offerNum;
    /**
     * Selects which sections load: 1 and 3 load without the price guide, 2 loads with it, and any
     * other value loads nothing.
     */
    protected int type = 0;
    protected boolean isfindCarTask;
    protected String orderNo;
    private View offer_root;
    protected String xcPriceDeposit;
    /**
     * Filled by setViewChinaRule and forwarded to the offer screen, so it stays null until the
     * first load succeeds.
     */
    String zdj;
    private String seriesName;
    protected int orderState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the isfindCarTask check, so type and orderNo are set even when no layout is
        // inflated.
        type = getIntent().getIntExtra(BrandActivity.TYPE, 0);
        orderNo = getIntent().getStringExtra("orderNo");
        // When this flag is true, the method returns before setContentView and initView, so no
        // view fields are bound and no data is requested.
        if (isfindCarTask) {
            return;
        }
        setContentView(R.layout.activity_find_car_source_detail);
        setTite("寻车详情");
        initView();
    }

    protected void initView() {
        more_pic = findViewById(R.id.more_pic);
        recyclerView = findViewById(R.id.recyclerview);
        carDetailImageAdapter = new CarDetailImageAdapter(this, picDetialList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(carDetailImageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FirstPageDecoration(this));
        share_view = findViewById(R.id.share_view);


        // Sharing is skipped until a load has supplied a non-empty shareUrl.
        share_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(shareUrl)) {
                    return;
                }
                ShareLiveUtils.shareView(FindCarSourceDetailActivity.this, shareUrl, shareContent, shareTitle, shareImageURL);
            }
        });
        offer_root = findViewById(R.id.offer_root);
        offer_tv = findViewById(R.id.offer_tv);
        offer_lv = findViewById(R.id.offer_lv);
        offer_num_tv = findViewById(R.id.offer_num_tv);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        no_must_top = findViewById(R.id.no_must_top);
        no_must_content = findViewById(R.id.no_must_content);
        id_tv = findViewById(R.id.id_tv);
        other_gv = findViewById(R.id.other_gv);
        other_ll = findViewById(R.id.other_ll);
        pick_time_ll = findViewById(R.id.pick_time_ll);

        date_of_manufacture_ll = findViewById(R.id.date_of_manufacture_ll);
        pick_time_tv = findViewById(R.id.pick_time_tv);
        out_time_tv = findViewById(R.id.out_time_tv);
        price_guide = findViewById(R.id.price_guide);
        price_guide_ll = findViewById(R.id.price_guide_ll);
        price_ic = findViewById(R.id.price_ic);
        price_ll = findViewById(R.id.price_ll);
        call_tel = findViewById(R.id.call_tel);
        date_of_manufacture = findViewById(R.id.date_of_manufacture);
        remark = findViewById(R.id.remark);
        remark_tite = findViewById(R.id.remark_tite);
        ticket_from = findViewById(R.id.ticket_from);
        ticket_open_way = findViewById(R.id.ticket_open_way);
        procedures = findViewById(R.id.procedures);
        can_sale_zone = findViewById(R.id.can_sale_zone);
        card_tv = findViewById(R.id.card_tv);
        appearance_Appearance = findViewById(R.id.appearance_Appearance);
        price = findViewById(R.id.price);
        release_time = findViewById(R.id.release_time);
        year_and_other = findViewById(R.id.year_and_other);

        // The extra written by initIntent is the default, but a view-action link overrides both
        // the id, taken from its findId parameter, and the type, parsed as an int from its type
        // parameter.
        carSourceID = getIntent().getStringExtra("carSourceID");
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                carSourceID = uri.getQueryParameter("findId");
                type = Integer.parseInt(uri.getQueryParameter("type"));
            }

        }
        otherAdapter = new CommonAdapter<PublishSelectBean>(this, otherList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean publishSelectBean, int pos) {
                holder.setText(R.id.tv, publishSelectBean.getName());
            }
        };
        other_gv.setAdapter(otherAdapter);

        rule = findViewById(R.id.rule);
        offer_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null token means nobody is logged in, so the login screen opens instead of the
                // offer screen.
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(FindCarSourceDetailActivity.this);
                    return;
                }
                // The sale-area label is read from card_tv as currently shown, together with
                // findId, zdj and seriesName, all of which setView and setViewChinaRule fill.
                FindCarOfferPriceActivity.show(FindCarSourceDetailActivity.this, type, "售卖区域: " + card_tv.getText(), findId, zdj, seriesName);
            }
        });
        offerAdapter = new CommonAdapter<OfferPriceBean>(this, offerPriceBeanList, R.layout.list_item_offer_price) {
            @Override
            public void convert(ViewHolder holder, OfferPriceBean o, int position) {
                holder.setText(R.id.time_tv, o.getTime());
                // Hands each row's contract view and offer data to sendContract, which is an empty
                // hook here, so rows show no contract content unless it is overridden.
                sendContract((TextView) holder.getView(R.id.send_contract), holder.getView(R.id.send_contract_ll), o.getPrice(), o.getSeekOfferId(), o.getOutColor(), o.getInColor());
                holder.setText(R.id.name_tv, o.getMobile());
                holder.setText(R.id.distance_tv, o.getMile());
                holder.setText(R.id.cost_tv, o.getLogisticsPrice());
                holder.setText(R.id.price_tv, o.getPrice() + "万");

                // INVISIBLE rather than GONE keeps the row's layout space when the mileage or
                // logistics value is empty.
                if (TextUtils.isEmpty(o.getMile())) {
                    holder.getView(R.id.distance_root).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.distance_root).setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(o.getLogisticsPrice())) {
                    holder.getView(R.id.cost_root).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.cost_root).setVisibility(View.VISIBLE);
                }
            }
        };
        offer_lv.setAdapter(offerAdapter);
        offerAdapter.notifyDataSetChanged();
        offer_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                OfferPriceBean bean = offerPriceBeanList.get(pos);
                // Any non-zero is_effective value blocks the detail screen and shows the server's
                // message in a one-button dialog instead.
                if (bean.getIs_effective() != 0) {
                    UIHelper.showCustomDialogOneOption(FindCarSourceDetailActivity.this, "提示", bean.getMessage(), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return;
                }
                CarSourceDetailActivity.show(FindCarSourceDetailActivity.this, type, bean.getSeekOfferId());
                if (MyApplication.getToken() == null || isNotSelf != 1 && bean.getIsNotSelfOffer() != 1) {
                    TextUtils.isEmpty(MyApplication.getToken());
                }
            }
        });
        // Types 1 and 3 load immediately and hide the price guide; type 2 first runs
        // initViewChiaRule, which does nothing here, then loads and shows the guide.
        if (type == 1 || type == 3) {

            initData();
            price_guide_ll.setVisibility(View.GONE);
        }
        if (type == 2) {
            initViewChiaRule();
            initData();
            price_guide_ll.setVisibility(View.VISIBLE);
        }
        call_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Calling also requires a login, checked the same way as the offer button.
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(FindCarSourceDetailActivity.this);
                    return;
                }
                contactDialog = UIHelper.showContact(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();
                    }
                }, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The chosen number is stored in tel, so a later permission result can
                        // dial it.
                        tel = telList.get(i).getTel();
                        // API levels above 22 grant CALL_PHONE at run time. With the permission
                        // granted, the call is placed directly; without it, diallPhone is used
                        // instead. Older levels grant the permission at install, so they always
                        // call directly.
                        if (Build.VERSION.SDK_INT > 22) {
                            if (ActivityCompat.checkSelfPermission(FindCarSourceDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                SystemUtils.callPhone(FindCarSourceDetailActivity.this, telList.get(i).getTel());
                            } else {
                                SystemUtils.diallPhone(FindCarSourceDetailActivity.this, telList.get(i).getTel());
                            }
                        } else {
                            SystemUtils.callPhone(FindCarSourceDetailActivity.this, telList.get(i).getTel());
                        }

                    }
                }, FindCarSourceDetailActivity.this, telList);

            }


        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 200 is answered by calling the number saved in tel by the last contact pick,
            // and only if the first result is a grant.
            case 200:
                boolean b = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (b) {
                    SystemUtils.callPhone(this, tel);
                }
                break;
            default:break;
        }
    }

    private void initViewChiaRule() {
    }

    /**
     * Both result-returning overloads use request code 4, so the caller can pick up the offerNum
     * extra that finishBefore sets.
     */
    public static void show(Fragment fragment, int type, String findCarId) {
        Intent intent = new Intent(fragment.getContext(), FindCarSourceDetailActivity.class);
        initIntent(intent, type, findCarId);

        fragment.startActivityForResult(intent, 4);
    }

    public static void show(Activity activity, int type, String findCarId) {
        Intent intent = new Intent(activity, FindCarSourceDetailActivity.class);
        initIntent(intent, type, findCarId);

        activity.startActivityForResult(intent, 4);
    }

    /**
     * Unlike the other overloads, this one adds orderNo, which onCreate reads, and starts the
     * screen without asking for a result.
     */
    public static void show(Context context, int type, String carSourceID, String orderNo) {
        Intent intent = new Intent(context, FindCarSourceDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        initIntent(intent, type, carSourceID);
        notification(intent);
        context.startActivity(intent);
    }

    /**
     * These two extra keys are the ones onCreate and initView read back.
     */
    protected static void initIntent(Intent intent, int type, String carSourceID) {
        intent.putExtra(BrandActivity.TYPE, type);
        intent.putExtra("carSourceID", carSourceID);
    }

    protected void initData() {
        // Only carType is signed. The id, order number, user id and the constant 1 travel as
        // separate arguments.
        Map map = new HashMap();
        map.put("carType", "" + type);
        MyNet.getNet().create(PublishNet.class).seekCarDetail(MyNet.sign(map), type, carSourceID, orderNo, MyApplication.userId, 1)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<FindCarDetailBean>() {
                    @Override
                    public void accept(FindCarDetailBean vo) throws Exception {
                        // The order matters: setView fills the lists and fields, then
                        // setViewImport and setViewChinaRule add the specification and the guide
                        // price.
                        setView(vo);
                        setViewImport(vo);
                        setViewChinaRule(vo);
                    }
                }, new RxException(e -> {
                    // Failures that arrive after the page has started finishing are ignored.
                    // Otherwise the loading indicator is dismissed and -1 is posted to the shared
                    // net LiveData, whose retry reaches reTryNet.
                    if (isFinishing())
                        return;
                    dimiss();
                    netViewModel.netLiveData.postValue(-1);
                }));
    }


    protected void setView(FindCarDetailBean carSourceDetailVO) {
        // Status 5 hides the offer button; isNotSelf == 1 below can hide it too, and this method
        // never shows it again.
        if (carSourceDetailVO.getStatus() == 5) {
            offer_tv.setVisibility(View.GONE);
        }
        picList.clear();
        picDetialList.clear();
        List<String> allPicList = new ArrayList<>();
        List<ImgBean> images = carSourceDetailVO.getImages();
        if (images != null && images.size() != 0) {
            for (ImgBean pic : images) {
                // Each full image URL is the record's path prefix joined with the image's original
                // path.
                picList.add(carSourceDetailVO.getImagePathTitle() + pic.getOriginalImagePath());
                allPicList.add(carSourceDetailVO.getImagePathTitle() + pic.getOriginalImagePath());
            }
        }
        // Show only the first two images until "more" is tapped
        if (allPicList.size() > 2) {
            // Example: with 5 images, rows 0 and 1 show at first. Tapping "more" appends the other
            // 3 and reports 3 items inserted at position 2, then hides the button. allPicList is
            // captured per load, so each reload installs a listener for its own list.
            picDetialList.add(allPicList.get(0));
            picDetialList.add(allPicList.get(1));
            more_pic.setVisibility(View.VISIBLE);
            more_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picDetialList.addAll(allPicList.subList(2, allPicList.size()));
                    carDetailImageAdapter.notifyItemRangeInserted(2, allPicList.size() - 2);
                    more_pic.setVisibility(View.GONE);
                }
            });
        } else {
            // With zero, one or two images, all are shown and the more button stays hidden.
            if (images != null && images.size() != 0)
                picDetialList.addAll(allPicList);
            more_pic.setVisibility(View.GONE);
        }
        carDetailImageAdapter.notifyDataSetChanged();

        shareTitle = carSourceDetailVO.getShareTitle();
        shareUrl = carSourceDetailVO.getShareUrl();
        shareContent = carSourceDetailVO.getShareContent();
        shareImageURL = carSourceDetailVO.getShareImageURL();
        // The id is turned into a string because the offer screen takes findId as text.
        findId = carSourceDetailVO.getId() + "";
        isNotSelf = carSourceDetailVO.getIsNotSelf();
        orderState = carSourceDetailVO.getStatus();
        xcPriceDeposit = carSourceDetailVO.getXcPriceDeposit();
        if (isNotSelf == 1) {
            offer_tv.setVisibility(View.GONE);
        }
        // Cleared before the count check, so a reload with zero offers empties the list as well as
        // hiding the section.
        offerPriceBeanList.clear();
        offerNum = carSourceDetailVO.getOfferNum();
        if (carSourceDetailVO.getOfferNum() > 0) {
            offer_root.setVisibility(View.VISIBLE);
            // offerNum is also what finishBefore returns, so after a reload the caller gets the
            // fresh count.
            offerPriceBeanList.addAll(carSourceDetailVO.getOfferList());
            offerAdapter.notifyDataSetChanged();
            offer_num_tv.setText(carSourceDetailVO.getOfferNum() + "");
        } else {
            offer_root.setVisibility(View.GONE);
        }
        id_tv.setText("ID: " + carSourceDetailVO.getId());
        out_time_tv.setText(carSourceDetailVO.getEndTime());
        card_tv.setText(carSourceDetailVO.getLicenseArea());
        // Counts optional sections that are empty; all four empty hides the block
        int noMustTag = 0;
        // A null or empty required list hides the grid and counts as one empty optional section.
        if (carSourceDetailVO.getRequiredList() != null && carSourceDetailVO.getRequiredList().size() != 0) {
            other_ll.setVisibility(View.VISIBLE);
            otherList.clear();
            otherList.addAll(carSourceDetailVO.getRequiredList());
            otherAdapter.notifyDataSetChanged();
        } else {
            noMustTag++;
            other_ll.setVisibility(View.GONE);

        }

        if (carSourceDetailVO.getPickTime() == null) {
            pick_time_ll.setVisibility(View.GONE);
            noMustTag++;
        } else {
            pick_time_ll.setVisibility(View.VISIBLE);
            pick_time_tv.setText(carSourceDetailVO.getPickTime());
        }
        modelName = carSourceDetailVO.getModelName();
        seriesName = carSourceDetailVO.getSeriesName();
        year_and_other.setText(modelName);
        release_time.setText(carSourceDetailVO.getCreateTime());
        // A null price shows fixed placeholder text in place of a number.
        if (carSourceDetailVO.getPrice() == null) {
            price.setText("电议");
        } else {
            price.setText(carSourceDetailVO.getPrice());
        }
        if (carSourceDetailVO.getProductTime() == null) {
            date_of_manufacture_ll.setVisibility(View.GONE);
            noMustTag++;
        } else {
            date_of_manufacture_ll.setVisibility(View.VISIBLE);
            date_of_manufacture.setText(carSourceDetailVO.getProductTime());
        }
        appearance_Appearance.setText(carSourceDetailVO.getColor());
        if (carSourceDetailVO.getRemarks() == null || carSourceDetailVO.getRemarks().equals("")) {
            remark_tite.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
            noMustTag++;
        } else {
            remark_tite.setVisibility(View.VISIBLE);
            remark.setVisibility(View.VISIBLE);
            remark.setText(carSourceDetailVO.getRemarks());
        }

        // Example: a record with required items but no pick time, production time or remarks gives
        // a count of 3, so the optional header and content stay visible.
        if (noMustTag == 4) {
            no_must_top.setVisibility(View.GONE);
            no_must_content.setVisibility(View.GONE);
        } else {
            no_must_top.setVisibility(View.VISIBLE);
            no_must_content.setVisibility(View.VISIBLE);
        }
        // Rebuilt on each load with exactly one entry for the record's mobile number, even when
        // that number is null, so the contact dialog always has one row.
        telList.clear();
        ContactBean contactBean = new ContactBean();
        contactBean.setTel(carSourceDetailVO.getMobile());
        contactBean.setName("");
        telList.add(contactBean);
        // The call button is only ever made visible here, when a non-empty mobile number exists;
        // nothing in this class hides it again.
        if (!(carSourceDetailVO.getMobile() == null) && !carSourceDetailVO.getMobile().equals("")) {
            call_tel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by setView, which fills it, and the contact dialog, which reads the chosen entry.
     */
    private List<ContactBean> telList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, whatever its request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request codes 1 and 2 both reload the detail; only code 2 also marks a successful offer
        // for finishBefore.
        if (requestCode == 1 || requestCode == 2) {
            initData();
        }
        if (requestCode == 2) {
            isOfferSuccess = true;
        }
    }

    protected void setViewImport(FindCarDetailBean carSourceDetailVO) {
        // Shows the record's specification text in the rule view.
        rule.setText(carSourceDetailVO.getSpecification());
    }

    /**
     * Called once per offer row from the adapter; it does nothing here, so contract views are left
     * as the row layout sets them.
     */
    protected void sendContract(TextView contract, View send_contract_ll, final String price, final String seekOfferId, String outColor, String inColor) {

    }

    protected void setViewChinaRule(FindCarDetailBean carSourceDetailVO) {
        // Stored even when the guide view is missing, because the offer button still forwards zdj.
        zdj = carSourceDetailVO.getZdj();
        if (price_guide != null) {
            price_guide.setText(carSourceDetailVO.getZdj());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishBefore so that a successful offer can set the result before
        // closing; returning false keeps the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBefore();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void finishBefore() {
        // Without a successful offer, no result is set before the screen finishes.
        if (isOfferSuccess) {
            Intent intent = new Intent();
            intent.putExtra("offerNum", offerNum);
            setResult(RESULT_OK, intent);

        }
        finish();
    }

    @Override
    protected void reTryNet() {
        // A retry repeats the same request with the current type, carSourceID and orderNo.
        initData();
    }
}
