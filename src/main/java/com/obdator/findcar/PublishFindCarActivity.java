/*
 * Runs the screen for publishing a car-seeking request, or editing one when a sourceId is passed
 * in. initData loads the option lists and any saved request from the server, fills the grids and
 * then calls showOlder to restore earlier choices. carSourceBean is the shared draft: grid clicks,
 * the region picker, the colour result and the price observer all write into it. Publishing checks
 * login, then calls photoFragment.submit(). The picListLiveData observer collects the uploaded
 * image ids and calls publishFindCar, which serialises the draft to JSON, URL-encodes it and posts
 * it together with findWay.
 */
package com.obdator.findcar;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.BusinessUtils;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.androidpickers.AddressPickTask;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.ResultCallBack;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.bean.PublishFindCarBean;
import com.obdator.findcar.bean.SeekCarBean;
import com.obdator.personcenter.LoginActivity;
import com.obdator.publish.OuterActivity;
import com.obdator.publish.PublishNet;
import com.obdator.publish.bean.PriceOfferParamBean;
import com.obdator.publish.bean.PublishSelectBean;
import com.obdator.publish.bean.UpdateImgBean;
import com.obdator.publish.fragment.PublishChinaRuleFragment;
import com.obdator.publish.fragment.PublishImportFragment;
import com.obdator.publish.fragment.TakePhotosFragment;
import com.obdator.publish.viewmodel.PublishFragmentViewModel;
import com.obdator.publish.viewmodel.TakePhotoViewModel;
import com.obdator.publishsuccess.PublishSuccessActivity;
import com.obdator.publishsuccess.ShareBean;
import com.obdator.wallet.WalletActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most handlers do nothing useful until carSourceBean exists. It is only assigned inside
 * initData's success path, so a non-null carSourceBean also means publishBean and every option
 * list have been loaded.
 */
