/*
 * Shows one car-purchase order with its deposit, contract terms and delivery progress, and lets
 * the current user act on it according to MyApplication.role and the order state. onCreate binds
 * views, sets first button labels from the state passed in the intent, wires the click handlers
 * and registers a receiver for WeChat pay results. It then calls initData, whose response feeds
 * setViewByState, setContractView, setView, setViewImport and setViewChinaRule in that order. Each
 * action (contract withdraw, agree or refuse, dispatch or inspection confirm, pay, refund) sends a
 * signed request behind a loading view and, on success, updates state or reloads. The fields
 * state, buyCarStatus and contractStatus are shared by every path and replaced on each reload,
 * while isHasStateChange makes finishBefore return RESULT_OK to the caller.
 */
package com.obdator.subscription;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.car.bean.ContactBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.NetActivity;
import com.obdator.common.PDFActivity;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.ResultCallBack;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.DateUtil;
import com.obdator.common.utils.SystemUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.bean.FindCarDetailBean;
import com.obdator.findcar.bean.FindCarDetailCarContract;
import com.obdator.findcar.bean.SeeSignCarContractBean;
import com.obdator.personcenter.LoginActivity;
import com.obdator.publish.PublishNet;
import com.obdator.publish.bean.PublishSelectBean;
import com.obdator.umeng.ShareLiveUtils;
import com.obdator.wallet.WalletBusinessUtils;
import com.obdator.wallet.WalletCallBack;
import com.obdator.wallet.WalletNet;
import com.obdator.wallet.bean.PayStateBean;
import com.obdator.wallet.bean.SharePayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseActivity for showLoading, dismiss/dimiss, showSnackbar, setTite, notification,
 * netViewModel and the request-code constants used below.
 */
