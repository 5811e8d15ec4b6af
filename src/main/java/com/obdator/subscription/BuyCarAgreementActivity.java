/*
 * Shows a form for a car purchase contract, either an agreement (type 2) or an offer (type 1),
 * that show() fills in from intent extras and onCreate() copies into the fields. As the user
 * types, text watchers keep unit price, car count, total price and deposit in step, with the
 * deposit also shown in Chinese capital form. The shared isUserInput flag lets a watcher skip one
 * echo of a programmatic setText. On either button, submit() checks the fields in order, copies
 * them into a CarContractInfoBean, sends it as URL-encoded JSON with signed status and offer id,
 * and returns RESULT_OK when the send succeeds.
 */
package com.obdator.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.MyEditTextUtils;
import com.obdator.common.utils.NumberToCN;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.PublishFindCarActivity;
import com.obdator.subscription.bean.CarContractInfoBean;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

/**
 * describe: 购车协议书/要约
 * 合同类型 1:要约 2:购车协议书
 */
public class BuyCarAgreementActivity extends BaseActivity {
    private EditText unit_price_et, total_price_tv, count_et, subscription_et, configuration_et, year_subscription_et, month_subscription_et;
    private EditText day_subscription_et, brand_et, model_tv, car_year_tv, car_color_tv, chair_color_tv, year_delivery_et, month_delivery_et, day_delivery_et;
    private EditText vin_et, first_et, two_et;
    private TextView ok_tv, ok_tv2, subscription_capital_tv;
    RadioGroup rg;
    private int carType;
    /**
     * Trimmed deposit text read in submit(); it is sent as its own request parameter as well as
     * inside the bean.
     */
    private String subscriptionTotal;
    /**
     * Starts from the "count" extra (1 if absent); the count watcher sets it to 0 when the field
     * is emptied, and submit() refuses to send while it is 0.
     */
    protected int count = 1;//订车数
    private CarContractInfoBean carContractInfoBean;
    /**
     * Deposit for one car, parsed from the deposit extra; the count watcher multiplies it by the
     * count, e.g. 5000.0 with count 3 gives "15000.0".
     */
    private double subscriptionOne;//单台订金
    /**
     * dealPrice holds the total price text as shown in total_price_tv; dealPriceForOlderApi keeps
     * the raw extra before scaling and is what the agreement call receives.
     */
    private String dealPrice, xcPriceDeposit, brand, dealPriceForOlderApi, offerId, model, unit_price, outColor, inColor, subscription, carYear;
    /**
     * Read from the "state" extra, -1 if absent; only values of 0 or more set the layout, and
     * state + 1 is sent as the new status.
     */
    private int state;
    private String firstParty, secondParty;
    private int year, month, day;
    /**
     * One-shot flag: code sets it false just before a programmatic setText, so the next
     * onTextChanged in the total or unit price watcher resets it to true and returns without
     * acting.
     */
    private boolean isUserInput = true;//默认用户输入  解决嵌套问题
    private String carContractInfoJson;
    /**
     * Stays 3 until the radio group reports a check; rb1 to rb4 map to codes 1 to 4.
     */
    private int payPriceType = 3;
    /**
     * Kept as a field so reTryNet() resends the same contract type the last button chose.
     */
    private int contractType;// 合同类型   1:要约 2:购车协议书

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carContractInfoBean = new CarContractInfoBean();

