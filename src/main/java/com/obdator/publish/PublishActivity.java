/*
 * Screen for entering and publishing one car-source listing. onCreate reads the launch extras,
 * builds the option grids and installs a type-specific pricing fragment, then initData loads a
 * PublishBean whose option lists fill the grids and whose saved listing is written back into the
 * widgets by showOlder. Listeners, activity results and the PublishFragmentViewModel price stream
 * all write into the shared carSourceBean. Tapping publish checks login and calls
 * photoFragment.submit(). Each list the TakePhotoViewModel then emits collects image ids and runs
 * publish(), which fills defaults, serialises carSourceBean to URL-encoded JSON and posts it, then
 * either opens the success screen or finishes with RESULT_OK.
 */
package com.obdator.publish;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.BusinessUtils;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.ResultCallBack;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.MyEditTextUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.PublishFindCarActivity;
import com.obdator.personcenter.LoginActivity;
import com.obdator.publish.bean.CarSourceBean;
import com.obdator.publish.bean.PriceOfferParamBean;
import com.obdator.publish.bean.PublishBean;
import com.obdator.publish.bean.PublishSelectBean;
import com.obdator.publish.bean.UpdateImgBean;
import com.obdator.publish.fragment.CustomDatePickerDialogFragment;
import com.obdator.publish.fragment.PublishChinaRuleFragment;
import com.obdator.publish.fragment.PublishImportFragment;
import com.obdator.publish.fragment.TakePhotosFragment;
import com.obdator.publish.viewmodel.PublishFragmentViewModel;
import com.obdator.publish.viewmodel.TakePhotoViewModel;
import com.obdator.publishsuccess.PublishSuccessActivity;
import com.obdator.publishsuccess.ShareBean;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布车源界面
 */

public class PublishActivity extends BaseActivity {
    private GridView procedures_gv;
    private GridView area_gv;
    private FragmentManager fragmentManager;
    private PublishImportFragment importFragment;
    private PublishChinaRuleFragment chinaRuleFragment;
    private TextView car_source;
    private EditText add_et;
    private EditText note_et;
    private EditText retail_price_et;
    private EditText bright_config_et;
    private GridView other_gv;
    private View b_configure_time_root;
    private TextView choose_come_time;
    /**
     * Arrival date as "year-month-day" without zero padding, set by the date picker or restored
     * from the loaded arriveDate; it is written into the listing only when carType is 1.
     */
    private String come_timeStr;
    /**
     * The listing being edited; stays null until initData's success handler runs, and showOlder
     * replaces a null server value with an empty bean. Most listeners write straight into it,
     * which is why the colour, source and price handlers return early while it is null.
     */
    private CarSourceBean carSourceBean;
    private ImageView more_iv;
    private String model;
    private String modelId;
    private String sourceId;
    /**
     * Selects the layout branch: 1 shows configuration history, the arrival-date row and
     * PublishImportFragment; 2 uses PublishChinaRuleFragment and the guide-price formula. It is
     * also sent with both requests and used in analytics event names.
     */
    private int carType;
    private View more_root;
    private NestedScrollView nestedScrollView;
    /**
     * Colour names from the server, handed to OuterActivity when the colour row is tapped.
     */
    private List<String> colorList = new ArrayList<>();
    /**
     * Each option list backs one grid adapter. The grid shows an item's name, while its info is
     * what gets stored in carSourceBean and is later looked up again by showOlder.
     */
    private List<PublishSelectBean> proceduresList = new ArrayList<>();
    private List<PublishSelectBean> aresList = new ArrayList<>();
    private List<PublishSelectBean> timeList = new ArrayList<>();
    private List<PublishSelectBean> ticketList = new ArrayList<>();
    private List<PublishSelectBean> wayList = new ArrayList<>();
    private List<PublishSelectBean> manufactureList = new ArrayList<>();
    private GridView way_gv;
    private GridView ticket_gv;
    private GridView time_gv;
    private View color_ll;
    private View more_ll;
    private TextView more_tv;
    private CommonAdapter proceduresAdapter;
    private CommonAdapter aresAdapter;
    private CommonAdapter timeAdapter;
    private CommonAdapter wayAdapter;
    private CommonAdapter ticketAdapter;
    private CommonAdapter manufactureAdapter;
    private String inStr;
    private String outStr;
    private String sourceStr;
    private TextView publish_tv;
    private TextView model_tv;
    private GridView date_of_manufacture_gv;
    private View source_ll;
    /**
     * Ids of uploaded pictures, rebuilt from scratch on every photo-list emission and sent as a
     * JSON array with the listing.
     */
    private List<String> imgIds = new ArrayList<>();
    private String adviseSalePrice;
    private PublishFragmentViewModel publishFragmentViewModel;
    private RelativeLayout bright_config_rl;
    private View configure_history_root;
    private ListView configure_history_lv;
    /**
     * configureHistoryList holds what the inline list shows, at most the first three entries of
     * configureHistoryAllList. Because it is a prefix, a tapped position i indexes both lists
     * alike.
     */
    private List<PublishSelectBean> configureHistoryList = new ArrayList<>();
    private List<PublishSelectBean> configureHistoryAllList = new ArrayList<>();
    private CommonAdapter configureHistoryAdapter;
    private View more_configure_history_tv;
    /**
     * False until a history entry has been applied; it decides whether the next history tap
     * appends to the typed text or replaces it. It can also be set from the full history screen's
     * result, and is never cleared back to false.
     */
    private boolean isHasClickHistory = false;
    /**
     * Text that was in the configuration field just before the first history entry was appended to
     * it.
     */
    private String olderStrManualInput = "";
    private String olderEtStr = "";
    /**
     * Probe bean whose info is set to the current field text. List.contains then uses
     * PublishSelectBean's equals to test whether the text is exactly one of the history entries.
     */
    private PublishSelectBean olderEtBean = new PublishSelectBean();
    private String ruleName;
    private View choose_come_time_ll;
    private TextView color_tv;
    /**
     * Created only when isFindCar is 0. The publish button, request code 1 and the publish retry
     * all go through its submit(), which leads back to publish() via picListLiveData.
     */
    TakePhotosFragment photoFragment;
    private TakePhotoViewModel takePhotoViewModel;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private String brandName;
    private PublishBean publishBean;
    private List<String> otherList = new ArrayList<>();
    private String shareUrl;
    private String shareContent;
    private String shareTitle;
    private String shareImageURL;
    /**
     * Non-zero switches the title and routes the publish button to publishFindCar. Zero makes
     * onCreate install the photo fragment.
     */
    private int isFindCar;