public class PublishFindCarActivity extends BaseActivity {
    private int carType;//1.进口车，2.国产车
    /**
     * Read from the launching intent. It is forwarded to PublishSuccessActivity after a new
     * request is published.
     */
    private int isFindCar = 0;
    private TextView model_tv;
    private TextView gold_price_tv, gold_tv, free_tv, general_tv;
    private View price_guide_ll, find_gold_ll, find_general_ll;
    private EditText note_et;
    private TextView price_guide_tv, card_tv, color_tv;
    private View card_ll, color_ll;
    /**
     * modelId and sourceId come from the intent and are copied into carSourceBean at publish time
     * only when non-null. An empty sourceId means a new request, and a non-empty one means an
     * edit.
     */
    private String model, modelId, sourceId, ruleName, brandName;
    private GridView date_of_manufacture_gv, other_gv, pick_car_area_gv, valid_time_gv, time_gv;
    private PublishFragmentViewModel publishFragmentViewModel;
    private TakePhotoViewModel takePhotoViewModel;
    private String shareContent, shareTitle, shareImageURL, shareUrl;
    //  存储颜色
    private String outStr;
    private String inStr;
    ImageView gold_iv, general_iv;
    //寻车方式：2.金牌寻车，1.普通寻车
    private int findWay = 2;
    /**
     * Whole server response from initData. The price observer and showOlder read the guide price
     * (getZdj) and saved data from it.
     */
    private PublishFindCarBean publishBean;
    /**
     * The request being built and later posted. It comes from the server on edit, or is created in
     * showOlder when the server sends none.
     */
    private SeekCarBean carSourceBean;
    /**
     * Each list backs one grid through the adapter of the same name. initData clears and refills
     * them in place, so the adapters keep pointing at the same list objects.
     */
    private List<String> colorList = new ArrayList<>();
    private List<PublishSelectBean> pickCarAreaList = new ArrayList<>();
    private List<PublishSelectBean> validTimeList = new ArrayList<>();
    private List<PublishSelectBean> timeList = new ArrayList<>();
    private List<PublishSelectBean> otherList = new ArrayList<>();
    private List<PublishSelectBean> manufactureList = new ArrayList<>();
    private CommonAdapter otherAdapter, pickCarAreaAdapter, validTimeAdapter, timeAdapter, manufactureAdapter;
    private FragmentManager fragmentManager;
    private PublishChinaRuleFragment chinaRuleFragment;
    private PublishImportFragment importFragment;
    private List<String> imgIds = new ArrayList<>();//图片id保存的集合
    TakePhotosFragment photoFragment;
    private TextView gold_info_tv, publish_tv;
    private View rl, optional_root_ll, publish_way_title_ll, publish_way_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The photo fragment is attached before anything else because the publish button and the
        // result handlers call photoFragment.submit().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_find_car);
        setTite("发布寻车");
        //初始化拍照和图片选择的fragment
        photoFragment = TakePhotosFragment.newInstance("", "");
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.pic_fl, photoFragment).commit();
        rl = findViewById(R.id.rl);
        gold_info_tv = findViewById(R.id.gold_info_tv);
        optional_root_ll = findViewById(R.id.optional_root_ll);
        // Optional fields stay hidden until rl is tapped. Tapping swaps rl for the optional block,
        // and nothing hides the block again.
        optional_root_ll.setVisibility(View.GONE);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optional_root_ll.setVisibility(View.VISIBLE);
                rl.setVisibility(View.GONE);
            }
        });
        publish_way_title_ll = findViewById(R.id.publish_way_title_ll);
        publish_way_ll = findViewById(R.id.publish_way_ll);
        gold_price_tv = findViewById(R.id.gold_price_tv);
        gold_tv = findViewById(R.id.gold_tv);
        free_tv = findViewById(R.id.free_tv);
        general_tv = findViewById(R.id.general_tv);
        gold_iv = findViewById(R.id.gold_iv);
        general_iv = findViewById(R.id.general_iv);
        find_gold_ll = findViewById(R.id.find_gold_ll);
        find_general_ll = findViewById(R.id.find_general_ll);
        find_gold_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only findWay affects the request; it is sent as a string at publish time. The
                // rest of this listener, and the matching one below, swap colours, icons and
                // backgrounds so the chosen card looks highlighted.
                findWay = 2;
                gold_price_tv.setTextColor(getResources().getColor(R.color.gold));
                gold_tv.setTextColor(getResources().getColor(R.color.gold));
                gold_iv.setImageResource(R.drawable.ic_find_way_choosed);
                general_iv.setImageResource(R.drawable.ic_find_way_choose);
                free_tv.setTextColor(getResources().getColor(R.color.scolor));
                general_tv.setTextColor(getResources().getColor(R.color.scolor));
                find_gold_ll.setBackgroundResource(R.drawable.bg_find_gold);
                find_general_ll.setBackgroundResource(R.drawable.bg_find_general);
            }
        });
        find_general_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findWay = 1;
                gold_price_tv.setTextColor(getResources().getColor(R.color.scolor));
                gold_tv.setTextColor(getResources().getColor(R.color.scolor));
                gold_iv.setImageResource(R.drawable.ic_find_way_choose);
                general_iv.setImageResource(R.drawable.ic_find_way_choosed);
                free_tv.setTextColor(getResources().getColor(R.color.gold));
                general_tv.setTextColor(getResources().getColor(R.color.gold));
                find_general_ll.setBackgroundResource(R.drawable.bg_find_gold);
                find_gold_ll.setBackgroundResource(R.drawable.bg_find_general);
            }
        });
        price_guide_ll = findViewById(R.id.price_guide_ll);
        price_guide_tv = findViewById(R.id.price_guide_tv);
        time_gv = findViewById(R.id.time_gv);
        card_ll = findViewById(R.id.card_ll);
        card_tv = findViewById(R.id.card_tv);
        note_et = findViewById(R.id.note_et);
        publish_tv = findViewById(R.id.publish_tv);
        model_tv = findViewById(R.id.model_tv);
        color_tv = findViewById(R.id.color_tv);
        date_of_manufacture_gv = findViewById(R.id.date_of_manufacture_gv);
        other_gv = findViewById(R.id.other_gv);
        valid_time_gv = findViewById(R.id.valid_time_gv);
        color_ll = findViewById(R.id.color_ll);
        model = getIntent().getStringExtra("model");
        // The field's own value, 0, is the default. If the intent has no carType, neither the
        // import nor the domestic fragment is attached and the guide price row keeps its layout
        // visibility.
        carType = getIntent().getIntExtra("carType", carType);
        modelId = getIntent().getStringExtra("modelId");
        sourceId = getIntent().getStringExtra("sourceId");//寻车id
        ruleName = getIntent().getStringExtra("ruleName");

        isFindCar = getIntent().getIntExtra("isFindCar", 0);
        brandName = getIntent().getStringExtra("brandName");

        if (isFindCar > 0) {
            setTite("发布寻车");
        }

        //进口车隐藏指导底价
        if (carType == 1) {
            price_guide_ll.setVisibility(View.GONE);
        }
        if (carType == 2) {
            price_guide_ll.setVisibility(View.VISIBLE);
        }
        card_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddressPicker();
            }
        });
        pick_car_area_gv = findViewById(R.id.pick_car_area_gv);
        publishFragmentViewModel = ViewModelProviders.of(this).get(PublishFragmentViewModel.class);
        //监听fragment里面数据的改变，display
        publishFragmentViewModel.priceLiveData.observe(this, new Observer<PriceOfferParamBean>() {
            @Override
            public void onChanged(@Nullable PriceOfferParamBean priceOfferParamBean) {
                if (carSourceBean == null) {
                    return;
                }
                // A reset clears all five price fields, whatever the car type.
                if (priceOfferParamBean.isReset()) {
                    carSourceBean.setAddAmt(null);
                    carSourceBean.setAddPoint(null);
                    carSourceBean.setDiscountAmt(null);
                    carSourceBean.setDiscountPoint(null);
                    carSourceBean.setPrice(null);
                } else {
                    //进口车处理专用
                    if (carType == 1) {
                        // Import cars keep only a direct price. For example, directPrice 32.5 is
                        // stored as "32.5", and 0 or less clears it.
                        if (priceOfferParamBean.getDirectPrice() > 0) {
                            carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                        } else {
                            carSourceBean.setPrice(null);
                        }
                    }

                    //国产车规则处理专用
                    if (carType == 2) {
                        //国产车计算网上价格
                        double showPriceFroNet = priceOfferParamBean.getShowPriceFroNetByGuidePirce(publishBean.getZdj());

                        if (showPriceFroNet > 0) {
                            carSourceBean.setPrice(showPriceFroNet + "");
                        } else if (showPriceFroNet == 0) {
                            carSourceBean.setPrice("0");
                        } else {
                            carSourceBean.setPrice(showPriceFroNet + "");
                        }

                        if (priceOfferParamBean.getDirectPrice() > 0) {
                            carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                        }

                        // Each markup or discount amount or point is stored only when positive.
                        // Zero or negative clears the field, so the server never receives a 0
                        // adjustment.
                        if (priceOfferParamBean.getDownMoney() > 0) {
                            carSourceBean.setDiscountAmt(priceOfferParamBean.getDownMoney() + "");
                        } else {
                            carSourceBean.setDiscountAmt(null);
                        }

                        if (priceOfferParamBean.getUpMoney() > 0) {
                            carSourceBean.setAddAmt(priceOfferParamBean.getUpMoney() + "");
                        } else {
                            carSourceBean.setAddAmt(null);
                        }

                        if (priceOfferParamBean.getUpPoint() > 0) {
                            carSourceBean.setAddPoint(priceOfferParamBean.getUpPoint() + "");
                        } else {
                            carSourceBean.setAddPoint(null);
                        }

                        if (priceOfferParamBean.getDownPoint() > 0) {
                            carSourceBean.setDiscountPoint(priceOfferParamBean.getDownPoint() + "");
                        } else {
                            carSourceBean.setDiscountPoint(null);
                        }
                    }
                }
            }
        });

        model_tv.setText(model);
        // initData runs before the adapters below are created, but its results arrive
        // asynchronously on the main thread. By the time the callback calls notifyDataSetChanged,
        // the adapters exist.
        initData();
        publish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PublishFindCarActivity.this, "publish_findcar_" + carType);// 发布寻车统计 按carType区分类型
                // With no token the user is sent to log in and nothing is submitted. Otherwise
                // submit() starts the path that ends in the picListLiveData observer calling
                // publishFindCar.
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PublishFindCarActivity.this);
                } else {
                    photoFragment.submit();
                }
            }
        });
        color_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == carSourceBean) {
                    UIHelper.showToastAtCenter(PublishFindCarActivity.this, "请先确保网络连接");
                } else {
                    // The colour choice comes back through onActivityResult, which handles request
                    // code 12.
                    OuterActivity.show(PublishFindCarActivity.this, 1, colorList);
                }

            }
        });
        // All five adapters render the same way: each cell shows getName(). The value sent to the
        // server is getInfo().
        otherAdapter = new CommonAdapter<PublishSelectBean>(PublishFindCarActivity.this, otherList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean item, int position) {
                holder.setText(R.id.tv, item.getName());
            }
        };
        pickCarAreaAdapter = new CommonAdapter<PublishSelectBean>(PublishFindCarActivity.this, pickCarAreaList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean item, int position) {
                holder.setText(R.id.tv, item.getName());
            }
        };
        validTimeAdapter = new CommonAdapter<PublishSelectBean>(PublishFindCarActivity.this, validTimeList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean item, int position) {
                holder.setText(R.id.tv, item.getName());
            }
        };
        timeAdapter = new CommonAdapter<PublishSelectBean>(PublishFindCarActivity.this, timeList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean item, int position) {
                holder.setText(R.id.tv, item.getName());
            }
        };
        manufactureAdapter = new CommonAdapter<PublishSelectBean>(PublishFindCarActivity.this, manufactureList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean item, int position) {
                holder.setText(R.id.tv, item.getName());
            }
        };

        // All grids are single-choice except other_gv. That grid is multiple-choice, and its
        // checked positions are read together in publishFindCar.
        date_of_manufacture_gv.setAdapter(manufactureAdapter);
        date_of_manufacture_gv.setSelected(true);
        date_of_manufacture_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        other_gv.setAdapter(otherAdapter);
        other_gv.setSelected(true);
        other_gv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        valid_time_gv.setAdapter(validTimeAdapter);
        valid_time_gv.setSelected(true);
        valid_time_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        time_gv.setAdapter(timeAdapter);
        time_gv.setSelected(true);
        time_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        pick_car_area_gv.setAdapter(pickCarAreaAdapter);
        pick_car_area_gv.setSelected(true);
        pick_car_area_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // This only marks the first cell as checked in the grid. It does not write a pick area
        // into carSourceBean; the bean changes only on a click or when showOlder restores a saved
        // value.
        pick_car_area_gv.setItemChecked(0, true);

        //提货地点
        pick_car_area_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each single-choice grid copies the clicked item's getInfo() straight into the
                // draft, so the last click wins.
                carSourceBean.setPickArea(pickCarAreaList.get(i).getInfo());
            }
        });

        valid_time_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setReleaseTime(validTimeList.get(i).getInfo());
            }
        });
        //提货时间
        time_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setPickTime(timeList.get(i).getInfo());
            }
        });

        //其它要求为多选，提交时统一读取
        other_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        //生产日期
        date_of_manufacture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setProductTime(manufactureList.get(i).getInfo());
            }
        });
        fragmentManager = getSupportFragmentManager();
        // The pricing fragment depends on carType. Both fragments replace the same container
        // R.id.fl and talk back through publishFragmentViewModel.
        if (carType == 1) {
            importView();
        }
        if (carType == 2) {
            chinaRuleView();
        }
        takePhotoViewModel = ViewModelProviders.of(this).get(TakePhotoViewModel.class);
        takePhotoViewModel.picListLiveData.observe(this, new Observer<List<UpdateImgBean>>() {
            @Override
            public void onChanged(@Nullable List<UpdateImgBean> updateImgBeans) {
                // The id list is rebuilt on every emission, so submitting several times does not
                // pile up duplicate ids. Only images flagged as uploaded with a non-empty original
                // path are kept, and their ids are sent as strings.
                imgIds.clear();
                for (UpdateImgBean bean : updateImgBeans) {
                    if (bean.isUpload() && !"".equals(bean.getRealOriginalImagePath())) {
                        imgIds.add(bean.getId() + "");
                    }
                }
                // This observer is the only caller of publishFindCar. Every publish, including
                // retries and resubmits, goes through a picture-list update.
                publishFindCar();
            }
        });

    }

    /**
     * Starts the screen with request code 17, so the caller can tell when this screen finishes.
     */
    public static void show(Activity activity, int carType, String model, String modelId, String sourceId, String ruleName, int isFindCar, String brandName) {
        Intent intent = new Intent(activity, PublishFindCarActivity.class);
        intent.putExtra("carType", carType);
        intent.putExtra("model", model);
        intent.putExtra("modelId", modelId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("ruleName", ruleName);
        intent.putExtra("isFindCar", isFindCar);
        intent.putExtra("brandName", brandName);
        activity.startActivityForResult(intent, 17);
    }


    /**
     * This overload adds no brandName extra, so brandName is null for these launches when
     * chinaRuleView checks it.
     */
    public static void show(Fragment fragment, int carType, String model, String modelId, String sourceId, String ruleName, int isFindCar) {
        Intent intent = new Intent(fragment.getContext(), PublishFindCarActivity.class);
        intent.putExtra("carType", carType);
        intent.putExtra("model", model);
        intent.putExtra("modelId", modelId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("ruleName", ruleName);
        intent.putExtra("isFindCar", isFindCar);
        fragment.startActivityForResult(intent, 17);
    }

    //进口车
    private void importView() {
        fragmentManager.beginTransaction().replace(R.id.fl, importFragment = PublishImportFragment.newInstance("isFindCar", "")).commit();
    }

    //国产车
    private void chinaRuleView() {
        // The third argument is 1 when BusinessUtils.isBBA accepts brandName, and 0 otherwise.
        fragmentManager.beginTransaction().replace(R.id.fl, chinaRuleFragment = PublishChinaRuleFragment.newInstance("NoBottomLine", "", BusinessUtils.isBBA(brandName) ? 1 : 0, true)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled colour choice, so the
        // draft stays as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Returning from the wallet with OK runs the publish path again through the photo
        // fragment, so a request refused for low balance is retried after topping up.
        if (requestCode == Request_Code_Wallet) {
            if (photoFragment != null) {
                photoFragment.submit();
            }
        }
        if (requestCode == Request_Code_Publish_Suc) {
            // The success screen's result data is passed on unchanged to whoever launched this
            // screen, and this screen closes too.
            setResult(RESULT_OK, data);
            finish();
        }
        if (requestCode == 1) {
            if (photoFragment != null) {
                photoFragment.submit();
            }
        }
        //存储车颜色
        if (requestCode == 12) {
            outStr = data.getExtras().getString("outStr");
            inStr = data.getExtras().getString("inStr");
            // Shows "outer/inner". For example, outStr 白 with no inStr shows "白/". If both are 不限,
            // a single 不限 replaces the text. Both values are also stored on the draft.
            if (inStr != null) {
                color_tv.setText(outStr + "/" + inStr);
            } else {
                color_tv.setText(outStr + "/");
            }
            if ("不限".equals(outStr) && "不限".equals(inStr)) {
                color_tv.setText("不限");
            }
            carSourceBean.setOutColor(outStr);
            carSourceBean.setInColor(inStr);
        }
    }

    final void initData() {
        showLoading("正在加载数据请稍后");
        // The loading dialog cannot be dismissed by the user. Only dimiss() in the success or
        // error path closes it.
        progressDialog.setCancelable(false);
        Map<String, String> parameter = new HashMap<>();
        parameter.put("carType", "" + carType);
        // The signed map carries only carType. carType, modelId and sourceId are also passed as
        // separate arguments.
        MyNet.getNet().create(PublishNet.class).jumpToPublishFindCarSource(MyNet.sign(parameter), carType, modelId, sourceId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<PublishFindCarBean>() {
                    @Override
                    public void accept(PublishFindCarBean bean) throws Exception {
                        publishBean = bean;
                        carSourceBean = bean.getSeekCar();
                        gold_price_tv.setText(bean.getXcPriceServe());
                        if (carType == 2) {
                            // The guide price is pushed only for domestic cars. It is the same
                            // value the price observer later reads from publishBean.
                            publishFragmentViewModel.priceGuideLiveData.setValue(bean.getZdj());
                        }
                        //显示详情页面传递的值
                        if (carSourceBean != null) {
                            publishFragmentViewModel.carSourceBeanLiveData.setValue(carSourceBean);
                        }
                        // The server's city list is stored as JSON in AddressPickTask's static
                        // jsonStr, where the region picker built in onAddressPicker can reach it.
                        AddressPickTask.jsonStr = JSON.toJSONString(bean.getCityInfoList());
                        // All lists are cleared before refilling, so a retry after a failed or
                        // repeated load does not duplicate options.
                        colorList.clear();
                        pickCarAreaList.clear();
                        otherList.clear();
                        validTimeList.clear();
                        timeList.clear();
                        manufactureList.clear();
                        colorList.addAll(bean.getColorList());//颜色

                        //车源有效期
                        validTimeList.addAll(bean.getEffectiveTimeList());//设置不同展示的有效时间
                        //提货地点
                        for (String area : bean.getAreaList()) {
                            PublishSelectBean pickArea = new PublishSelectBean();
                            pickArea.setInfo(area);
                            pickArea.setName(area);
                            pickCarAreaList.add(pickArea);
                        }
                        pickCarAreaAdapter.notifyDataSetChanged();
                        timeList.addAll(bean.getPickTimeList());//设置不同展示的提货时间
                        timeAdapter.notifyDataSetChanged();
                        validTimeAdapter.notifyDataSetChanged();

                        otherList.addAll(bean.getOtherList());//设置不同展示的其他要求
                        otherAdapter.notifyDataSetChanged();
                        manufactureList.addAll(bean.getProductTimeList());//生产时间
                        manufactureAdapter.notifyDataSetChanged();

                        // Restoring runs after every list is filled, because it finds grid
                        // positions by searching these lists.
                        showOlder();//显示之前的数据
                        dimiss();
                    }
                }, new RxException(throwable -> {
                    // Errors that arrive after the screen has started closing are dropped.
                    if (isFinishing()) {
                        return;
                    }
                    dimiss();
                    // The Snackbar stays until the user acts. Retry runs the whole load again.
                    Snackbar.make(back, throwable.getMessage(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initData();
                                }
                            }).show();
                }));
    }



    //显示上一次留存的数据
    private void showOlder() {

        // Earlier images are pushed to the photo fragment only when there is at least one.
        if (publishBean.getImageList() != null && publishBean.getImageList().size() != 0) {
            takePhotoViewModel.picOlderListLiveData.setValue(publishBean.getImageList());
        }
        //显示金牌询车的信息
        if (!TextUtils.isEmpty(publishBean.getXcPriceRecord())) {
            gold_info_tv.setText(publishBean.getXcPriceRecord());
        } else {
            gold_info_tv.setText("");
        }

        model_tv.setText(publishBean.getModelName());
        if (carType == 2) {
            price_guide_tv.setText(publishBean.getZdj() + "万");
        }
        // With no saved request, a blank draft is created and the valid-time option at position 2
        // is checked and written to it as the default.
        if (null == carSourceBean) {
            carSourceBean = new SeekCarBean();
            valid_time_gv.setItemChecked(2, true);
            carSourceBean.setReleaseTime(validTimeList.get(2).getInfo());
        } else {
            // Province and city are joined with a space, the same format onAddressPicker writes.
            card_tv.setText(carSourceBean.getLicenseProvince() + " " + carSourceBean.getLicenseCity());
            color_tv.setText(carSourceBean.getOutColor() + "/" + carSourceBean.getInColor());
            // The final text is "outer/inner", with inner left blank when null. It becomes 不限 when
            // the outer colour is null or when both colours are 不限.
            if (carSourceBean.getOutColor() != null && !("不限".equals(carSourceBean.getOutColor()) && "不限".equals(carSourceBean.getInColor()))) {
                color_tv.setText(carSourceBean.getOutColor() + "/" + (carSourceBean.getInColor() != null ? carSourceBean.getInColor() : ""));
            } else {
                color_tv.setText("不限");
            }

            // Saved choices are found with indexOf on a PublishSelectBean that has only info set.
            // So a match depends on how PublishSelectBean's equals compares info.
            if (null != carSourceBean.getPickArea()) {
                PublishSelectBean bean = new PublishSelectBean();
                bean.setInfo(carSourceBean.getPickArea());
                int index = pickCarAreaList.indexOf(bean);
                pick_car_area_gv.setItemChecked(index, true);
            }
            // A missing release time falls back to the same position-2 default used for a new
            // request, and the default is written into the draft.
            if (null == carSourceBean.getReleaseTime()) {
                valid_time_gv.setItemChecked(2, true);
                carSourceBean.setReleaseTime(validTimeList.get(2).getInfo());
            } else {
                PublishSelectBean bean = new PublishSelectBean();
                bean.setInfo(carSourceBean.getReleaseTime());
                int index = validTimeList.indexOf(bean);
                valid_time_gv.setItemChecked(index, true);
            }

            if (null != carSourceBean.getPickTime()) {
                PublishSelectBean bean = new PublishSelectBean();
                bean.setInfo(carSourceBean.getPickTime());
                int index = timeList.indexOf(bean);
                time_gv.setItemChecked(index, true);
            }

            if (null != carSourceBean.getProductTime()) {
                PublishSelectBean bean = new PublishSelectBean();
                bean.setInfo(carSourceBean.getProductTime());
                int index = manufactureList.indexOf(bean);
                date_of_manufacture_gv.setItemChecked(index, true);
            }

            String otherRequirement = carSourceBean.getOtherRequirement();
            if (otherRequirement != null) {
                // Stored other requirements are a comma-joined list, the same format
                // publishFindCar builds. A single value without a comma is looked up as is, and a
                // value that no loaded option matches stays unchecked.
                if (otherRequirement.contains(",")) {
                    String[] otherReqList = otherRequirement.split(",");
                    for (String req : otherReqList) {
                        PublishSelectBean bean = new PublishSelectBean();
                        bean.setInfo(req);
                        int index = otherList.indexOf(bean);
                        if (index >= 0)
                            other_gv.setItemChecked(index, true);
                    }
                } else {
                    PublishSelectBean bean = new PublishSelectBean();
                    bean.setInfo(otherRequirement);
                    int index = otherList.indexOf(bean);
                    if (index >= 0)
                        other_gv.setItemChecked(index, true);
                }
            }
            // Remarks are only prefilled when present. At publish time the field's current text
            // replaces them, even if it is empty.
            if (carSourceBean.getRemarks() != null) {
                note_et.setText(carSourceBean.getRemarks());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the confirmation dialog instead of going through super, so the screen closes
        // only if the user confirms there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBefore();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void finishBefore() {
        // Confirming closes the screen without saving. Cancelling leaves everything as it is.
        UIHelper.showCommon(PublishFindCarActivity.this, "确定不再发布寻车", "取消", "确定", new IAlertDialogClickListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Null or empty input returns "". Otherwise the text is percent-encoded as UTF-8; for example,
     * "a b" becomes "a+b". If encoding throws, the stack trace is printed and "" is returned.
     */
    public static String URLEncoded(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = "";
        try {
            result = URLEncoder.encode(new String(str.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void publishFindCar() {
        // carSourceBean is still null when the load failed or has not come back yet.
        if (null == carSourceBean) {
            UIHelper.showToastAtCenter(this, "请先确保网络连接");
            return;
        }
        Map<String, String> paramters = new HashMap<>();

        // The checked-positions array can still hold entries that are now false. Only true entries
        // are collected, in the array's ascending key order.
        SparseBooleanArray checkedPositions = other_gv.getCheckedItemPositions();
        List<Integer> otherReq = new ArrayList<>();
        if (checkedPositions.size() > 0) {
            for (int i = 0; i < checkedPositions.size(); i++) {
                if (checkedPositions.valueAt(i)) {
                    otherReq.add(checkedPositions.keyAt(i));
                }
            }
            //其他要求多选
            if (otherReq.size() > 0) {
                String otherRequirement = null;
                // Selected options are joined with commas in grid order. For example, positions 0
                // and 2 with info "A" and "C" give "A,C", the format showOlder splits when
                // restoring. With nothing checked, the field is cleared.
                for (int index : otherReq) {
                    if (otherRequirement == null) {
                        otherRequirement = otherList.get(index).getInfo();
                    } else {
                        otherRequirement = otherRequirement + "," + otherList.get(index).getInfo();
                    }
                }
                carSourceBean.setOtherRequirement(otherRequirement);
            } else {
                carSourceBean.setOtherRequirement(null);
            }
        } else {
            carSourceBean.setOtherRequirement(null);
        }

        // Licence region is the only required field. The check runs after other requirements are
        // written and before the loading dialog opens, so failing it leaves no dialog to dismiss.
        if (carSourceBean.getLicenseProvince() == null) {
            UIHelper.showToastAtCenter(this, "请选择上牌地区");
            return;
        }

        // With no colour chosen, both colours are sent as 不限. The inner colour is only defaulted
        // together with the outer one.
        if (null == carSourceBean.getOutColor()) {
            carSourceBean.setOutColor("不限");
            carSourceBean.setInColor("不限");
        }

        carSourceBean.setRemarks(note_et.getText().toString());
        showLoading("正在发布车源，请稍后");
        // The specification is set only for import cars, from the ruleName passed in.
        if (carType == 1) {
            carSourceBean.setSpecification(ruleName);
        }

        if (null != modelId) {
            carSourceBean.setModelId(modelId);
        }
        if (null != sourceId) {
            carSourceBean.setId(sourceId);
        }
        // The draft, and then the image id list, are JSON-serialised and URL-encoded before being
        // sent as request arguments.
        String seek = URLEncoded(JSON.toJSONString(carSourceBean));
        paramters.put("carType", "" + carType);
        MyNet.getNet().create(PublishNet.class)
                .publishFindCar(MyNet.sign(paramters), carType, MyApplication.userId, 1, seek, "" + findWay, URLEncoded(JSON.toJSONString(imgIds)))
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults(new ResultCallBack() {
                    @Override
                    public void isTokenInvalid() {
                        dimiss();
                        LoginActivity.login(PublishFindCarActivity.this);
                    }

                    @Override
                    public void errorCode(String bizCode, String message) {
                        super.errorCode(bizCode, message);
                        // Business code 206 opens the low-balance dialog instead of a toast. Both
                        // branches close the loading dialog.
                        if ("206".equals(bizCode)) {
                            notSufficientFunds();
                        } else {
                            UIHelper.showToastAtCenter(PublishFindCarActivity.this, message);
                        }
                        dimiss();
                    }
                })).subscribe(new Consumer<ShareBean>() {
            @Override
            public void accept(ShareBean bean) throws Exception {
                MobclickAgent.onEvent(PublishFindCarActivity.this, "publish_findcar_suc_" + carType);// 发布寻车成功按carType区分统计
                UIHelper.showToastAtCenter(PublishFindCarActivity.this, "发布成功");

                dimiss();
                // A new request, one with an empty sourceId, opens the success screen with the
                // returned share data. onActivityResult handles that screen's result and finishes
                // this one. An edit just returns RESULT_OK to the caller.
                if (TextUtils.isEmpty(sourceId)) {
                    shareContent = bean.getShareContent();
                    shareTitle = bean.getShareTitle();
                    shareImageURL = bean.getShareImageURL();
                    shareUrl = bean.getShareUrl();
                    PublishSuccessActivity.show(PublishFindCarActivity.this, carType, model, modelId, sourceId, ruleName, isFindCar, shareUrl, shareContent, shareImageURL, shareTitle);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, new RxException(throwable -> {
            if (isFinishing()) return;
            dimiss();
            // Retry calls photoFragment.submit() rather than publishFindCar, so the image ids are
            // collected again before the next post.
            Snackbar.make(back, throwable.getMessage(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoFragment.submit();
                        }
                    }).show();
        }));
    }

    public void onAddressPicker() {
        // As for the colour page: the picked region is stored in carSourceBean.
        if (null == carSourceBean) {
            UIHelper.showToastAtCenter(this, "请先确保网络连接");
            return;
        }
        AddressPickTask task = new AddressPickTask(this);
        // The county level is hidden, so only province and city are used. The county argument in
        // the callback is ignored.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The picked names are shown as "province city" and written into the draft. This
                // is the only place outside a restored request where the licence region is set.
                card_tv.setText(province.getAreaName() + " " + city.getAreaName());
                carSourceBean.setLicenseProvince(province.getAreaName());
                carSourceBean.setLicenseCity(city.getAreaName());
            }
        });
        task.execute("北京市", "东城区");
    }

    private void notSufficientFunds() {
        // Choosing recharge opens the wallet. If a RESULT_OK comes back under Request_Code_Wallet,
        // onActivityResult submits the request again.
        UIHelper.showCommon(PublishFindCarActivity.this, "您的账户余额不足，请先充值", "取消", "充值", "金牌寻车", new IAlertDialogClickListener() {
            @Override
            public void onOk() {
                WalletActivity.show(PublishFindCarActivity.this, true);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