        // Created before the scaling step below uses it; grouping is off so totals come out as
        // plain digits like "255000", not "255,000".
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        carType = getIntent().getIntExtra("carType", 0);
        count = getIntent().getIntExtra("count", 1);
        offerId = getIntent().getStringExtra("id");
        dealPrice = getIntent().getStringExtra("dealPrice");
        // Raw value kept before the multiply by 10000, which overwrites dealPrice.
        dealPriceForOlderApi = dealPrice;
        if (!TextUtils.isEmpty(dealPrice)) {
            // The extra is scaled by 10000, e.g. "25.5" becomes "255000"; a non-numeric extra
            // makes parseDouble throw here.
            dealPrice = nf.format(Double.parseDouble(dealPrice) * 10000);
        }
        // The unit price field starts with the same scaled value as the total field.
        unit_price = dealPrice;
        state = getIntent().getIntExtra("state", -1);
        model = getIntent().getStringExtra("model");
        outColor = getIntent().getStringExtra("outColor");
        inColor = getIntent().getStringExtra("inColor");
        subscription = getIntent().getStringExtra("xcPriceDeposit");
        firstParty = getIntent().getStringExtra("firstParty");
        secondParty = getIntent().getStringExtra("secondParty");
        brand = getIntent().getStringExtra("brand");
        carYear = getIntent().getStringExtra("carYear");
        // Every given state has the views and listeners; states other than 0 lock some of them
        // below.
        if (state >= 0) {
            setContentView(R.layout.activity_buy_car_agreement_send);
            ok_tv = findViewById(R.id.ok_tv);
            // Role is read once; under state 1, role 0 gets the agree label and other roles lose
            // ok_tv.
            int role = MyApplication.role;

            setTite("购车协议书/要约");
            rg = findViewById(R.id.rg);
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb1:
                            payPriceType = 1;
                            break;
                        case R.id.rb2:
                            payPriceType = 2;
                            break;
                        case R.id.rb3:
                            payPriceType = 3;
                            break;
                        case R.id.rb4:
                            payPriceType = 4;
                            break;
                    }
                }
            });

            // The deposit extra may end in a 元 suffix, which is stripped before parsing, so
            // "5000元" becomes 5000.0.
            if (!TextUtils.isEmpty(subscription)) {
                if (subscription.contains("元")) {
                    subscription = subscription.replace("元", "");
                }
                subscriptionOne = Double.parseDouble(subscription);
            }
            unit_price_et = findViewById(R.id.unit_price_et);
            vin_et = findViewById(R.id.vin_et);
            first_et = findViewById(R.id.first_et);
            two_et = findViewById(R.id.two_et);
            if (!TextUtils.isEmpty(firstParty)) {
                first_et.setText(firstParty);
            }
            if (!TextUtils.isEmpty(secondParty)) {
                two_et.setText(secondParty);
            }
            subscription_et = findViewById(R.id.subscription_et);
            MyEditTextUtils.setTwoDecimal(this, subscription_et, null);
            ok_tv2 = findViewById(R.id.ok_tv2);
            brand_et = findViewById(R.id.brand_et);


            model_tv = findViewById(R.id.model_tv);
            car_year_tv = findViewById(R.id.car_year_tv);
            car_color_tv = findViewById(R.id.car_color_tv);
            chair_color_tv = findViewById(R.id.chair_color_tv);
            configuration_et = findViewById(R.id.configuration_et);
            total_price_tv = findViewById(R.id.total_price_tv);
            count_et = findViewById(R.id.count_et);
            count_et.setText(String.valueOf(count));
            year_subscription_et = findViewById(R.id.year_subscription_et);
            month_subscription_et = findViewById(R.id.month_subscription_et);
            day_subscription_et = findViewById(R.id.day_subscription_et);
            subscription_capital_tv = findViewById(R.id.subscription_capital_tv);
            year_delivery_et = findViewById(R.id.year_delivery_et);
            month_delivery_et = findViewById(R.id.month_delivery_et);
            day_delivery_et = findViewById(R.id.day_delivery_et);
            // Today's date prefills the deposit date fields; Calendar.MONTH is zero-based, hence
            // the + 1.
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);

            model_tv.setText(model);
            total_price_tv.setText(dealPrice);
            unit_price_et.setText(unit_price);
            configuration_et.setText(model);
            brand_et.setText(brand);


            car_year_tv.setText(carYear); //默认为车型年款
            if (!TextUtils.isEmpty(outColor)) {
                car_color_tv.setText(outColor);//默认为车型外观颜色
            }
            if (!TextUtils.isEmpty(inColor)) {
                chair_color_tv.setText(inColor);//默认为车型内饰颜色
            }
            if (!TextUtils.isEmpty(subscription)) {
                subscription_et.setText(subscription);
                // Capital form of the prefilled deposit, shown before any watcher is attached.
                subscription_capital_tv.setText(NumberToCN.number2CNMontrayUnit(subscription));
            }

            /**
             *  车辆总价输入框
             */
            total_price_tv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!isUserInput) {     //  如果是false，就直接重新赋值为true，后面相当于不做处理
                        isUserInput = true;
                        return;
                    }
                    // A typed total is stored as is; the unit price is not recomputed from it.
                    dealPrice = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            unit_price_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!isUserInput) {     //  如果是false，就直接重新赋值为true，后面相当于不做处理
                        isUserInput = true;
                        return;
                    }
                    unit_price = s.toString();
                    // Set before total_price_tv.setText so the total watcher skips this change and
                    // does not treat it as typing.
                    isUserInput = false;
                    if (!TextUtils.isEmpty(unit_price)) {
                        try {
                            // Total is unit price times the current count, e.g. "200000" with
                            // count 2 gives "400000".
                            dealPrice = nf.format(Double.parseDouble(unit_price) * BuyCarAgreementActivity.this.count);
                        } catch (NumberFormatException e) {
                            // A partial number such as "." gives no total yet.
                            dealPrice = "";
                        }
                        total_price_tv.setText(dealPrice);
                    } else {
                        dealPrice = "";
                        total_price_tv.setText(dealPrice);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            year_subscription_et.setText(year + "");
            month_subscription_et.setText(month + "");
            day_subscription_et.setText(day + "");

            // A count change rewrites both the deposit and the total; the deposit watcher does not
            // check isUserInput, so its capital label follows.
            count_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String countStr = s.toString();
                    // An empty field sets count and deposit to 0 but leaves dealPrice as it was.
                    if (TextUtils.isEmpty(countStr)) {
                        BuyCarAgreementActivity.this.count = 0;
                        subscription = "0";
                    } else {
                        try {
                            BuyCarAgreementActivity.this.count = Integer.parseInt(countStr);
                        } catch (Exception e) {
                            // On text that is not an integer the method returns before any field
                            // is touched, so count keeps its last valid value.
                            UIHelper.showToastAtCenter(BuyCarAgreementActivity.this, "请输入正确数字");
                            return;
                        }
                        subscription = String.valueOf(BuyCarAgreementActivity.this.count * subscriptionOne);
                        if (!TextUtils.isEmpty(unit_price)) {
                            try {
                                dealPrice = nf.format(BuyCarAgreementActivity.this.count * Double.parseDouble(unit_price));//如果订车数改变，按照汽车数量去替换车辆总价
                            } catch (NumberFormatException e) {
                                dealPrice = "";
                            }
                        } else {
                            dealPrice = "";
                        }
                    }
                    // Consumed by the total watcher when total_price_tv.setText runs two lines
                    // below; subscription_et's watcher ignores the flag.
                    isUserInput = false;
                    subscription_et.setText(subscription);
                    total_price_tv.setText(dealPrice);
                }


                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Mirrors the deposit into its Chinese capital form for typed and programmatic changes
            // alike; empty text clears the label.
            subscription_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String depositStr = s.toString();
                    if (TextUtils.isEmpty(depositStr)) {
                        subscription_capital_tv.setText("");
                    } else {
                        String capitalDeposit = NumberToCN.number2CNMontrayUnit(depositStr);
                        subscription_capital_tv.setText(capitalDeposit);
                    }
                }


                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // ok_tv sends an agreement (type 2) and ok_tv2 an offer (type 1); both run the same
            // submit().
            ok_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //购车协议
                    contractType = 2;
                    submit(contractType);
                }
            });
            ok_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //要约
                    contractType = 1;
                    submit(contractType);
                }
            });
            // State 0 leaves every field editable; state 1 locks the amounts and parties; any
            // other state also hides ok_tv. ok_tv2 stays visible in every state.
            if (state == 0) {
            } else if (state == 1) {
                total_price_tv.setEnabled(false);
                count_et.setEnabled(false);
                subscription_et.setEnabled(false);
                if (role == 0) {
                    ok_tv.setText("同意");
                } else {
                    ok_tv.setVisibility(View.GONE);
                }
                noEnable();
            } else {
                ok_tv.setVisibility(View.GONE);
                noEnable();
            }
        }

    }

    NumberFormat nf;

    /**
     * Builds the string with a new Formatter on each call.
     */
    public static String format(String format, Object... args) {
        return new Formatter().format(format, args).toString();
    }

    //打开购车协议页面
    public static void show(Activity activity, String id, int state, String dealPrice, String model, String outColor, String carInColor
            , String xcPriceDeposit, int count, String firstParty, String secondParty, int carType, String brand, String carYear) {
        // Extra keys must match the ones onCreate() reads; the carInColor argument travels as
        // "inColor".
        Intent intent = new Intent(activity, BuyCarAgreementActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        intent.putExtra("dealPrice", dealPrice);
        intent.putExtra("model", model);
        intent.putExtra("outColor", outColor);
        intent.putExtra("xcPriceDeposit", xcPriceDeposit);
        intent.putExtra("count", count);
        intent.putExtra("firstParty", firstParty);
        intent.putExtra("secondParty", secondParty);
        intent.putExtra("carType", carType);
        intent.putExtra("brand", brand);
        intent.putExtra("carYear", carYear);
        intent.putExtra("inColor", carInColor);
        // Started for a result so the caller receives RESULT_OK after a successful send.
        activity.startActivityForResult(intent, Request_Code_Buy_Car_Agreement);
    }


    //发送购车协议
    private void submit(int contractType) {
        // Checks run in order and the first failure shows a toast and returns, so at most one
        // message appears per tap.
        if (count == 0) {
            UIHelper.showToastAtCenter(this, "请填写车辆数据");
            return;
        }
        //校验订金
        subscriptionTotal = subscription_et.getText().toString().trim();
        if (TextUtils.isEmpty(subscriptionTotal)) {
            UIHelper.showToastAtCenter(this, "请填写订金");
            return;
        }
        // Text such as "005" is rejected while "0.5" passes on to the parse check.
        if (subscriptionTotal.startsWith("00")) {
            UIHelper.showToastAtCenter(this, "订金格式错误");
            return;
        }
        try {
            Double.parseDouble(subscriptionTotal);
        } catch (Exception e) {
            UIHelper.showToastAtCenter(this, "订金格式错误");
            return;
        }


        // The bean is a field, so values set before a later check fails stay in it until the next
        // attempt overwrites them.
        carContractInfoBean.setDeposit(subscriptionTotal);//"订金"
        carContractInfoBean.setCapitalDeposit(NumberToCN.number2CNMontrayUnit(subscriptionTotal));

        firstParty = first_et.getText().toString();
        if (TextUtils.isEmpty(firstParty)) {
            UIHelper.showToastAtCenter(this, "请输入甲方信息");
            return;
        }
        secondParty = two_et.getText().toString();
        if (TextUtils.isEmpty(secondParty)) {
            UIHelper.showToastAtCenter(this, "请输入乙方信息");
            return;
        }
        if (TextUtils.isEmpty(brand_et.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入汽车品牌");
            return;
        }
        carContractInfoBean.setPayPriceType(payPriceType);
        carContractInfoBean.setBrand(brand_et.getText().toString().trim());//Brand
        if (TextUtils.isEmpty(model_tv.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入型号");
            return;
        }

        carContractInfoBean.setModel(model_tv.getText().toString());//"型号"
        if (TextUtils.isEmpty(car_year_tv.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入年款");
            return;
        }
        carContractInfoBean.setCarYear(car_year_tv.getText().toString());//年款
        if (TextUtils.isEmpty(car_color_tv.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入车身颜色");
            return;
        }
        carContractInfoBean.setCarBodyColor(car_color_tv.getText().toString().trim());//车身颜色
        if (TextUtils.isEmpty(chair_color_tv.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入座椅颜色");
            return;
        }
        carContractInfoBean.setChairColor(chair_color_tv.getText().toString().trim());//座椅颜色
        if (TextUtils.isEmpty(count_et.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入数量");
            return;
        }
        carContractInfoBean.setCarNum(count_et.getText().toString().trim());//数量
        if (TextUtils.isEmpty(configuration_et.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入配置");
            return;
        }
        carContractInfoBean.setBrightConfiguration(configuration_et.getText().toString());//"配置"
        if (TextUtils.isEmpty(unit_price_et.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入单价");
            return;
        }
        carContractInfoBean.setSaleSinglePrice(unit_price_et.getText().toString().trim()); //单价
        if (TextUtils.isEmpty(total_price_tv.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输入总价");
            return;
        }
        carContractInfoBean.setCarTotalPrice(total_price_tv.getText().toString().trim()); //总价
        carContractInfoBean.setCapitalCarTotalPrice(NumberToCN.number2CNMontrayUnit(total_price_tv.getText().toString().trim()));

        // Only an agreement requires all three deposit date parts; an offer skips this check.
        if (contractType == 2) {//购车协议书需填写订金日期
            if (TextUtils.isEmpty(year_subscription_et.getText().toString().trim())
                    || TextUtils.isEmpty(month_subscription_et.getText().toString().trim())
                    || TextUtils.isEmpty(day_subscription_et.getText().toString().trim())) {
                UIHelper.showToastAtCenter(this, "请输入订金日期");
                return;
            }
        }
        // The date is always set, joined with hyphens and no zero padding; with empty fields it
        // becomes just "--".
        carContractInfoBean.setPayDepositDate(year_subscription_et.getText().toString().trim() + "-" + month_subscription_et.getText().toString().trim() + "-" + day_subscription_et.getText().toString().trim());//"订金付款日期，年月日"
        // Delivery date is set only when all three parts are filled; otherwise the bean keeps any
        // earlier value.
        if (!TextUtils.isEmpty(year_delivery_et.getText().toString().trim()) && !TextUtils.isEmpty(month_delivery_et.getText().toString().trim())
                && !TextUtils.isEmpty(day_delivery_et.getText().toString().trim())) {
            Calendar delivery = Calendar.getInstance();
            // clear() zeroes the time of day so the millisecond value depends only on the entered
            // year, month and day.
            delivery.clear();
            // Month is entered from 1 and Calendar expects 0-based months; non-digit text makes
            // parseInt throw.
            delivery.set(Integer.parseInt(year_delivery_et.getText().toString().trim()), Integer.parseInt(month_delivery_et.getText().toString().trim()) - 1,
                    Integer.parseInt(day_delivery_et.getText().toString().trim()));
            carContractInfoBean.setDeliveryProceduresDate(delivery.getTimeInMillis());//交车手续期限
        }

        if (TextUtils.isEmpty(subscription_et.getText().toString().trim())) {
            UIHelper.showToastAtCenter(this, "请输订金金额");
            return;
        }
        carContractInfoBean.setFirstParty(firstParty);//"甲方"
        carContractInfoBean.setSecondParty(secondParty);//"乙方"
        carContractInfoBean.setBrightConfiguration(configuration_et.getText().toString());//明细配置
        carContractInfoBean.setBrand(brand_et.getText().toString());//品牌
        carContractInfoBean.setContractType(contractType);
        if (!TextUtils.isEmpty(vin_et.getText().toString().trim())) {
            carContractInfoBean.setVin(vin_et.getText().toString().trim());//车架号
        }
        // The whole bean goes out as JSON passed through URLEncoded, as the last argument of the
        // agreement call.
        carContractInfoJson = PublishFindCarActivity.URLEncoded(JSON.toJSONString(carContractInfoBean));

        // The loading view is dismissed in both the success and error callbacks.
        showLoading();

        //签名参数
        Map<String, String> postMap = new HashMap<String, String>();
        // Evaluated left to right as int addition first, so state 1 gives "2", not "11".
        postMap.put("status", state + 1 + "");//当前状态
        postMap.put("offerId", offerId);//购车信息id
        // Only status and offerId are in the signed map; the other values go as separate arguments
        // alongside the signature.
        MyNet.getNet().create(SubsciptionNet.class)
                .agreement(MyNet.sign(postMap), offerId, dealPriceForOlderApi, (state + 1), MyApplication.userId, count, subscriptionTotal
                        , firstParty, secondParty, carContractInfoJson)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        // Skips UI work if the activity is already closing when the response
                        // arrives.
                        if (isFinishing()) return;
                        UIHelper.showToastAtCenter(BuyCarAgreementActivity.this, "发送成功");
                        // Result is set before finish() so the caller opened by show() sees
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        dismiss();
                        finish();
                    }
                }, new RxException(e -> {
                    if (isFinishing()) return;
                    dismiss();
                    // Posts -1 to the base class's net live data; reTryNet() below resends with
                    // the same contract type.
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    /**
     * Repeats submit() with the last contract type, which reads every field again.
     */
    @Override
    protected void reTryNet() {
        submit(contractType);
    }

    /**
     * Locks the amounts and both party fields; model, colours, prices, VIN and dates stay
     * editable.
     */
    private void noEnable() {
        total_price_tv.setEnabled(false);
        count_et.setEnabled(false);
        subscription_et.setEnabled(false);

        first_et.setEnabled(false);
        two_et.setEnabled(false);

    }

}