public class SubscriptionBuyCarDetailActivity extends BaseActivity {
    /**
     * App id handed to the WeChat SDK both when the API object is created and when it is
     * registered.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView car_state_bar1, car_state_bar2;
    private ImageView car_state_iv1, car_state_iv2, car_state_iv3;
    private String orderId;
    private View contract_change_rl;
    private TextView withdraw_contract_tv, affirm_tv, agreement_tv, refuse_tv;
    /**
     * Both come from the server on each load. buyCarStatus 1 lets roles other than 0 confirm
     * dispatch, 2 lets role 0 confirm inspection, and 2 or 3 light up the progress bar;
     * contractStatus 1 shows role 0 the agree/refuse bar.
     */
    private int buyCarStatus, contractStatus;
    private View progress_rl;
    private TextView car_state_tv2, car_state_tv3;
    /**
     * dealPrice is written only when the server sends a non-empty order price, so it can still be
     * null when agreeRefundToNet passes it on; offerId is refreshed by setView on every load.
     */
    private String dealPrice, offerId, firstParty, secondParty;
    private TextView firt_tv, second_tv, saleSinglePrice_tv;
    private View buy_car_contract_top;
    private View buy_car_contract_root;
    private View vin_ll;
    private TextView vin_tv;
    private TextView more_configuration_tv;
    private TextView appearance_Appearance, right_tv;
    private TextView card_tv, price_deal, pick_time_tv, date_of_manufacture;
    private View other_ll, no_must_top, no_must_content, date_of_manufacture_ll, configuration_ll;
    private GridView other_gv;
    private TextView remark_tite, remark;
    private TextView subscription_money_state_tv, configuration_tv;
    private TextView id2_tv;
    private TextView subscription_money_tv;
    private TextView create_time_tv;
    private String id;
    /**
     * Starts as the intent extra (default 0), is replaced by the server status on every load, and
     * is also stepped locally after actions: 1 to 2 after signing, 2 to 3 after paying, 3 to 4
     * after a refund request, 4 to 5 after a refund is agreed.
     */
    private int state;
    private View call_tel;
    private String model;
    /**
     * Defaults to 1 when the caller passes none; with 1, setViewChinaRule leaves the guide price
     * untouched.
     */
    private int carType;
    private TextView application_for_drawback_tv;
    private TextView year_and_other;
    private View pick_time_ll;
    private TextView rule;
    private TextView price_guide, price_change;
    private TextView release_time;
    /**
     * Stays null until the first detail load succeeds, which is why the contract buttons check it
     * before reading URLs.
     */
    private FindCarDetailBean mFindCarDetailBean;
    /**
     * Records the last number picked in the contact dialog; the call itself reads the number from
     * telList again.
     */
    private String tel;
    private View another_pay_root;
    private CheckBox another_pay_cb;
    private TextView second_party_pay_money_buy_car_tv, second_party_pay_money_buy_car_capital_tv;
    private TextView to_first_party_pay_subscription_tv, to_first_party_pay_subscription_capital_tv;
    private TextView deadline_subscription_pay_tv;
    private TextView to_first_party_pay_balancel_tv, to_first_party_pay_balancel_capital_tv;
    private TextView total_price_tv;
    private TextView deadline_to_first_party_pay_balancel_tv;
    private TextView pay_way_tv;
    private TextView deadline_done_tv;
    private TextView car_num_tv;
    private TextView car_year_tv;
    private TextView model_tv, brand_tv;
    /**
     * warningContent is the text of the refund confirmation dialog; agreeRefund sets it only for
     * matching role and state, otherwise it keeps whatever it held before, null on first use.
     */
    String dcancelText, dokText, warningContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_buy_car_detail);
        setTite("购车订单");
        // The caller's order number seeds orderId, but setView overwrites it with the server's
        // order number after each load.
        orderId = getIntent().getStringExtra("orderNo");
        id = getIntent().getStringExtra("id");
        state = getIntent().getIntExtra("state", 0);
        // The default of 1 here is the same value that makes setViewChinaRule return early.
        carType = getIntent().getIntExtra("carType", 1);
        vin_tv = findViewById(R.id.vin_tv);
        vin_ll = findViewById(R.id.vin_ll);
        firt_tv = findViewById(R.id.firt_tv);
        second_tv = findViewById(R.id.second_tv);
        saleSinglePrice_tv = findViewById(R.id.saleSinglePrice_tv);
        buy_car_contract_top = findViewById(R.id.buy_car_contract_top);
        buy_car_contract_root = findViewById(R.id.buy_car_contract_root);
        car_state_tv2 = findViewById(R.id.car_state_tv2);
        car_state_tv3 = findViewById(R.id.car_state_tv3);
        brand_tv = findViewById(R.id.brand_tv);
        model_tv = findViewById(R.id.model_tv);
        car_year_tv = findViewById(R.id.car_year_tv);
        car_num_tv = findViewById(R.id.car_num_tv);
        total_price_tv = findViewById(R.id.total_price_tv);
        configuration_tv = findViewById(R.id.configuration_tv);
        more_configuration_tv = findViewById(R.id.more_configuration_tv);
        second_party_pay_money_buy_car_tv = findViewById(R.id.second_party_pay_money_buy_car_tv);
        second_party_pay_money_buy_car_capital_tv = findViewById(R.id.second_party_pay_money_buy_car_capital_tv);
        deadline_subscription_pay_tv = findViewById(R.id.deadline_subscription_pay_tv);
        to_first_party_pay_subscription_tv = findViewById(R.id.to_first_party_pay_subscription_tv);
        to_first_party_pay_subscription_capital_tv = findViewById(R.id.to_first_party_pay_subscription_capital_tv);
        deadline_to_first_party_pay_balancel_tv = findViewById(R.id.deadline_to_first_party_pay_balancel_tv);
        to_first_party_pay_balancel_tv = findViewById(R.id.to_first_party_pay_balancel_tv);
        to_first_party_pay_balancel_capital_tv = findViewById(R.id.to_first_party_pay_balancel_capital_tv);
        pay_way_tv = findViewById(R.id.pay_way_tv);
        deadline_done_tv = findViewById(R.id.deadline_done_tv);
        configuration_ll = findViewById(R.id.configuration_ll);
        another_pay_cb = findViewById(R.id.another_pay_cb);
        another_pay_root = findViewById(R.id.another_pay_root);
        car_state_iv1 = findViewById(R.id.car_state_iv1);
        car_state_iv2 = findViewById(R.id.car_state_iv2);
        car_state_iv3 = findViewById(R.id.car_state_iv3);
        car_state_bar1 = findViewById(R.id.car_state_bar1);
        car_state_bar2 = findViewById(R.id.car_state_bar2);
        contract_change_rl = findViewById(R.id.contract_change_rl);
        affirm_tv = findViewById(R.id.affirm_tv);
        withdraw_contract_tv = findViewById(R.id.withdraw_contract_tv);
        // Withdrawing the contract is sent as contractStatus 1 after a confirmation dialog; the
        // result handling lives in updateContractStatus.
        withdraw_contract_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showCommon(SubscriptionBuyCarDetailActivity.this, "确定撤回合同", "取消", "确定", new IAlertDialogClickListener() {
                    @Override
                    public void onOk() {
                        updateContractStatus(1);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });
        // These are only the first visibilities before any data arrives. Roles other than 0 get
        // the dispatch label on affirm_tv and never see share-pay; role 0 sees the share-pay
        // checkbox only while the state passed in is 2 (awaiting payment).
        if (MyApplication.role != 0) {
            affirm_tv.setText("确认发车");
            another_pay_root.setVisibility(View.GONE);
        } else {
            if (state == 2) {
                another_pay_root.setVisibility(View.VISIBLE);
            } else {
                another_pay_root.setVisibility(View.GONE);
            }
        }
        // The same button means inspection for role 0 and dispatch for other roles, so the dialog
        // text and the status sent differ: role 0 sends buyCarStatus 3, others send 2.
        affirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "确定确认发车";
                if (MyApplication.role == 0) {
                    text = "确定确认验车";
                }
                UIHelper.showCommon(SubscriptionBuyCarDetailActivity.this, text, "取消", "确定", new IAlertDialogClickListener() {
                    @Override
                    public void onOk() {
                        if (MyApplication.role == 0) {
                            updateBuyCarStatus(3);
                        } else {
                            updateBuyCarStatus(2);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        progress_rl = findViewById(R.id.progress_rl);
        refuse_tv = findViewById(R.id.refuse_tv);
        agreement_tv = findViewById(R.id.agreement_tv);
        // Only role 0 may answer a withdrawal request, by agreeing (contractStatus 2) or refusing
        // (3); for other roles the whole answer bar is hidden.
        if (MyApplication.role == 0) {
            agreement_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showCommon(SubscriptionBuyCarDetailActivity.this, "确定同意", "取消", "确定", new IAlertDialogClickListener() {
                        @Override
                        public void onOk() {
                            updateContractStatus(2);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            refuse_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showCommon(SubscriptionBuyCarDetailActivity.this, "确定拒绝", "取消", "确定", new IAlertDialogClickListener() {
                        @Override
                        public void onOk() {
                            updateContractStatus(3);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } else {
            contract_change_rl.setVisibility(View.GONE);
        }
        right_tv = findViewById(R.id.right_tv);
        // In state 0 there is nothing to view. In state 1 the unsigned contract opens as a web
        // page from the loaded detail; in any later state the signed contract PDF is fetched first
        // by getSignCarContract.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    return;
                }
                if (mFindCarDetailBean == null) {
                    return;
                }
                if (state == 1) {
                    NetActivity.show(SubscriptionBuyCarDetailActivity.this, "查看合同", mFindCarDetailBean.getSeeCarContractUrl());
                } else {
                    getSignCarContract();
                }
            }
        });
        // setViewByState applies this same rule again once the server state is known.
        if (state == 0) {
            right_tv.setVisibility(View.GONE);
        } else {
            right_tv.setVisibility(View.VISIBLE);
        }
        // Renders each required-option item by name into other_gv; the list behind it is filled in
        // setView.
        otherAdapter = new CommonAdapter<PublishSelectBean>(this, otherList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder helper, PublishSelectBean item, int position) {
                helper.setText(R.id.tv, item.getName());
            }
        };
        // Creates and registers the WeChat API object that pay() passes to
        // WalletBusinessUtils.pay.
        msgApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        msgApi.registerApp(WX_APP_ID);
        // The null check keeps one receiver per activity; onDestroy unregisters it.
        if (weiChat_PayBroadCastReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("pay_weichat");
            weiChat_PayBroadCastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The broadcast carries the WeChat error code as a string. Only code 0 is
                    // acted on: the server is then asked for the real payment state using the
                    // trade number that pay() stored. Any other code is ignored without a message.
                    int error = Integer.parseInt(intent.getStringExtra("errcode"));
                    if (error == 0) {
                        UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "支付成功");
                        SubscriptionBuyCarDetailActivity.this.getPaymentState();
                    }

                }
            };
            registerReceiver(weiChat_PayBroadCastReceiver, intentFilter);
        }
        subscription_money_state_tv = findViewById(R.id.subscription_money_state_tv);
        no_must_top = findViewById(R.id.no_must_top);
        no_must_content = findViewById(R.id.no_must_content);
        date_of_manufacture_ll = findViewById(R.id.date_of_manufacture_ll);
        id_tv = findViewById(R.id.id_tv);
        year_and_other = findViewById(R.id.year_and_other);
        pick_time_ll = findViewById(R.id.pick_time_ll);
        rule = findViewById(R.id.rule);
        price_guide = findViewById(R.id.price_guide);
        price_change = findViewById(R.id.price_change);
        release_time = findViewById(R.id.release_time);
        appearance_Appearance = findViewById(R.id.appearance_Appearance);
        card_tv = findViewById(R.id.card_tv);
        price_deal = findViewById(R.id.price_deal);
        pick_time_tv = findViewById(R.id.pick_time_tv);
        date_of_manufacture = findViewById(R.id.date_of_manufacture);
        other_ll = findViewById(R.id.other_ll);
        other_gv = findViewById(R.id.other_gv);
        remark_tite = findViewById(R.id.remark_tite);
        remark = findViewById(R.id.remark);
        id2_tv = findViewById(R.id.id2_tv);
        subscription_money_tv = findViewById(R.id.subscription_money_tv);
        create_time_tv = findViewById(R.id.create_time_tv);
        call_tel = findViewById(R.id.call_tel);
        application_for_drawback_tv = findViewById(R.id.application_for_drawback_tv);
        other_gv.setAdapter(otherAdapter);
        // First labels for the bottom action button, by role and state; setViewByState repeats and
        // extends this after the load. For example role 0 in state 2 shows the go-pay label.
        if (MyApplication.role == 0) {
            if (state == 1) {
                application_for_drawback_tv.setText("去签合同");
            } else if (state == 2) {
                application_for_drawback_tv.setText("去支付");
            } else if (state == 3) {
                application_for_drawback_tv.setText("申请退款");
            } else {
                application_for_drawback_tv.setVisibility(View.GONE);
            }
        }
        // Roles 1 and 2 see the bottom button only in state 4 (refund requested), labelled to
        // agree the refund.
        if (MyApplication.role == 1 || MyApplication.role == 2) {
            if (state == 4) {
                application_for_drawback_tv.setText("同意退款");
                // 0xff00ff00 is opaque green in ARGB.
                application_for_drawback_tv.setBackgroundColor(0xff00ff00);
            } else {
                application_for_drawback_tv.setVisibility(View.GONE);
            }
        }

        // The click branches mirror the labels above: role 0 signs in state 1, pays in state 2 and
        // asks for a refund in state 3; roles 1 and 2 agree a refund in state 4. Any other
        // combination does nothing on click.
        application_for_drawback_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.role == 0) {
                    if (state == 1) {
                        // The contract to sign comes with the detail load.
                        if (mFindCarDetailBean != null)
                            NetActivity.showContract(SubscriptionBuyCarDetailActivity.this, "合同", mFindCarDetailBean.getSignCarContractUrl());
                    } else if (state == 2) {
                        pay();
                    } else if (state == 3) {
                        agreeRefund();
                    }
                }
                if (MyApplication.role == 1 || MyApplication.role == 2) {
                    if (state == 4) {
                        agreeRefund();
                        warningContent = "确定同意退款";
                    }
                }
            }
        });
        call_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null token means no login, so the user is sent to LoginActivity and no contact
                // dialog opens.
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(SubscriptionBuyCarDetailActivity.this);
                    return;
                }
                // The dialog is kept in a field so its own close button can dismiss it.
                contactDialog = UIHelper.showContact(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contactDialog.dismiss();
                    }
                }, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tel = telList.get(position).getTel();
                        // From API 23 CALL_PHONE is a runtime permission: with it granted the call
                        // is placed directly, otherwise the dialer opens with the number filled
                        // in. On older versions the permission comes at install time, so the call
                        // is placed directly.
                        if (android.os.Build.VERSION.SDK_INT > 22) {
                            if (ActivityCompat.checkSelfPermission(SubscriptionBuyCarDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                SystemUtils.callPhone(SubscriptionBuyCarDetailActivity.this, telList.get(position).getTel());
                            } else {
                                SystemUtils.diallPhone(SubscriptionBuyCarDetailActivity.this, telList.get(position).getTel());
                            }
                        } else {
                            SystemUtils.callPhone(SubscriptionBuyCarDetailActivity.this, telList.get(position).getTel());
                        }
                    }
                }, SubscriptionBuyCarDetailActivity.this, telList);
            }
        });
        // The loading view shown here is cleared by either callback in initData.
        showLoading();
        initData();
        msgApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        msgApi.registerApp(WX_APP_ID);
    }

    /**
     * Loads the order detail. The signature covers only carType, while the request also carries
     * id, orderId, the user id and a constant 2. On success it copies the statuses into fields and
     * redraws; on failure it posts -1 to the base class's network live data, and reTryNet below
     * reloads.
     */
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("carType", carType + "");
        MyNet.getNet().create(PublishNet.class).seekCarDetail(MyNet.sign(map), carType, id, orderId, MyApplication.userId, 2)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<FindCarDetailBean>() {
                    @Override
                    public void accept(FindCarDetailBean findCarDetailBean) throws Exception {
                        // A response that arrives after the activity started finishing is dropped,
                        // so no view is touched.
                        if (isFinishing()) {
                            return;
                        }
                        dismiss();
                        // Must be set before setContractView, which reads the contract from this
                        // field rather than from the parameter.
                        mFindCarDetailBean = findCarDetailBean;
                        buyCarStatus = findCarDetailBean.getBuyCarStatus();
                        contractStatus = findCarDetailBean.getContractStatus();
                        firstParty = findCarDetailBean.getFirstParty();
                        secondParty = findCarDetailBean.getSecondParty();
                        carNum = findCarDetailBean.getCarNum();
                        // The server state replaces any local step made by an action, so the
                        // screen always settles on what the server reports.
                        state = findCarDetailBean.getStatus();
                        setViewByState();
                        setContractView();
                        setView(findCarDetailBean);
                        setViewImport(findCarDetailBean);
                        setViewChinaRule(findCarDetailBean);
                        // Runs after setView, so a non-empty order price wins over the plain
                        // price: for example an order price of 25.8 shows as 25.8 followed by the
                        // ten-thousand unit, replacing whatever setView wrote.
                        if (!TextUtils.isEmpty(findCarDetailBean.getOrderPrice())) {
                            dealPrice = findCarDetailBean.getOrderPrice();
                            price_deal.setText(dealPrice + "万");
                        }
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    dimiss();
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    /**
     * Fills the contract section from the detail's car contract. Configuration rows start hidden
     * and the more-configuration link shows only when a configuration URL exists. A null contract
     * stops here with just those two decided; otherwise each date over 0 is formatted as
     * year-month-day followed by the word for before, and a date of 0 leaves its previous text in
     * place.
     */
    private void setContractView() {
        configuration_ll.setVisibility(View.GONE);
        FindCarDetailCarContract carContract = mFindCarDetailBean.getCarContract();
        // Decided before the null return so the link is hidden even when there is no contract at
        // all.
        if (carContract != null && !TextUtils.isEmpty(carContract.getPzUrl())) {
            more_configuration_tv.setVisibility(View.VISIBLE);
        } else {
            more_configuration_tv.setVisibility(View.GONE);
        }
        if (carContract == null) {
            return;
        }
        if (!TextUtils.isEmpty(carContract.getBrightConfiguration())) {
            configuration_tv.setVisibility(View.VISIBLE);
            configuration_tv.setText(carContract.getBrightConfiguration() + "");
        } else {
            configuration_tv.setVisibility(View.GONE);
        }

        brand_tv.setText(carContract.getBrand());
        model_tv.setText(carContract.getModel());
        car_year_tv.setText(carContract.getCarYear());
        // The empty-string concatenation turns the car count into text, since a plain int passed
        // to setText would be taken as a string resource id.
        car_num_tv.setText(carContract.getCarNum() + "");
        second_party_pay_money_buy_car_tv.setText(carContract.getPayCarPrice());
        second_party_pay_money_buy_car_capital_tv.setText(carContract.getCapitalPayCarPrice());
        to_first_party_pay_subscription_tv.setText(carContract.getDeposit());
        to_first_party_pay_subscription_capital_tv.setText(carContract.getCapitalDeposit());
        if (!TextUtils.isEmpty(carContract.getCarTotalPrice())) {
            total_price_tv.setText(carContract.getCarTotalPrice() + "元");
        }
        if (carContract.getPayDepositDate() > 0L) {
            deadline_subscription_pay_tv.setText(DateUtil.longToStringTime2(carContract.getPayDepositDate(), "yyyy年MM月dd日") + "之前");
        }
        if (!TextUtils.isEmpty(carContract.getSaleSinglePrice())) {
            saleSinglePrice_tv.setText(carContract.getSaleSinglePrice() + "元");
        }

        firt_tv.setText(carContract.getFirstParty());
        second_tv.setText(carContract.getSecondParty());

        // An empty VIN hides its whole row instead of showing a blank value.
        if (TextUtils.isEmpty(carContract.getVin())) {
            vin_ll.setVisibility(View.GONE);
        } else {
            vin_ll.setVisibility(View.VISIBLE);
            vin_tv.setText(carContract.getVin());
        }

        to_first_party_pay_balancel_tv.setText(carContract.getTaileMoney());
        to_first_party_pay_balancel_capital_tv.setText(carContract.getCapitalTaileMoney());
        if (carContract.getPayTailMoneyDate() > 0L) {
            deadline_to_first_party_pay_balancel_tv.setText(DateUtil.longToStringTime2(carContract.getPayTailMoneyDate(), "yyyy年MM月dd日") + "之前");
        }
        pay_way_tv.setText(carContract.getPayPriceTypeMessage());
        // configuration_ll was hidden at the top, so it becomes visible again only when bright
        // configuration text exists.
        if (!TextUtils.isEmpty(carContract.getBrightConfiguration())) {
            configuration_ll.setVisibility(View.VISIBLE);
        }
        if (carContract.getDeliveryProceduresDate() > 0L) {
            deadline_done_tv.setText(DateUtil.longToStringTime2(carContract.getDeliveryProceduresDate(), "yyyy年MM月dd日") + "之前");
        }

        // Reattached on every load; it reads the contract from the field when clicked, so it
        // always uses the latest loaded URL.
        more_configuration_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetActivity.show(SubscriptionBuyCarDetailActivity.this, "配置详情", mFindCarDetailBean.getCarContract().getPzUrl());
            }
        });
    }

    /**
     * Retry hook from the base class; it simply reloads the order detail.
     */
    @Override
    protected void reTryNet() {
        initData();
    }

    /**
     * Starts for a result so the fragment learns, through
     * Request_Code_Subscription_Buy_Car_Detail, whether anything changed; finishBefore sets
     * RESULT_OK only when isHasStateChange is true.
     */
    public static void show(Fragment fragment, int state, String id, String orderNo, int carType) {
        Intent intent = new Intent(fragment.getContext(), SubscriptionBuyCarDetailActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("id", id);
        intent.putExtra("carType", carType);
        intent.putExtra("orderNo", orderNo);
        fragment.startActivityForResult(intent, Request_Code_Subscription_Buy_Car_Detail);
    }

    /**
     * Same extras and request code as the fragment variant, with the result delivered to the
     * calling activity.
     */
    public static void show(Activity activity, int state, String id, String orderNo, int carType) {
        Intent intent = new Intent(activity, SubscriptionBuyCarDetailActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("id", id);
        intent.putExtra("carType", carType);
        intent.putExtra("orderNo", orderNo);
        activity.startActivityForResult(intent, Request_Code_Subscription_Buy_Car_Detail);
    }

    /**
     * Takes carType before orderNo, unlike the other two overloads. It runs the intent through
     * notification() and starts without a result, so no change flag reaches the starter.
     */
    public static void show(Context context, int state, String id, int carType, String orderNo) {
        Intent intent = new Intent(context, SubscriptionBuyCarDetailActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("id", id);
        intent.putExtra("carType", carType);
        intent.putExtra("orderNo", orderNo);
        notification(intent);
        context.startActivity(intent);
    }

    /**
     * Picks the confirmation text for the current role and state, for example role 0 in state 3
     * asks to confirm a refund request, and sends the request only when the user confirms.
     */
    final void agreeRefund(){
        if (MyApplication.role == 0) {
            if (state == 3) {
                warningContent = "确定申请退款";
            }
        }
        if (MyApplication.role == 1 || MyApplication.role == 2) {
            if (state == 4) {
                warningContent = "确定同意退款";
            }
        }
        UIHelper.showCommon(this,warningContent, "取消", "确定", new IAlertDialogClickListener() {

            @Override
            public void onOk() {
                agreeRefundToNet();
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Set by every successful change; finishBefore turns it into RESULT_OK for the caller.
     */
    private boolean isHasStateChange = false;
    /**
     * Roles 1 and 2 call the agree-refund endpoint; any other role goes through
     * WalletBusinessUtils.updateFindOrderStatus with the next state number. Both success paths
     * reload the detail and then step state locally, and both failure paths show a snackbar whose
     * action reopens the confirmation dialog.
     */
    private void agreeRefundToNet() {
        showLoading();
        if (MyApplication.role == 1 || MyApplication.role == 2) {
            if (state == 4) {
                warningContent = "确定同意退款";
            }
            Map<String, String> map = new HashMap<>();
            // The signature covers userId and orderId, matching the two values the request sends.
            map.put("userId", MyApplication.userId);
            map.put("orderId", orderId);
            MyNet.getNet().create(SubsciptionNet.class).agreeRefund(MyNet.sign(map), orderId, MyApplication.userId)
                    .compose(RxSchedulers.io_main())
                    .compose(RxUntil.handleResults())
                    .subscribe(new Consumer<EmptyBean>() {
                        @Override
                        public void accept(EmptyBean successBean) throws Exception {
                            dimiss();
                            isHasStateChange = true;

                            initData();
                            if (MyApplication.role == 0) {
                                if (state == 3) {
                                    state = 4;
                                    UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "申请退款成功");
                                    application_for_drawback_tv.setText("待退款");
                                }
                            }
                            // Moves state 4 to 5 and marks the button as refunded; the reload
                            // started above later reports the server's own state.
                            if (MyApplication.role == 1 || MyApplication.role == 2) {
                                if (state == 4) {
                                    state = 5;
                                    application_for_drawback_tv.setText("已经退款");
                                    application_for_drawback_tv.setBackgroundColor(0xff00ff00);
                                }
                            }
                        }
                    }, new RxException(e -> {
                        if (isFinishing()) {
                            return;
                        }
                        dimiss();
                        showSnackbar(year_and_other, e.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agreeRefund();
                            }
                        });
                    }));
        } else {
            // Sends the next state number, for example state 3 sends 4, together with the deal
            // price and offer id from the last load.
            WalletBusinessUtils.updateFindOrderStatus(dealPrice, state + 1, offerId, orderId)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            initData();
                            isHasStateChange = true;
                            dimiss();
                            if (MyApplication.role == 0) {
                                if (state == 3) {
                                    state = 4;
                                    UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "申请退款成功");
                                    application_for_drawback_tv.setText("待退款");
                                }
                            }
                            if (MyApplication.role == 1 || MyApplication.role == 2) {
                                if (state == 4) {
                                    state = 5;
                                    application_for_drawback_tv.setText("已经退款");
                                    application_for_drawback_tv.setBackgroundColor(0xff00ff00);
                                }
                            }
                        }
                    }, new RxException(e -> {
                        if (isFinishing()) {
                            return;
                        }
                        dimiss();
                        showSnackbar(year_and_other, e.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agreeRefund();
                            }
                        });
                    }));
        }
    }

    /**
     * Copies plain detail fields into the views and keeps a few values for later calls. The
     * deposit becomes rechargeAmount, the amount pay() charges, and orderId and offerId are
     * replaced by the server's values. Rows for optional data (required options, pick time,
     * production date, remarks) are hidden when their value is null or empty.
     */
    protected void setView(FindCarDetailBean carBean) {
        if (!TextUtils.isEmpty(carBean.getPrice())) {
            price_deal.setText(carBean.getPrice());
        }
        rechargeAmount = carBean.getXcPriceDeposit();
        xcPriceDeposit = rechargeAmount;
        orderId = carBean.getOrderNo();
        offerId = carBean.getOfferId();
        model = carBean.getModelName();
        // Only a colour containing a slash is split, keeping the part before the first slash:
        // "white/black" gives "white". Without a slash outColor keeps its previous value.
        if (!TextUtils.isEmpty(carBean.getColor()) && carBean.getColor().contains("/")) {
            outColor = carBean.getColor().split("/")[0];
        }
        id2_tv.setText(carBean.getOrderNo());
        subscription_money_tv.setText(carBean.getXcPriceDeposit() + "元");

        create_time_tv.setText(DateUtil.longToStringTime(carBean.getOrderTime(), "yyyy年MM月dd日 HH:mm"));
        subscription_money_state_tv.setText(carBean.getStatusMsg());
        id_tv.setText("ID: " + carBean.getId());
        card_tv.setText(carBean.getLicenseArea());
        // A null or empty list hides the section; otherwise the adapter's list is refilled in
        // place so the same adapter instance keeps working.
        if (carBean.getRequiredList() == null || carBean.getRequiredList().size() == 0) {
            other_ll.setVisibility(View.GONE);
        } else {
            other_ll.setVisibility(View.VISIBLE);
            otherList.clear();
            otherList.addAll(carBean.getRequiredList());
            otherAdapter.notifyDataSetChanged();
        }
        if (carBean.getPickTime() == null) {
            pick_time_ll.setVisibility(View.GONE);
        } else {
            pick_time_ll.setVisibility(View.VISIBLE);
            pick_time_tv.setText(carBean.getPickTime());
        }
        year_and_other.setText(carBean.getModelName());
        release_time.setText(carBean.getCreateTime());
        carBean.getPrice();
        if (carBean.getProductTime() == null) {
            date_of_manufacture_ll.setVisibility(View.GONE);
        } else {
            date_of_manufacture_ll.setVisibility(View.VISIBLE);
            date_of_manufacture.setText(carBean.getProductTime());
        }
        appearance_Appearance.setText(carBean.getColor());
        String remarkValue = carBean.getRemarks();
        if (remarkValue == null || remarkValue.equals("")) {
            remark_tite.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
        } else {
            remark_tite.setVisibility(View.VISIBLE);
            remark.setVisibility(View.VISIBLE);
            remark.setText(remarkValue);
        }
        // telList is rebuilt with a single nameless contact holding the detail's mobile number.
        // call_tel becomes visible only when that number is non-empty; nothing here hides it
        // again.
        telList.clear();
        ContactBean bean = new ContactBean();
        bean.setTel(carBean.getMobile());
        bean.setName("");
        telList.add(bean);
        if (carBean.getMobile() != null && !carBean.getMobile().equals("")) {
            call_tel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for a share-pay link for this order and opens the share view with its URL,
     * amount and scale. On failure an indefinite snackbar offers a retry that calls this method
     * again.
     */
    final void payAnother() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("token", MyApplication.getToken());
        MyNet.getNet().create(WalletNet.class).sharePayOrder(MyNet.sign(map), MyApplication.userId, orderId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<SharePayBean>() {
                    @Override
                    public void accept(SharePayBean sharePayBean) throws Exception {
                        dimiss();
                        ShareLiveUtils.shareView(SubscriptionBuyCarDetailActivity.this, sharePayBean.getPayShareUrl(), sharePayBean.getMoney(), sharePayBean.getScale(), null);
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    dimiss();
                    Snackbar.make(back, e.getMessage(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    payAnother();
                                }
                            })
                            .show();
                }));
    }

    /**
     * A ticked share-pay box routes to payAnother instead of a direct WeChat payment. Otherwise a
     * fresh PayReq is filled by WalletBusinessUtils.pay with the deposit amount, a type of 2 and
     * the order id.
     */
    private void pay() {
        if (another_pay_cb.isChecked()) {
            payAnother();
            return;
        }
        req = new PayReq();
        WalletBusinessUtils.pay(this, req, msgApi, rechargeAmount, 2, orderId, new WalletCallBack() {
            @Override
            public void onCallBack(String tradeNo) {
                // Stored in the static field so getPaymentState can query this trade when the pay
                // broadcast arrives.
                SubscriptionBuyCarDetailActivity.tradeNo = tradeNo;
            }
        }, new ResultCallBack() {
            @Override
            public void isBeyondLimit(String status, String msg) {
                super.isBeyondLimit(status, msg);
                if (isFinishing()) {
                    return;
                }
                UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, msg);
                dimiss();
            }
        });
    }

    /**
     * Starts at "1000" but setView replaces it with the order's deposit on every successful load.
     */
    String rechargeAmount = "1000";
    PayReq req;
    private IWXAPI msgApi;
    private String outColor;
    private String zdj, xcPriceDeposit;
    private TextView id_tv;
    private BroadcastReceiver weiChat_PayBroadCastReceiver = null;
    /**
     * Static, so it is shared by all instances; pay() writes it and getPaymentState reads it.
     */
    public static String tradeNo;

    /**
     * Unregisters the pay receiver registered in onCreate, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (weiChat_PayBroadCastReceiver != null) {
            unregisterReceiver(weiChat_PayBroadCastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Checks the stored trade number with the server. Status 2 means paid: state moves to 3, the
     * button switches to the refund request and the detail reloads. Status 1 and 3 only show a
     * toast, and any other value shows nothing.
     */
    final void getPaymentState() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("tradeNo", tradeNo);
        MyNet.getNet().create(WalletNet.class).getWXPaymentState(MyNet.sign(map), tradeNo, MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<PayStateBean>() {
                    @Override
                    public void accept(PayStateBean payStateBean) throws Exception {
                        // Set before the finishing check, so even a late reply counts as a change
                        // for the caller.
                        isHasStateChange = true;
                        if (isFinishing()) {
                            return;
                        }
                        dimiss();
                        if (payStateBean.getStatus() == 2) {
                            UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "支付成功");
                            state = 3;

                            application_for_drawback_tv.setText("申请退款");
                            initData();
                        } else if (payStateBean.getStatus() == 1) {
                            UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "待支付");
                        } else if (payStateBean.getStatus() == 3) {
                            UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "支付失败");
                        }
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    dimiss();
                    showSnackbar(back, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPaymentState();
                        }
                    });
                }));
    }

    /**
     * Returning from contract signing with RESULT_OK reloads the detail. For role 0 it also steps
     * state 1 to 2 right away so the pay button and share-pay option show before the reload
     * answers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Request_Code_Buy_Car_Agreement) {
            initData();
            if (MyApplication.role == 0) {
                if (state == 1) {
                    state = 2;
                    application_for_drawback_tv.setText("去支付");
                    another_pay_root.setVisibility(View.VISIBLE);
                    isHasStateChange = true;
                }
            }
        }
    }

    /**
     * carNum defaults to 1 and is replaced by the count from each load.
     */
    private int carNum = 1;
    /**
     * Backs the contact dialog; setView always leaves exactly one entry here.
     */
    private List<ContactBean> telList = new ArrayList<>();
    private CommonAdapter<PublishSelectBean> otherAdapter;
    /**
     * Backing list of otherAdapter; it must be the same list instance that the adapter was given
     * in onCreate.
     */
    private List<PublishSelectBean> otherList = new ArrayList<>();
    private Dialog contactDialog;

    /**
     * Shows the detail's specification text in the rule view.
     */
    protected void setViewImport(FindCarDetailBean detailBean) {
        rule.setText(detailBean.getSpecification());

    }

    /**
     * For carType 1 the guide price and zdj are left as they are. For other types zdj is stored
     * and, when non-empty, shown after the guide-price prefix; an empty value keeps the old text.
     */
    protected void setViewChinaRule(FindCarDetailBean detailBean) {
        if (carType == 1) {
            return;
        }
        zdj = detailBean.getZdj();
        if (price_guide != null) {
            if (!TextUtils.isEmpty(zdj)) {
                price_guide.setText("指导价" + zdj);
            }
        }
    }

    /**
     * Back goes through finishBefore so the result code is set before finishing, and returns false
     * instead of passing the key on.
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
     * Reports RESULT_OK only when some action succeeded on this screen; otherwise the result stays
     * at its default.
     */
    @Override
    protected void finishBefore() {
        if (isHasStateChange) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Sends a contract status: 1 withdraws, 2 agrees to a withdrawal, 3 refuses it. On 1 the
     * withdraw button hides, and in state 1 the screen closes with RESULT_OK, while in later
     * states it waits for the other side. On 2 the answer bar hides and states below 3 close the
     * screen; later states hide the bottom button instead. On 3 only the bar hides. Failure offers
     * a retry with the same status.
     */
    final void updateContractStatus(final int contractStatus) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("contractStatus", contractStatus + "");
        map.put("orderNo", orderId);
        MyNet.getNet().create(SubsciptionNet.class).updateContractStatus(MyNet.sign(map), orderId, MyApplication.userId, contractStatus)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean s) throws Exception {
                        isHasStateChange = true;
                        if (isFinishing()) {
                            return;
                        }
                        dismiss();
                        if (contractStatus == 1) {
                            withdraw_contract_tv.setVisibility(View.GONE);
                            if (state == 1) {
                                UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "成功撤销");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "成功撤销，耐心等待对方同意");
                            }
                        } else if (contractStatus == 2) {
                            UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "同意撤销成功");
                            contract_change_rl.setVisibility(View.GONE);
                            // For example an agreed withdrawal in state 2 closes the screen, while
                            // in state 3 the screen stays open without the refund button.
                            if (state < 3) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                application_for_drawback_tv.setVisibility(View.GONE);
                            }
                        } else if (contractStatus == 3) {
                            contract_change_rl.setVisibility(View.GONE);
                            UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "拒绝撤销成功");
                        }
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    dimiss();
                    showSnackbar(year_and_other, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateContractStatus(contractStatus);
                        }
                    });
                }));
    }

    /**
     * Sends a delivery status: 2 when roles other than 0 confirm dispatch, 3 when role 0 confirms
     * inspection. On success the affirm button hides, the new status is stored and the screen is
     * redrawn from local fields without reloading. Failure offers a retry with the same status.
     */
    final void updateBuyCarStatus(final int buyCarStatus) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("buyCarStatus", buyCarStatus + "");
        map.put("orderNo", orderId);
        MyNet.getNet().create(SubsciptionNet.class).updateBuyCarStatus(MyNet.sign(map), orderId, MyApplication.userId, buyCarStatus)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean s) throws Exception {
                        if (isFinishing()) {
                            return;
                        }
                        dismiss();
                        isHasStateChange = true;
                        if (buyCarStatus == 2) {
                            withdraw_contract_tv.setVisibility(View.GONE);
                            UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "成功发送车辆");
                            affirm_tv.setVisibility(View.GONE);
                        } else if (buyCarStatus == 3) {
                            UIHelper.showToastAtCenter(SubscriptionBuyCarDetailActivity.this, "成功验收车辆");
                            affirm_tv.setVisibility(View.GONE);
                        }
                        // The parameter shadows the field, so the field is named through the outer
                        // instance.
                        SubscriptionBuyCarDetailActivity.this.buyCarStatus = buyCarStatus;
                        setViewByState();
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    dimiss();
                    showSnackbar(year_and_other, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateBuyCarStatus(buyCarStatus);
                        }
                    });
                }));
    }

    /**
     * Redraws buttons and the progress bar from state, buyCarStatus and contractStatus, and must
     * run after they are set. It sets visibility in both directions for most views, so calling it
     * again after a status change brings the screen in line with the new values.
     */
    private void setViewByState() {
        if (MyApplication.role == 0) {
            // Role 0 never sees the withdraw button and sees the answer bar only while
            // contractStatus is 1; other roles lose the withdraw button once contractStatus is 1.
            withdraw_contract_tv.setVisibility(View.GONE);
            if (contractStatus == 1) {
                contract_change_rl.setVisibility(View.VISIBLE);
            } else {
                contract_change_rl.setVisibility(View.GONE);
            }
        } else {
            if (contractStatus == 1) {
                withdraw_contract_tv.setVisibility(View.GONE);
            }
        }
        if (state == 5) {
            withdraw_contract_tv.setVisibility(View.GONE);
            affirm_tv.setVisibility(View.GONE);
        }
        // Decides affirm_tv by delivery status alone: role 0 sees inspection at status 2, other
        // roles see dispatch at status 1. For example dispatch at 1 sends 2, which then shows
        // inspection to role 0.
        if (MyApplication.role == 0) {
            if (buyCarStatus == 2) {
                affirm_tv.setVisibility(View.VISIBLE);
            } else {
                affirm_tv.setVisibility(View.GONE);
            }
        } else {
            if (buyCarStatus == 1) {
                affirm_tv.setVisibility(View.VISIBLE);
            } else {
                affirm_tv.setVisibility(View.GONE);
            }
        }
        // The progress bar shows when state is 3 or delivery has reached 2 or 3. Status 2
        // highlights the transport step and its arrow; status 3 highlights both later steps.
        if (state != 3 && buyCarStatus != 2 && buyCarStatus != 3) {
            progress_rl.setVisibility(View.GONE);
        } else {
            progress_rl.setVisibility(View.VISIBLE);
            if (buyCarStatus == 2) {
                car_state_iv2.setImageResource(R.drawable.ic_car_state_transport_y);
                car_state_bar1.setBackgroundResource(R.drawable.ic_car_state_arrow_y);
                car_state_tv2.setTextColor(getResources().getColor(R.color.car_state_y));
            }
            if (buyCarStatus == 3) {
                car_state_iv2.setImageResource(R.drawable.ic_car_state_transport_y);
                car_state_bar1.setBackgroundResource(R.drawable.ic_car_state_arrow_y);
                car_state_tv2.setTextColor(getResources().getColor(R.color.car_state_y));
                car_state_iv3.setImageResource(R.drawable.ic_car_state_transport_y);
                car_state_bar2.setBackgroundResource(R.drawable.ic_car_state_arrow_y);
                car_state_tv3.setTextColor(getResources().getColor(R.color.car_state_y));
            }
        }
        if (state == 0) {
            right_tv.setVisibility(View.GONE);
        } else {
            right_tv.setVisibility(View.VISIBLE);
        }
        if (MyApplication.role == 0) {
            if (state == 1) {
                application_for_drawback_tv.setVisibility(View.VISIBLE);
                application_for_drawback_tv.setText("去签合同");
            } else if (state == 2) {
                application_for_drawback_tv.setVisibility(View.VISIBLE);
                application_for_drawback_tv.setText("去支付");
                another_pay_root.setVisibility(View.VISIBLE);
            } else if (state == 3) {
                // In state 3 a refund request stays available only before dispatch, that is while
                // buyCarStatus is 0 or 1.
                if (buyCarStatus == 1 || buyCarStatus == 0) {
                    application_for_drawback_tv.setVisibility(View.VISIBLE);
                } else {
                    application_for_drawback_tv.setVisibility(View.GONE);
                }
                application_for_drawback_tv.setText("申请退款");
            } else {
                application_for_drawback_tv.setVisibility(View.GONE);
            }
        }
        if (MyApplication.role == 1 || MyApplication.role == 2) {
            // For roles 1 and 2 the withdraw button disappears once delivery has begun (status
            // above 1).
            if (buyCarStatus > 1) {
                withdraw_contract_tv.setVisibility(View.GONE);
            }
            // Same rule as in onCreate: only state 4 gives roles 1 and 2 the green agree-refund
            // button.
            if (state == 4) {
                application_for_drawback_tv.setVisibility(View.VISIBLE);
                application_for_drawback_tv.setText("同意退款");
                application_for_drawback_tv.setBackgroundColor(0xff00ff00);
            } else {
                application_for_drawback_tv.setVisibility(View.GONE);
            }
        }
    }


    private void setViewBuyCarStatus() {
    }

    /**
     * Fetches the signed contract as a PDF URL and opens it in PDFActivity. The signature covers
     * buyCarStatus and orderNo while the request sends only the order id. Failure shows a snackbar
     * that retries this call.
     */
    public void getSignCarContract() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("buyCarStatus", buyCarStatus + "");
        map.put("orderNo", orderId);
        MyNet.getNet().create(PublishNet.class).getSignCarContract(MyNet.sign(map), orderId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<SeeSignCarContractBean>() {
                    @Override
                    public void accept(SeeSignCarContractBean bean) throws Exception {
                        // The loading view is cleared before the finishing check, so it is removed
                        // even when the PDF is not opened.
                        dimiss();
                        if (isFinishing()) {
                            return;
                        }
                        PDFActivity.show(SubscriptionBuyCarDetailActivity.this, "查看合同", bean.getPdfUrl());
                    }
                }, new RxException(e -> {
                    if (isFinishing()) {
                        return;
                    }
                    dimiss();
                    showSnackbar(year_and_other, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSignCarContract();
                        }
                    });
                }));
    }
}