    /**
     * Builds the form. Views are bound and intent extras read first, the view-model observers are
     * attached, and initData is started. Adapters and click listeners are created afterwards, and
     * the pricing fragment is installed last because it needs fragmentManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        setTite("发布车源");

        add_et = findViewById(R.id.add_et);
        MyEditTextUtils.setTwoDecimal(this, add_et, null);
        other_gv = findViewById(R.id.other_gv);
        // Fixed two-entry list. Position 0 maps to isStoreInsurance and position 1 to
        // isStrongInsurance, both in publish() and in showOlder, so this order must not change.
        otherList.add("店内保修");
        otherList.add("交强险");
        otherAdapter = new CommonAdapter<String>(this, otherList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv, s);
            }
        };
        other_gv.setAdapter(otherAdapter);
        other_gv.setSelected(true);
        // Multiple choice lets both insurance options be checked at once; publish() reads them
        // back with getCheckedItemPositions.
        other_gv.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);


        // Screen height in pixels, stored in heightWindow.
        WindowManager wm3 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics3 = new DisplayMetrics();
        wm3.getDefaultDisplay().getMetrics(outMetrics3);
        heightWindow = outMetrics3.heightPixels;

        nestedScrollView = findViewById(R.id.nestedScrollView);

        bright_config_rl = findViewById(R.id.bright_config_rl);
        configure_history_root = findViewById(R.id.configure_history_root);
        more_configure_history_tv = findViewById(R.id.more_configure_history_tv);

        more_iv = findViewById(R.id.more_iv);
        retail_price_et = findViewById(R.id.retail_price_et);
        MyEditTextUtils.setTwoDecimal(this, retail_price_et, null);
        choose_come_time = findViewById(R.id.choose_come_time);
        b_configure_time_root = findViewById(R.id.b_configure_time_root);
        bright_config_et = findViewById(R.id.bright_config_et);
        note_et = findViewById(R.id.note_et);
        choose_come_time_ll = findViewById(R.id.choose_come_time_ll);


        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.now_rb);//现车
        rb2 = findViewById(R.id.f_rb);//期车

        configure_history_lv = findViewById(R.id.configure_history_lv);
        other_gv = findViewById(R.id.other_gv);

        // Maps the two radio buttons to the carStatus values 现车 and 期车. A change made before
        // carSourceBean exists is not recorded, and publish() then falls back to 现车 if the status
        // is still null.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (carSourceBean == null)
                    return;
                switch (i) {
                    case R.id.now_rb:
                        carSourceBean.setCarStatus("现车");
                        break;
                    case R.id.f_rb:
                        carSourceBean.setCarStatus("期车");
                        break;
                }
            }
        });

        publish_tv = findViewById(R.id.publish_tv);
        model_tv = findViewById(R.id.model_tv);
        car_source = findViewById(R.id.car_source);
        color_tv = findViewById(R.id.color_tv);
        date_of_manufacture_gv = findViewById(R.id.date_of_manufacture_gv);
        way_gv = findViewById(R.id.way_gv);
        ticket_gv = findViewById(R.id.ticket_gv);
        time_gv = findViewById(R.id.time_gv);
        color_ll = findViewById(R.id.color_ll);
        more_ll = findViewById(R.id.more_ll);
        more_tv = findViewById(R.id.more_tv);
        more_root = findViewById(R.id.more_root);
        source_ll = findViewById(R.id.source_ll);

        model = getIntent().getStringExtra("model");
        // The default is the field's current value, which is still 0 here, so a missing extra
        // leaves carType at 0 and neither carType branch below runs.
        carType = getIntent().getIntExtra("carType", carType);
        modelId = getIntent().getStringExtra("modelId");
        sourceId = getIntent().getStringExtra("sourceId");
        ruleName = getIntent().getStringExtra("ruleName");
        isFindCar = getIntent().getIntExtra("isFindCar", 0);
        // The history list and its adapter exist only for carType 1. initData's carType-1 branch
        // is the only place that notifies configureHistoryAdapter.
        if (carType == 1) {
            configure_history_root.setVisibility(View.VISIBLE);
            configureHistoryAdapter = new CommonAdapter<PublishSelectBean>(this, configureHistoryList, R.layout.list_item_config_history) {
                @Override
                public void convert(ViewHolder holder, PublishSelectBean config_history_bean, int position) {
                    holder.setText(R.id.name, config_history_bean.getName());
                }
            };
            configure_history_lv.setAdapter(configureHistoryAdapter);
            configure_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    // Current field text, taken before deciding whether a tap should append or
                    // replace.
                    olderEtStr = bright_config_et.getText().toString();
                    // After the first applied entry a tap replaces the text. If the text is
                    // exactly one history entry it is swapped silently; otherwise the user has
                    // edited it, so a confirmation dialog is shown first.
                    if (isHasClickHistory) {
                        olderEtBean.setInfo(olderEtStr);
                        if (configureHistoryAllList.contains(olderEtBean)) {
                            bright_config_et.setText(configureHistoryAllList.get(i).getInfo());
                        } else {
                            // The replacement happens only in onOk, so the cursor is moved to the
                            // end again there; the move after this branch runs before the user has
                            // answered.
                            UIHelper.showCommon(PublishActivity.this, "确定替换你输入的配置信息？", "取消", "确定", new IAlertDialogClickListener() {
                                @Override
                                public void onOk() {
                                    bright_config_et.setText(configureHistoryAllList.get(i).getInfo());
                                    bright_config_et.setSelection(bright_config_et.getText().length());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } else {
                        // First tap: keeps what was typed and appends the entry's info. For
                        // example, typed "A" plus entry "B" gives "AB".
                        olderStrManualInput = bright_config_et.getText().toString();
                        bright_config_et.setText(olderStrManualInput + configureHistoryList.get(i).getInfo());
                        isHasClickHistory = true;
                    }
                    // Places the cursor after the new text so further typing continues at the end.
                    bright_config_et.setSelection(bright_config_et.getText().length());
                }
            });
        } else {
            configure_history_root.setVisibility(View.GONE);
        }
        more_configure_history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full history screen with every entry, the current text and the flag.
                // Its answer comes back in onActivityResult under Request_Code_Confing_History.
                ConfingHistoryActivity.show(PublishActivity.this, configureHistoryAllList, bright_config_et.getText().toString(), isHasClickHistory);
            }
        });


        brandName = getIntent().getStringExtra("brandName");


        // Find-car mode only changes the title here; the rest of that mode is decided at the
        // publish click and when the photo fragment is created.
        if (isFindCar > 0) {
            setTite("发布寻车");
        }

        procedures_gv = findViewById(R.id.procedures_gv);
        area_gv = findViewById(R.id.area_gv);

        // The pricing fragments publish PriceOfferParamBean values here; each change rewrites
        // carSourceBean's price fields.
        publishFragmentViewModel = ViewModelProviders.of(this).get(PublishFragmentViewModel.class);
        publishFragmentViewModel.priceLiveData.observe(this, new Observer<PriceOfferParamBean>() {
            @Override
            public void onChanged(@Nullable PriceOfferParamBean priceOfferParamBean) {
                // In initData publishBean is assigned before carSourceBean, so a non-null
                // carSourceBean also means publishBean.getZdj() below can be read.
                if (carSourceBean == null) return;
                // A reset clears all five price fields and skips the formulas below.
                if (priceOfferParamBean.isReset()) {
                    carSourceBean.setAddAmt(null);
                    carSourceBean.setAddPoint(null);
                    carSourceBean.setDiscountAmt(null);
                    carSourceBean.setDiscountPoint(null);
                    carSourceBean.setPrice(null);
                    return;
                }
                // Import listings keep only a positive direct price; zero or less clears the
                // price.
                if (carType == 1) {
                    if (priceOfferParamBean.getDirectPrice() > 0) {
                        carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                    } else {
                        carSourceBean.setPrice(null);
                    }
                }
                // The displayed price is derived from the guide price returned by the load. A
                // positive value is stored as text, exactly 0.0 is stored as "0", and any other
                // value is stored as it prints, e.g. -1.5 becomes "-1.5".
                if (carType == 2) {
                    double showPrice = priceOfferParamBean.getShowPriceFroNetByGuidePirce(publishBean.getZdj());
                    if (showPrice > 0) {
                        carSourceBean.setPrice(showPrice + "");
                    } else {
                        if ("0.0".equals(showPrice + "")) {
                            carSourceBean.setPrice("0");
                        } else {
                            carSourceBean.setPrice(showPrice + "");
                        }
                    }
                    // A positive direct price overrides the derived price. With direct price 30.5
                    // and derived 28.0, the stored price is "30.5".
                    if (priceOfferParamBean.getDirectPrice() > 0) {
                        carSourceBean.setPrice(priceOfferParamBean.getDirectPrice() + "");
                    }
                    // Each amount or point is stored only when positive and otherwise set to null,
                    // so entering zero removes it from the listing.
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

        takePhotoViewModel = ViewModelProviders.of(this).get(TakePhotoViewModel.class);
        // Fires after the photo fragment updates the picture list, including after submit(). Every
        // emission rebuilds imgIds and then runs publish(), so this observer, not the button, is
        // what sends the listing.
        takePhotoViewModel.picListLiveData.observe(this, new Observer<List<UpdateImgBean>>() {
            @Override
            public void onChanged(@Nullable List<UpdateImgBean> list) {
                imgIds.clear();
                for (UpdateImgBean updateImgBean : list) {
                    // An image counts only if it is uploaded and its original path is non-empty.
                    // Its id is added as a decimal string.
                    if (updateImgBean.isUpload() && !"".equals(updateImgBean.getRealOriginalImagePath()))
                        imgIds.add("" + updateImgBean.getId());
                }
                publish();
            }
        });

        model_tv.setText(model);

        // Loading starts before the grid adapters below are created. The success handler notifies
        // those adapters, so it must not run synchronously inside this call.
        initData();

        publish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	MobclickAgent.onEvent(PublishActivity.this, "publish_"+carType);
                // Without a token the user is sent to login and nothing is submitted; they must
                // tap publish again afterwards.
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PublishActivity.this);
                    return;
                }
                if (isFindCar > 0) {
                    publishFindCar();
                    return;
                }
                // Starts the picture upload. Publishing continues in the picListLiveData observer
                // once the fragment emits its list.
                photoFragment.submit();
            }
        });

        color_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both pickers need the loaded data, colorList and carSourceBean, so they are
                // refused with a toast until initData has succeeded.
                if (carSourceBean == null) {
                    UIHelper.showToastAtCenter(PublishActivity.this, "请先确保网络连接");
                    return;
                }
                OuterActivity.show(PublishActivity.this, 1, colorList);
            }
        });

        source_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carSourceBean == null) {
                    UIHelper.showToastAtCenter(PublishActivity.this, "请先确保网络连接");
                    return;
                }
                CarSourceLocalActivity.show(PublishActivity.this, carType);
            }
        });

        more_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (more_root.getVisibility() == View.VISIBLE) {
                    more_root.setVisibility(View.GONE);
                    more_tv.setText("点击展开选填项");
                    more_iv.setImageResource(R.drawable.ic_more_down);
                } else {
                    // Collapsing only hides the section. Expanding first measures where the toggle
                    // row and the title view sit in the window, to work out the scroll distance.
                    final int[] location = new int[2];
                    final int[] titleLocatin = new int[2];
                    v.getLocationInWindow(location);
                    back.getLocationInWindow(titleLocatin);
                    // Scrolls by the row's distance below the title minus twice the row's height;
                    // for a row at y=1200, title at y=80 and row height 50 it scrolls 1020 pixels.
                    // It is posted 20 ms later so it runs after more_root has been made visible
                    // and laid out.
                    nestedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.smoothScrollBy(0, location[1] - titleLocatin[1]-v.getHeight()*2);
                        }
                    }, 20);
                    more_tv.setText("收回");
                    more_root.setVisibility(View.VISIBLE);
                    more_iv.setImageResource(R.drawable.ic_more_up);
                }
            }
        });
        // All six option adapters render only the item's name; the info field is used by the click
        // listeners.
        wayAdapter = new CommonAdapter<PublishSelectBean>(this, wayList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean publishSelectBean, int position) {
                holder.setText(R.id.tv, publishSelectBean.getName());
            }
        };
        ticketAdapter = new CommonAdapter<PublishSelectBean>(this, ticketList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean publishSelectBean, int position) {
                holder.setText(R.id.tv, publishSelectBean.getName());
            }
        };
        proceduresAdapter = new CommonAdapter<PublishSelectBean>(this, proceduresList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean publishSelectBean, int position) {
                holder.setText(R.id.tv, publishSelectBean.getName());
            }
        };
        aresAdapter = new CommonAdapter<PublishSelectBean>(this, aresList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean publishSelectBean, int position) {
                holder.setText(R.id.tv, publishSelectBean.getName());
            }
        };
        timeAdapter = new CommonAdapter<PublishSelectBean>(this, timeList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean publishSelectBean, int position) {
                holder.setText(R.id.tv, publishSelectBean.getName());
            }
        };
        manufactureAdapter = new CommonAdapter<PublishSelectBean>(this, manufactureList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, PublishSelectBean publishSelectBean, int position) {
                holder.setText(R.id.tv, publishSelectBean.getName());
            }
        };

        date_of_manufacture_gv.setAdapter(manufactureAdapter);
        date_of_manufacture_gv.setSelected(true);
        date_of_manufacture_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        way_gv.setAdapter(wayAdapter);
        way_gv.setSelected(true);
        way_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        ticket_gv.setAdapter(ticketAdapter);
        ticket_gv.setSelected(true);
        ticket_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        time_gv.setAdapter(timeAdapter);
        time_gv.setSelected(true);
        time_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        procedures_gv.setAdapter(proceduresAdapter);
        procedures_gv.setSelected(true);
        procedures_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // Pre-checks the first procedure, matching the default publish() applies when none was
        // picked.
        procedures_gv.setItemChecked(0, true);
        procedures_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each single-choice grid stores the tapped item's info in the matching
                // carSourceBean field. These listeners have no null guard, so they rely on the
                // bean having been loaded.
                carSourceBean.setProcedures(proceduresList.get(i).getInfo());
            }
        });


        area_gv.setAdapter(aresAdapter);
        area_gv.setSelected(true);
        area_gv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // Same default as procedures: the first area is checked, and publish() falls back to
        // aresList.get(0) when none was chosen.
        area_gv.setItemChecked(0, true);
        area_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setSellArea(aresList.get(i).getInfo());
            }
        });


        time_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setPickTime(timeList.get(i).getInfo());
            }
        });
        ticket_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setInvoiceSituation(ticketList.get(i).getInfo());
            }
        });
        way_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setInvokeType(wayList.get(i).getInfo());
            }
        });
        date_of_manufacture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carSourceBean.setProductTime(manufactureList.get(i).getInfo());
            }
        });
        // Must be assigned before importView or chinaRuleView run, since both commit their
        // fragment through it.
        fragmentManager = getSupportFragmentManager();
        // Pictures are part of car-source publishing only; in find-car mode no photo fragment is
        // added.
        if (isFindCar == 0) {
            photoFragment = TakePhotosFragment.newInstance("", "");
            fragmentManager.beginTransaction().replace(R.id.pic_fl, photoFragment).commit();
        }


        // Any carType other than 1 or 2 leaves the fragment container empty.
        if (carType == 1)
            importView();
        if (carType == 2)
            chinaRuleView();

    }

    private CommonAdapter otherAdapter;

    int heightWindow;

    /**
     * Launches the screen for result with request code 17. This variant also passes brandName,
     * which chinaRuleView uses.
     */
    public static void show(Activity activity, int carType, String model, String modelId, String sourceId, String ruleName, int isFindCar, String brandName) {
        Intent intent = new Intent(activity, PublishActivity.class);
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
     * Fragment-hosted variant, also using request code 17. It sends no brandName, so
     * getStringExtra returns null on that path.
     */
    public static void show(Fragment fragment, int carType, String model, String modelId, String sourceId, String ruleName, int isFindCar) {
        Intent intent = new Intent(fragment.getContext(), PublishActivity.class);
        intent.putExtra("carType", carType);
        intent.putExtra("model", model);
        intent.putExtra("modelId", modelId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("ruleName", ruleName);
        intent.putExtra("isFindCar", isFindCar);
        fragment.startActivityForResult(intent, 17);
    }

    /**
     * Import setup: presets the location label to 天津港, shows the arrival-date row with its picker
     * and installs PublishImportFragment in the fragment container.
     */
    private void importView() {
        car_source.setText("天津港");
        b_configure_time_root.setVisibility(View.VISIBLE);
        choose_come_time_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickDialog();
            }
        });
        importFragment = PublishImportFragment.newInstance("", "");
        fragmentManager.beginTransaction().replace(R.id.fl, importFragment).commit();
    }

    /**
     * Domestic setup: hides the arrival-date row and passes 1 to the fragment when
     * BusinessUtils.isBBA(brandName) is true, 0 otherwise.
     */
    private void chinaRuleView() {
        b_configure_time_root.setVisibility(View.GONE);
        chinaRuleFragment = PublishChinaRuleFragment.newInstance("", "", BusinessUtils.isBBA(brandName) ? 1 : 0);
        fragmentManager.beginTransaction().replace(R.id.fl, chinaRuleFragment).commit();
    }

    /**
     * Any non-OK result is ignored. The remaining checks compare request codes one by one to
     * decide which field the returned extras belong to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        // When the success screen returns OK, its data is handed to this screen's caller and the
        // screen closes.
        if (requestCode == Request_Code_Publish_Suc) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        // Request 1 resubmits the photos, which leads to publish() again through the picture-list
        // observer.
        if (requestCode == 1) {
            if (photoFragment != null) {
                photoFragment.submit();
            }
        }
        // Shows "out/in", or "out/" when no interior colour came back; for example 白 and 黑 show
        // "白/黑". Both colours are saved to the listing.
        if (requestCode == 12) {
            outStr = data.getExtras().getString("outStr");
            inStr = data.getExtras().getString("inStr");
            if (inStr != null) {
                color_tv.setText(outStr + "/" + inStr);
            } else {
                color_tv.setText(outStr + "/");
            }
            // When both sides are 全色 the label collapses to the single word 全色.
            if ("全色".equals(outStr) && "全色".equals(inStr)) {
                color_tv.setText("全色");
            }
            carSourceBean.setOutColor(outStr);
            carSourceBean.setInColor(inStr);
        }
        // The chosen location becomes both the label and carSourceBean's carLocation, which
        // publish() requires.
        if (requestCode == 11) {
            sourceStr = data.getExtras().getString("local");
            car_source.setText(sourceStr);
            carSourceBean.setCarLocation(sourceStr);
        }
        // Takes the text chosen on the full history screen. The flag can only move from false to
        // true here, so append mode is not restored.
        if (requestCode == Request_Code_Confing_History) {
            if (bright_config_et == null)
                return;
            if (!isHasClickHistory)
                isHasClickHistory = data.getExtras().getBoolean("isHasClickHistory");
            bright_config_et.setText(data.getExtras().getString("configHistory"));
            bright_config_et.setSelection(bright_config_et.getText().length());
        }
    }

    /**
     * Loads the form data for this carType, modelId and sourceId. A non-cancelable loading dialog
     * blocks input until success or failure dismisses it. Only carType and modelId go into the
     * signed map; sourceId and userId are passed separately.
     */
    final void initData() {
        showLoading("正在加载数据请稍后");
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<>();
        params.put("carType", "" + carType);
        params.put("modelId", modelId);
        MyNet.getNet().create(PublishNet.class).jumpToPublishCarSource(MyNet.sign(params), carType, modelId, sourceId,MyApplication.userId)
                .compose(RxSchedulers.<PublishBean>io_main())
                .compose(RxUntil.<PublishBean>handleResults())
                .subscribe(new Consumer<PublishBean>() {
                               @Override
                               public void accept(PublishBean publishBean) throws Exception {
                                   // A response that arrives after the screen started closing is
                                   // dropped.
                                   if (isFinishing()) return;
                                   // Stored before carSourceBean so the price observer can read
                                   // getZdj() as soon as it sees a bean.
                                   PublishActivity.this.publishBean = publishBean;
                                   if (carType == 1) {


                                       configureHistoryAllList = publishBean.getInfoList();
                                       configureHistoryList.clear();
                                       if (configureHistoryAllList != null && configureHistoryAllList.size() > 0) {
                                           configure_history_root.setVisibility(View.VISIBLE);
                                           // Shows the first three entries inline and reveals the
                                           // "more" link only when there are more than three; with
                                           // five entries, the inline list shows entries 0 to 2.
                                           if (configureHistoryAllList.size() > 3) {
                                               configureHistoryList.addAll(configureHistoryAllList.subList(0, 3));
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

                                   // The previously saved listing, if any. When it is null,
                                   // showOlder creates an empty one.
                                   carSourceBean = publishBean.getImportCarSource();

                                   // Domestic listings share the guide price with the pricing
                                   // fragment so it can compute derived prices.
                                   if (carType == 2) {
                                       publishFragmentViewModel.priceGuideLiveData.setValue(publishBean.getZdj());
                                   }

                                   // The fragments receive the bean only when the server returned
                                   // one.
                                   if (carSourceBean != null)
                                       publishFragmentViewModel.carSourceBeanLiveData.setValue(carSourceBean);
                                   colorList.clear();
                                   aresList.clear();
                                   proceduresList.clear();
                                   wayList.clear();
                                   manufactureList.clear();
                                   colorList.addAll(publishBean.getColorList());
                                   proceduresList.addAll(publishBean.getProceduresList());
                                   aresList.addAll(publishBean.getSellAreaList());
                                   proceduresAdapter.notifyDataSetChanged();
                                   aresAdapter.notifyDataSetChanged();
                                   timeList.addAll(publishBean.getPickTimeList());
                                   timeAdapter.notifyDataSetChanged();
                                   ticketList.addAll(publishBean.getInvoiceSourceList());
                                   ticketAdapter.notifyDataSetChanged();
                                   wayList.addAll(publishBean.getInvoiceTypeList());
                                   wayAdapter.notifyDataSetChanged();

                                   manufactureList.addAll(publishBean.getProductTimeList());
                                   manufactureAdapter.notifyDataSetChanged();
                                   // Must run after the option lists are filled, because it finds
                                   // the checked positions by searching those lists.
                                   showOlder();

                                   dimiss();
                               }
                           }

                        , new RxException(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isFinishing()) return;
                        dimiss();
                        // The error bar stays until acted on, and its retry runs the whole load
                        // again.
                        Snackbar.make(back, throwable.getMessage(), Snackbar.LENGTH_INDEFINITE).setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initData();
                            }
                        }).show();
                    }
                }));

    }


    /**
     * Completes and sends the listing. Reaching it requires a loaded carSourceBean, and the
     * procedure and area defaults need non-empty option lists.
     */
    private void publish() {
        Map<String, String> params = new HashMap<>();
        carSourceBean.setModelId(modelId);
        carSourceBean.setUserId(MyApplication.userId);
        carSourceBean.setRemarks(note_et.getText().toString());
        // Location is the only field that blocks publishing. The check runs before the loading
        // dialog opens, so nothing needs dismissing.
        if (carSourceBean.getCarLocation() == null) {
            UIHelper.showToastAtCenter(this, "请选择车源地");
            return;
        }
        // Unset choices fall back to the first option of each list, matching the grids' initial
        // checks.
        if (carSourceBean.getProcedures() == null) {
            carSourceBean.setProcedures(proceduresList.get(0).getInfo());
        }
        if (carSourceBean.getSellArea() == null) {
            carSourceBean.setSellArea(aresList.get(0).getInfo());
        }
        // Defaults: status 现车, and both exterior and interior colour 全色 when no exterior colour
        // was chosen.
        if (carSourceBean.getCarStatus() == null) {
            carSourceBean.setCarStatus("现车");
        }
        if (carSourceBean.getOutColor() == null) {
            carSourceBean.setOutColor("全色");
            carSourceBean.setInColor("全色");
        }


        // The specification, arrival date and configuration text belong to import listings only.
        showLoading("正在发布车源，请稍后");
        if (carType == 1) {
            carSourceBean.setSpecification(ruleName);
            carSourceBean.setArriveDate(come_timeStr);
            carSourceBean.setBrightConfiguration(bright_config_et.getText().toString());
        }

        // Blank text becomes null. fastjson omits null fields by default, so an empty input is
        // left out of the JSON instead of being sent as "".
        adviseSalePrice = retail_price_et.getText().toString().trim();
        if (TextUtils.isEmpty(adviseSalePrice)) {
            adviseSalePrice = null;
        }
        carSourceBean.setAdviseSalePrice(adviseSalePrice);

        String trim = add_et.getText().toString().trim();
        if (TextUtils.isEmpty(trim))
            trim = null;
        carSourceBean.setDecoratePrice(trim);

        // Collects positions whose checked flag is true; a position that was unchecked stays in
        // the array with false. With only 交强险 checked, positions is [1], giving isStoreInsurance 0
        // and isStrongInsurance 1.
        SparseBooleanArray checkedItemPositions = other_gv.getCheckedItemPositions();
        List positions = new ArrayList();
        // Every path through these branches sets both flags to 0 or 1 before they are copied into
        // the bean.
        if (checkedItemPositions.size() > 0) {
            for (int i = 0; i < checkedItemPositions.size(); i++) {
                if (checkedItemPositions.valueAt(i))
                    positions.add(checkedItemPositions.keyAt(i));
            }
            if (positions.size() > 0) {
                if (positions.contains(0)) {
                    isStoreInsurance = 1;
                } else {
                    isStoreInsurance = 0;
                }
                if (positions.contains(1)) {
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
        carSourceBean.setIsStoreInsurance(isStoreInsurance);
        carSourceBean.setIsStrongInsurance(isStrongInsurance);
        // Stripping turns {"a":1,"b":2} into "a":1,"b":2 before encoding, so the request carries
        // only the field list.
        String carsouceString = JSON.toJSONString(carSourceBean);
        // the outer braces of the JSON object are stripped before encoding
        String URLEncodedCarsouce = URLEncoded(carsouceString.substring(1, carsouceString.length() - 1));

        // The signed map is empty here; all data travels as separate arguments. The picture ids
        // are sent as a URL-encoded JSON array of strings, and the retail price is sent again on
        // its own.
        MyNet.getNet().create(PublishNet.class).publishCarSource(MyNet.sign(params), carType, URLEncodedCarsouce, PublishFindCarActivity.URLEncoded(JSON.toJSONString(imgIds)), MyApplication.userId, adviseSalePrice)
                .compose(RxSchedulers.<ShareBean>io_main())
                .compose(RxUntil.<ShareBean>handleResults(new ResultCallBack() {
                    // An expired token closes the loading dialog and sends the user to login.
                    @Override
                    public void isTokenInvalid() {
                        dimiss();
                        LoginActivity.login(PublishActivity.this);
                    }
                }))
                .subscribe(new Consumer<ShareBean>() {
                               @Override
                               public void accept(ShareBean shareBean) throws Exception {
                               	// Keeps the share texts, then branches on sourceId. A new listing,
                               	// with empty sourceId, opens the success screen with the share
                               	// data; editing an existing one returns RESULT_OK to the caller
                               	// and closes.
                               	MobclickAgent.onEvent(PublishActivity.this, "publish_suc_"+carType);
                                   shareContent = shareBean.getShareContent();
                                   shareTitle = shareBean.getShareTitle();
                                   shareImageURL = shareBean.getShareImageURL();
                                   shareUrl = shareBean.getShareUrl();
                                   UIHelper.showToastAtCenter(PublishActivity.this, "发布成功");
                                   dimiss();
                                   if (TextUtils.isEmpty(sourceId))
                                       PublishSuccessActivity.show(PublishActivity.this, carType, model, modelId, sourceId, ruleName, isFindCar, shareUrl, shareContent, shareImageURL, shareTitle);
                                   else {
                                       setResult(Activity.RESULT_OK);
                                       finish();
                                   }
                               }
                           }

                        , new RxException(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isFinishing()) return;
                        dimiss();
                        Snackbar.make(back, throwable.getMessage(), Snackbar.LENGTH_INDEFINITE).setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry resubmits the photos instead of calling publish()
                                // directly, so the image ids are rebuilt before the listing is
                                // sent again.
                                photoFragment.submit();
                            }
                        }).show();
                    }
                }));
    }

    /**
     * 1 when the matching insurance option is checked, else 0; set in publish() just before being
     * copied into the bean.
     */
    private int isStoreInsurance;
    private int isStrongInsurance;

    /**
     * Writes the loaded data back into the form. When there is no saved listing it creates an
     * empty bean, preset to 天津港 for carType 1, and returns without touching the other widgets.
     */
    private void showOlder() {
        model_tv.setText(publishBean.getModelName());
        // Saved pictures are handed to the photo view model only when the list is non-empty.
        if (publishBean.getImageList() != null && publishBean.getImageList().size() != 0)
            takePhotoViewModel.picOlderListLiveData.setValue(publishBean.getImageList());
        if (carSourceBean == null) {
            carSourceBean = new CarSourceBean();
            if (carType == 1)
                carSourceBean.setCarLocation("天津港");
            return;
        }

        if (!TextUtils.isEmpty(carSourceBean.getDecoratePrice())) {
            add_et.setText(carSourceBean.getDecoratePrice());
        }

        if (!TextUtils.isEmpty(carSourceBean.getAdviseSalePrice())) {
            retail_price_et.setText(carSourceBean.getAdviseSalePrice());
        }


        // Positions 0 and 1 follow the otherList order.
        if (carSourceBean.getIsStoreInsurance() == 1) {
            other_gv.setItemChecked(0, true);
        }
        if (carSourceBean.getIsStrongInsurance() == 1) {
            other_gv.setItemChecked(1, true);
        }

        // This label is overwritten below; the later rule decides what is shown.
        color_tv.setText(carSourceBean.getOutColor() + "/" + carSourceBean.getInColor());

        if ("现车".equals(carSourceBean.getCarStatus())) {
            rb1.setChecked(true);
        }
        if ("期车".equals(carSourceBean.getCarStatus())) {
            rb2.setChecked(true);
        }

        // Shows "out/in" unless the exterior colour is missing or both are 全色, in which case it
        // shows 全色. Exterior 白 with no interior shows "白/", and exterior 全色 with interior 黑 shows
        // "全色/黑".
        if (carSourceBean.getOutColor() != null && (!"全色".equals(carSourceBean.getOutColor()) || !"全色".equals(carSourceBean.getInColor()))) {
            color_tv.setText(carSourceBean.getOutColor() + "/" + (carSourceBean.getInColor() == null ? "" : carSourceBean.getInColor()));
        } else {
            color_tv.setText("全色");
        }
        // Restores each grid selection by searching its option list for a probe with the same
        // info, which relies on PublishSelectBean's equals.
        if (carSourceBean.getProcedures() != null) {
            PublishSelectBean publishSelectBean = new PublishSelectBean();
            publishSelectBean.setInfo(carSourceBean.getProcedures());
            int select = proceduresList.indexOf(publishSelectBean);
            procedures_gv.setItemChecked(select, true);
        }
        if (carSourceBean.getSellArea() != null) {
            PublishSelectBean publishSelectBean = new PublishSelectBean();
            publishSelectBean.setInfo(carSourceBean.getSellArea());
            int select = aresList.indexOf(publishSelectBean);
            area_gv.setItemChecked(select, true);
        }
        if (carSourceBean.getCarLocation() != null) {
            car_source.setText(carSourceBean.getCarLocation());
        }
        if (carSourceBean.getPickTime() != null) {
            PublishSelectBean publishSelectBean = new PublishSelectBean();
            publishSelectBean.setInfo(carSourceBean.getPickTime());
            int select = timeList.indexOf(publishSelectBean);
            time_gv.setItemChecked(select, true);
        }
        if (carSourceBean.getInvoiceSituation() != null) {
            PublishSelectBean publishSelectBean = new PublishSelectBean();
            publishSelectBean.setInfo(carSourceBean.getInvoiceSituation());
            int select = ticketList.indexOf(publishSelectBean);
            ticket_gv.setItemChecked(select, true);
        }
        if (carSourceBean.getInvokeType() != null) {
            PublishSelectBean publishSelectBean = new PublishSelectBean();
            publishSelectBean.setInfo(carSourceBean.getInvokeType());
            int select = wayList.indexOf(publishSelectBean);
            way_gv.setItemChecked(select, true);
        }
        if (carSourceBean.getProductTime() != null) {
            PublishSelectBean publishSelectBean = new PublishSelectBean();
            publishSelectBean.setInfo(carSourceBean.getProductTime());
            int select = manufactureList.indexOf(publishSelectBean);
            date_of_manufacture_gv.setItemChecked(select, true);
        }
        if (carSourceBean.getRemarks() != null) {
            note_et.setText(carSourceBean.getRemarks());
        }

        carSourceBean.getPrice();

        // Import-only fields: the configuration text, and the arrival date both as label and as
        // the value publish() will send.
        if (carType == 1) {
            if (carSourceBean.getBrightConfiguration() != null) {
                bright_config_et.setText(carSourceBean.getBrightConfiguration());
            }
            if (carSourceBean.getArriveDate() != null) {
                come_timeStr = carSourceBean.getArriveDate();
                choose_come_time.setText(carSourceBean.getArriveDate());
            }
        }
    }

    /**
     * Milliseconds in one day: 86,400,000.
     */
    long day = 24 * 60 * 60 * 1000;

    /**
     * Opens the date picker for the arrival date, passing today's midnight as its current date.
     */
    private void showDatePickDialog() {
        CustomDatePickerDialogFragment datePickerDialogFragment = new CustomDatePickerDialogFragment();
        datePickerDialogFragment.setOnSelectedDateListener(new CustomDatePickerDialogFragment.OnSelectedDateListener() {
            @Override
            public void onSelectedDate(int year, int month, int day) {
                // The picker's month is zero-based, hence +1; month index 2 on day 5 of year Y
                // gives "Y-3-5".
                come_timeStr = year + "-" + (month + 1) + "-" + day;
                choose_come_time.setText(come_timeStr);
            }
        });

        Bundle mBundle = new Bundle();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        // Truncates the current time to local midnight, so the date handed to the picker carries
        // no time of day.
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        // The Calendar object goes into the Bundle as a Serializable under the key the picker
        // reads.
        mBundle.putSerializable("datepicker_current_date", currentCalendar);
        long minNow = currentCalendar.getTimeInMillis() - 2 * day;
        long maxNow = currentCalendar.getTimeInMillis() - day;
        Calendar minDate = Calendar.getInstance();
        minDate.setTimeInMillis(minNow);
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(maxNow);
        datePickerDialogFragment.setArguments(mBundle);
        datePickerDialogFragment.show(getSupportFragmentManager(), CustomDatePickerDialogFragment.class.getSimpleName());
    }

    /**
     * Back opens the confirmation dialog instead of leaving at once. Returning false without
     * calling super skips the default back handling for this key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBefore();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any exit through this hook asks for confirmation; only OK finishes, and cancel keeps the
     * form as it is.
     */
    @Override
    protected void finishBefore() {
        UIHelper.showCommon(this, "确定不再发布车源", "取消", "确定", new IAlertDialogClickListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    private void upPic() {

    }

    private void publishFindCar() {

    }

    /**
     * Form-encodes text as UTF-8, so spaces become "+" and quotes or colons become escapes; for
     * example "a b" gives "a+b". Null or empty input, or an exception during encoding, yields an
     * empty string.
     */
    public static String URLEncoded(String source) {
        if (TextUtils.isEmpty(source))
            return "";
        String mString = "";
        try {
            mString = URLEncoder.encode(new String(source.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mString;
    }
}
