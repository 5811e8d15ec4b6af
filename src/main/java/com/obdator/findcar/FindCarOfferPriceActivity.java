/*
 * Collects a seller's price offer for a find-car request and sends it to the server. show() passes
 * the car type, sell area, request id, guide price and series name, and onCreate reads them before
 * building the option grids, the photo fragment and a pricing fragment chosen by car type. For car
 * type 1 it also loads configuration history through initData(). Pricing input arrives through
 * PublishFragmentViewModel.priceLiveData and the distance field, and both write into
 * carSourceBean. The offer button calls the photo fragment's submit(), and each emission of
 * TakePhotoViewModel's picture list rebuilds imgIds and calls offer(), which checks the input,
 * posts it and on success finishes with RESULT_OK.
 */
package com.obdator.findcar;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.MyEditTextUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.bean.SeekOfferBean;
import com.obdator.findcar.fragment.PublishImportFindCarFragment;
import com.obdator.publish.ConfingHistoryActivity;
import com.obdator.publish.PublishNet;
import com.obdator.publish.bean.PriceOfferParamBean;
import com.obdator.publish.bean.PublishSelectBean;
import com.obdator.publish.bean.UpdateImgBean;
import com.obdator.publish.fragment.PublishChinaRuleFragment;
import com.obdator.publish.fragment.PublishImportFragment;
import com.obdator.publish.fragment.TakePhotosFragment;
import com.obdator.publish.viewmodel.PublishFragmentViewModel;
import com.obdator.publish.viewmodel.TakePhotoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindCarOfferPriceActivity extends BaseActivity {

    private PublishChinaRuleFragment chinaRuleFragment;
    private PublishImportFragment importFragment;
    private TextView distance_tv, area_tv, offer_price_tv;
    private View more_configure_history_tv;
    private EditText add_et, configuration_et, et, retail_price_et, note_et;
    private ListView configure_history_lv;
    private View configure_history_root;
    private int carType; //1==进口车，2==国产车
    /**
     * sellArea is only displayed; findId is sent with the offer; seriesName is a query argument
     * for the history request; guidePriceStr is parsed into guidePrice for car type 2.
     */
    private String sellArea, findId, guidePriceStr, seriesName;
    private TextView configuration_tv;
    private View configuration_ll;
    /**
     * Stays 0.0 unless carType is 2 and a guide price string was passed, because only that branch
     * parses it.
     */
    private double guidePrice;
    /**
     * Built up as the user edits: the price observer fills the price, amount and point fields and
     * the distance watcher fills mile. offer() adds offeror, type and findId, then serializes the
     * whole bean to JSON.
     */
    private SeekOfferBean carSourceBean = new SeekOfferBean();    // 车源数据实体

    /**
     * Request code 2 is what the caller receives in its onActivityResult, with RESULT_OK after a
     * successful submission. The guide price travels as the raw string under the key "guidePrice".
     */
    public static void show(Activity activity, int carType, String sellArea, String findId, String guidePriceStr, String seriesName) {
        Intent intent = new Intent(activity, FindCarOfferPriceActivity.class);
        intent.putExtra("carType", carType);
        intent.putExtra("sellArea", sellArea);
        intent.putExtra("findId", findId);
        intent.putExtra("guidePrice", guidePriceStr);
        intent.putExtra("seriesName", seriesName);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car_offer_price);
        setTite("站内报价");
        // seriesName has to be read before initData() runs, because the history request sends it.
        seriesName = getIntent().getStringExtra("seriesName");
        other_gv = findViewById(R.id.other_gv);
        procedures_gv = findViewById(R.id.procedures_gv);
        ticket_gv = findViewById(R.id.ticket_gv);
        // Each list is filled before its adapter is created, so the grids show these entries from
        // the first layout.
        procedureList.add("不全");
        procedureList.add("随车");
        procedureList.add("3天内");
        procedureList.add("7天内");
        procedureList.add("15天内");
        procedureList.add("30天内");
        ticketList.add("均可");
        ticketList.add("店票");
        ticketList.add("汽贸票");
        otherList.add("店内保修");
        otherList.add("交强险");
        proceduresAdapter = new CommonAdapter<String>(this, procedureList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, final String bean, int position) {
                holder.setText(R.id.tv, bean);
            }
        };
        procedures_gv.setAdapter(proceduresAdapter);
        procedures_gv.setSelected(true);
        // Single choice keeps one procedure selected at a time; the click listener below copies
        // the chosen label into procedures.
        procedures_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        ticketAdapter = new CommonAdapter<String>(this, ticketList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, final String bean, int position) {
                holder.setText(R.id.tv, bean);
            }
        };
        ticket_gv.setAdapter(ticketAdapter);
        ticket_gv.setSelected(true);
        ticket_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        otherAdapter = new CommonAdapter<String>(this, otherList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, final String bean, int position) {
                holder.setText(R.id.tv, bean);
            }
        };
        other_gv.setAdapter(otherAdapter);
        other_gv.setSelected(true);
        // Multiple choice lets both extras be checked; offer() reads the checked positions rather
        // than using a click listener.
        other_gv.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        procedures_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // procedures and invoiceSituation stay null until the user taps an item, and they
                // are sent as they are.
                procedures = procedureList.get(position);
            }
        });
        ticket_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                invoiceSituation = ticketList.get(position);
            }
        });
        more_configure_history_tv = findViewById(R.id.more_configure_history_tv);
        configure_history_lv = findViewById(R.id.configure_history_lv);
        configure_history_root = findViewById(R.id.configure_history_root);
        add_et = findViewById(R.id.add_et);
        MyEditTextUtils.setTwoDecimal(this, add_et, null);
        more_configure_history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full list, the current editor text and the history flag go to the history
                // screen. Its result comes back in onActivityResult under
                // Request_Code_Confing_History.
                ConfingHistoryActivity.show(FindCarOfferPriceActivity.this, configureHistoryAllList, configuration_et.getText().toString(), isHasClickHistory);
            }
        });
        configuration_ll = findViewById(R.id.configuration_ll);
        configuration_tv = findViewById(R.id.configuration_tv);
        configuration_et = findViewById(R.id.configuration_et);
        retail_price_et = findViewById(R.id.retail_price_et);
        MyEditTextUtils.setTwoDecimal(this, retail_price_et, null);
        note_et = findViewById(R.id.note_et);
        et = findViewById(R.id.et);
        area_tv = findViewById(R.id.area_tv);
        distance_tv = findViewById(R.id.distance_tv);
        offer_price_tv = findViewById(R.id.offer_price_tv);
        carType = getIntent().getIntExtra("carType", carType);
        sellArea = getIntent().getStringExtra("sellArea");
        findId = getIntent().getStringExtra("findId");
        guidePriceStr = getIntent().getStringExtra("guidePrice");
        // carType must be known before loading the configuration history
        initData();
        area_tv.setText(sellArea);
        if (carType == 2) {
            configuration_tv.setVisibility(View.GONE);
            configuration_ll.setVisibility(View.GONE);
            configure_history_root.setVisibility(View.GONE);
            // Car type 2 hides the configuration section and relabels the first procedure option.
            // The list was already given to its adapter, so the grid shows the new label.
            procedureList.set(0, "齐全");
        } else if (carType == 1) {
            // The history adapter exists only for car type 1. initData() returns early for any
            // other type, so only that path calls notifyDataSetChanged on it.
            configureHistoryAdapter = new CommonAdapter<PublishSelectBean>(this, configureHistoryList, R.layout.list_item_config_history) {
                @Override
                public void convert(ViewHolder holder, final PublishSelectBean bean, int position) {
                    holder.setText(R.id.name, bean.getName());
                }
            };
            configure_history_lv.setAdapter(configureHistoryAdapter);
            configure_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // isHasClickHistory means the editor text came only from history picks.
                    // olderEtBean carries the current text so that contains() can test whether it
                    // still matches a stored entry. position indexes the displayed list, which is
                    // a prefix of the full list holding at most its first three entries, so
                    // get(position) returns the same entry from either list.
                    olderEtStr = configuration_et.getText().toString();
                    if (isHasClickHistory) {//判断上一次编辑框输入的是否完全是按历史信息输入的
                        olderEtBean.setInfo(olderEtStr);
                        if (configureHistoryAllList.contains(olderEtBean)) {
                            // The text still equals a history entry, so replacing it loses nothing
                            // the user typed and no confirmation is asked.
                            configuration_et.setText(configureHistoryAllList.get(position).getInfo());//直接替换掉
                        } else {//显示警告框
                            UIHelper.showCommon(FindCarOfferPriceActivity.this, "确定替换你输入的配置信息？", "取消", "确定", new IAlertDialogClickListener() {
                                @Override
                                public void onOk() {
                                    configuration_et.setText(configureHistoryAllList.get(position).getInfo());//替换
                                    // Moves the caret to the end, because this runs later from the
                                    // dialog, after the caret line below has already executed.
                                    configuration_et.setSelection(configuration_et.getText().length());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } else {//上一次有手动输入,那么上一次编辑框直接加入新内容
                        olderStrManualInput = configuration_et.getText().toString();
                        // The typed text is kept and the chosen entry is appended. The flag is
                        // then set, so the next pick goes through the replace-or-confirm path
                        // above.
                        configuration_et.setText(olderStrManualInput + configureHistoryList.get(position).getInfo());

                        isHasClickHistory = true;
                    }
                    // setText leaves the caret at the start, so it is moved to the end for further
                    // typing.
                    configuration_et.setSelection(configuration_et.getText().length());
                }
            });
        }

        if (carType == 2) {
            if (guidePriceStr != null)
                guidePrice = Double.parseDouble(guidePriceStr.replace("万", ""));
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                distance_tv.setText("距离：" + s + "km");
                if (TextUtils.isEmpty(s.toString())) {
                    // Clearing the field stores null instead of an empty string, so an empty
                    // distance is not sent as a value.
                    carSourceBean.setMile(null);
                } else {
                    carSourceBean.setMile(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fragmentManager = getSupportFragmentManager();
        photoFragment = TakePhotosFragment.newInstance("", "");
        // The photo fragment fills pic_fl. Its picture list later drives imgIds and the call to
        // offer().
        fragmentManager.beginTransaction().replace(R.id.pic_fl, photoFragment).commit();
        publishFragmentViewModel = ViewModelProviders.of(this).get(PublishFragmentViewModel.class);
        publishFragmentViewModel.priceLiveData.observe(this, new Observer<PriceOfferParamBean>() {
            @Override
            public void onChanged(@Nullable PriceOfferParamBean priceOfferParamBean) {
                if (carSourceBean == null) return;
                // A reset clears all five price fields, so offer() treats the offer as missing
                // until new input arrives.
                if (priceOfferParamBean.isReset()) {//重置
                    carSourceBean.setAddAmt(null);
                    carSourceBean.setAddPoint(null);
                    carSourceBean.setDiscountAmt(null);
                    carSourceBean.setDiscountPoint(null);
                    carSourceBean.setPrice(null);
                    return;
                }
                if (carType == 1) {

                    // Car type 1 uses only the direct price, and a value of zero or less clears
                    // it.
                    if (priceOfferParamBean.getDirectPrice() > 0)
                        carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                    else
                        carSourceBean.setPrice(null);
                }
                if (carType == 2) {
                    // Car type 2 first stores the price computed from guidePrice. An exact 0.0 is
                    // stored as "0" rather than "0.0", and a negative value is stored as it is. A
                    // positive direct price then overrides the computed one.
                    double pri = priceOfferParamBean.getShowPriceFroNetByGuidePirce(guidePrice);
                    if (pri > 0)
                        carSourceBean.setPrice(pri + "");
                    else if ("0.0".equals(pri + ""))
                        carSourceBean.setPrice("0");
                    else
                        carSourceBean.setPrice(pri + "");
                    if (priceOfferParamBean.getDirectPrice() > 0) {
                        carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                    }
                    // Each amount and point is kept only when positive and otherwise set to null,
                    // so offer() sees it as absent when it checks that at least one field is set.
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
        });
        // Only one pricing fragment goes into the fl container, chosen by carType. Any other value
        // leaves it empty.
        if (carType == 1) {
            importView();
        }
        if (carType == 2) {
            chinaRuleView();
        }
        offer_price_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the offer button does not post directly; offer() runs from the
                // picture-list observer below.
                photoFragment.submit();
            }
        });
        takePhotoViewModel = ViewModelProviders.of(this).get(TakePhotoViewModel.class);
        takePhotoViewModel.picListLiveData.observe(this, new Observer<List<UpdateImgBean>>() {
            @Override
            public void onChanged(@Nullable List<UpdateImgBean> list) {
                // imgIds is rebuilt from scratch on each emission. Only items that are uploaded
                // and have a non-empty original path add their id.
                imgIds.clear();
                for (UpdateImgBean data : list) {
                    if (data.isUpload()) {
                        if (!"".equals(data.getRealOriginalImagePath())) {
                            imgIds.add(data.getId() + "");
                        }
                    }

                }
                // offer() runs on every emission of the picture list, not only after the button
                // press.
                FindCarOfferPriceActivity.this.offer();
            }
        });
    }

    private FragmentManager fragmentManager;
    private PublishFragmentViewModel publishFragmentViewModel;
    private TakePhotoViewModel takePhotoViewModel;
    private TakePhotosFragment photoFragment;

    private void importView() {
        importFragment = PublishImportFindCarFragment.newInstance("", "");
        fragmentManager.beginTransaction().replace(R.id.fl, importFragment).commit();
    }

    private void chinaRuleView() {
        chinaRuleFragment = PublishChinaRuleFragment.newInstance("", "isMust");
        fragmentManager.beginTransaction().replace(R.id.fl, chinaRuleFragment).commit();
        // Pushes the parsed guide price to the shared view model, so observers of
        // priceGuideLiveData receive it after the fragment is attached.
        publishFragmentViewModel.priceGuideLiveData.setValue(guidePrice);
    }

    private CommonAdapter configureHistoryAdapter, proceduresAdapter, ticketAdapter, otherAdapter;//存储配置历史信息的适配器

    private List<PublishSelectBean> configureHistoryAllList = new ArrayList<>();//所有历史信息列表
    /**
     * Holds at most three entries, always the first ones of configureHistoryAllList, as filled in
     * initData().
     */
    private List<PublishSelectBean> configureHistoryList = new ArrayList<>();//显示前三条历史信息

    private boolean isHasClickHistory = false;//判断是否按了历史信息
    private String olderEtStr = "";//记录旧编辑框内的内容
    private String olderStrManualInput = "";//旧的手动输入部分
    /**
     * Reused on each history click with only its info replaced, so contains() compares against the
     * current editor text.
     */
    private PublishSelectBean olderEtBean = new PublishSelectBean();
    private GridView procedures_gv, ticket_gv, other_gv;
    private List<String> procedureList = new ArrayList<>();
    private List<String> ticketList = new ArrayList<>();
    private List<String> otherList = new ArrayList<>();
    private String procedures;//手续
    private String invoiceSituation;//票据
    private String invokeType;//调用方
    private int isStoreInsurance;//店内保修
    private int isStrongInsurance;//交强险
    private String adviseSalePrice;//建议售价
    private String decoratePrice;//增购价
    private String brightConfiguration;//光亮配置

    final void initData() {
        // Returning early also skips showLoading, so no dialog is left waiting for a callback.
        if (carType == 2) return;//国产车暂不需要配置信息
        showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userId", MyApplication.userId);
        MyNet.getNet()
                .create(PublishNet.class)
                .findHistoryConfiguration(MyNet.sign(headerMap), MyApplication.userId, seriesName, carType)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(
                        dt -> {
                            // The isFinishing checks stop the callbacks from touching views after
                            // the activity has started to close.
                            if (FindCarOfferPriceActivity.this.isFinishing()) return;
                            FindCarOfferPriceActivity.this.dimiss();
                            if (carType == 1) {
                                configureHistoryAllList = dt.getInfoList();
                                configureHistoryList.clear();
                                if (configureHistoryAllList != null && configureHistoryAllList.size() > 0) {
                                    configure_history_root.setVisibility(View.VISIBLE);
                                    // Five entries, for example, show the first three and reveal
                                    // the "more" link. Three or fewer show all of them and hide
                                    // the link. A null or empty list hides the whole history
                                    // section.
                                    if (configureHistoryAllList.size() > 3) {
                                        configureHistoryList.addAll(configureHistoryAllList.subList(0, 3));//前三个显示在前端
                                        more_configure_history_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        more_configure_history_tv.setVisibility(View.GONE);
                                        configureHistoryList.addAll(configureHistoryAllList);
                                    }
                                } else {
                                    configure_history_root.setVisibility(View.GONE);
                                }
                                configureHistoryAdapter.notifyDataSetChanged();
                            }
                        },
                        new RxException<>(e -> {
                            if (FindCarOfferPriceActivity.this.isFinishing()) return;
                            FindCarOfferPriceActivity.this.dimiss();
                            // The snackbar stays until it is dismissed. Its retry button runs
                            // initData() again through RetryInitDataListener.
                            Snackbar.make(back, e.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                    .setAction("重试", new RetryInitDataListener(this))
                                    .show();
                        })
                );
    }

    final void offer() {
        // Car type 1 needs a price. Car type 2 passes if any one of price, add amount, add point,
        // discount amount or discount point is set. Other car types skip both checks.
        if (carType == 1 && TextUtils.isEmpty(carSourceBean.getPrice())) {
            UIHelper.showToastAtCenter(this, "请您报价");
            return;
        } else if (carType == 2 && TextUtils.isEmpty(carSourceBean.getPrice())
                && TextUtils.isEmpty(carSourceBean.getAddAmt())
                && TextUtils.isEmpty(carSourceBean.getAddPoint())
                && TextUtils.isEmpty(carSourceBean.getDiscountAmt())
                && TextUtils.isEmpty(carSourceBean.getDiscountPoint())) {
            UIHelper.showToastAtCenter(this, "请您报价");
            return;
        }
        adviseSalePrice = retail_price_et.getText().toString().trim();
        // Blank text is sent as null rather than an empty string. The configuration text below is
        // sent even when empty.
        if (TextUtils.isEmpty(adviseSalePrice)) adviseSalePrice = null;
        decoratePrice = add_et.getText().toString().trim();
        if (TextUtils.isEmpty(decoratePrice)) decoratePrice = null;
        brightConfiguration = configuration_et.getText().toString();
        SparseBooleanArray sparseBooleanArray = other_gv.getCheckedItemPositions();
        List<Integer> checkList = new ArrayList<>();
        if (sparseBooleanArray.size() > 0) {
            for (int i = 0; i < sparseBooleanArray.size(); i++) {
                // The sparse array can hold entries with false for items that were unchecked, so
                // only true values count as checked.
                if (sparseBooleanArray.valueAt(i)) {
                    checkList.add(sparseBooleanArray.keyAt(i));
                }
            }
            if (checkList.size() > 0) {
                // Position 0 is the store warranty option and position 1 is compulsory insurance,
                // matching the order of otherList. Checking only the second gives checkList [1],
                // so isStoreInsurance is 0 and isStrongInsurance is 1.
                if (checkList.contains(0)) {
                    isStoreInsurance = 1;
                } else {
                    isStoreInsurance = 0;
                }
                if (checkList.contains(1)) {
                    isStrongInsurance = 1;
                } else {
                    isStrongInsurance = 0;
                }
            } else {
                isStoreInsurance = 0;
                isStrongInsurance = 0;
            }

        } else {
            isStoreInsurance = 0;
            isStrongInsurance = 0;
        }
        showLoading("正在提交数据请稍后..");
        carSourceBean.setOfferor(MyApplication.userId);
        carSourceBean.setType(carType + "");
        // These three fields are written just before serialization, so a retry sends the same
        // values again.
        carSourceBean.setFindId(findId);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userId", MyApplication.userId);
        MyNet.getNet()
                .create(PublishNet.class)
                .savaSeekCarOffer(MyNet.sign(headerMap), PublishFindCarActivity.URLEncoded(JSON.toJSONString(carSourceBean)),
                        MyApplication.userId, note_et.getText().toString(), PublishFindCarActivity.URLEncoded(JSON.toJSONString(imgIds)), procedures, invoiceSituation, invokeType, isStoreInsurance, isStrongInsurance, decoratePrice, adviseSalePrice, brightConfiguration)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(
                        dt -> {
                            if (FindCarOfferPriceActivity.this.isFinishing()) return;
                            FindCarOfferPriceActivity.this.dimiss();
                            UIHelper.showToastAtCenter(FindCarOfferPriceActivity.this, "报价成功");
                            // RESULT_OK answers the request code 2 used in show(), telling the
                            // caller that the offer was saved.
                            FindCarOfferPriceActivity.this.setResult(RESULT_OK);
                            FindCarOfferPriceActivity.this.finish();
                        },
                        new RxException<Throwable>(e -> {
                            if (FindCarOfferPriceActivity.this.isFinishing()) return;
                            FindCarOfferPriceActivity.this.dimiss();
                            // The retry button calls offer() again, which reads the form again and
                            // reuses the current imgIds without submitting the photos again.
                            Snackbar.make(distance_tv, e.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                    .setAction("重试", new RetryOfferListener(this))
                                    .show();
                        })
                );
    }

    private List<String> imgIds = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and data is used only after a RESULT_OK.
        if (resultCode != RESULT_OK) return;
        if (requestCode == Request_Code_Confing_History) {//配置历史
            if (configuration_et == null) return;
            if (!isHasClickHistory)
                isHasClickHistory = data.getExtras().getBoolean("isHasClickHistory");
            configuration_et.setText(data.getExtras().getString("configHistory"));//替换
            configuration_et.setSelection(configuration_et.getText().length());
        }
    }

}
