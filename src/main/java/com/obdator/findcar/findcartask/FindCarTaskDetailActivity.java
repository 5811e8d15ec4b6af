/*
 * Shows one task's detail using the source-detail screen it extends, switched into task mode. A
 * static showTaskDetail puts state, and optionally orderNo, into the intent and starts the screen.
 * onCreate reads state, and initData fetches the detail and hands it to the superclass's setView
 * methods. sendContract sets the contract label and its click behaviour by role and orderState.
 * Returning from the agreement screen with RESULT_OK moves orderState from 0 to 1 and redraws the
 * offer list.
 */
package com.obdator.findcar.findcartask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.findcar.FindCarSourceDetailActivity;
import com.obdator.findcar.bean.FindCarDetailBean;
import com.obdator.publish.PublishNet;
import com.obdator.subscription.BuyCarAgreementActivity;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

//我的寻车任务详情
public class FindCarTaskDetailActivity extends FindCarSourceDetailActivity {

    /**
     * Copied from each successful detail load; firstParty and secondParty are passed on when the
     * agreement screen opens.
     */
    private int contractStatus;
    private String firstParty;
    private String secondParty;
    private TextView measure_word;
    /**
     * Read from the "state" extra, with 0 when the extra is absent; a value of 3 hides the offer
     * button.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the superclass's onCreate
        // runs.
        isfindCarTask = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_car_task_detail);
        setTite("寻车详情");
        measure_word = findViewById(R.id.measure_word);
        measure_word.setText("次报价");
        state = getIntent().getIntExtra("state", 0);

        initView();
        if (state == 3) {
            offer_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Starts for a result with request code 4, so the calling fragment's onActivityResult receives
     * it.
     */
    public static void showTaskDetail(Fragment fragment, int type, String carSourceID, int state) {
        Intent intent = new Intent(fragment.getContext(), FindCarTaskDetailActivity.class);
        intent.putExtra("state", state);
        initIntent(intent, type, carSourceID);
        fragment.startActivityForResult(intent, 4);
    }

    /**
     * Same as the fragment overload, except that the result goes to the activity.
     */
    public static void showTaskDetail(Activity activity, int type, String carSourceID, int state) {
        Intent intent = new Intent(activity, FindCarTaskDetailActivity.class);
        intent.putExtra("state", state);
        initIntent(intent, type, carSourceID);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * 带订单号打开详情
     *
     * @param context
     * @param type
     * @param carSourceID
     * @param state
     */
    public static void showTaskDetail(Context context, int type, String carSourceID, int state, String orderNo) {
        // Started without a result, so no caller is told when this screen closes; the intent also
        // passes through notification before starting.
        Intent intent = new Intent(context, FindCarTaskDetailActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("orderNo", orderNo);
        initIntent(intent, type, carSourceID);
        notification(intent);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Only carType goes into the signed map; the other query values are passed to
        // seekCarDetail as separate arguments.
        Map<String, String> map = new HashMap<>();
        map.put("carType", "" + type);

        MyNet.getNet().create(PublishNet.class)
                .seekCarDetail(MyNet.sign(map), type, carSourceID, orderNo, MyApplication.userId, 2)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<FindCarDetailBean>() {
                    @Override
                    public void accept(FindCarDetailBean carDetailBean) throws Exception {
                        // Responses that arrive after the screen starts finishing are dropped, so
                        // no view is touched.
                        if (isFinishing()) {
                            return;
                        }
                        // The bean is stored first because the contract click later reads brand
                        // and year from it.
                        mFindCarDetailBean = carDetailBean;
                        firstParty = carDetailBean.getFirstParty();
                        secondParty = carDetailBean.getSecondParty();
                        contractStatus = carDetailBean.getContractStatus();
                        setView(carDetailBean);
                        setViewImport(carDetailBean);
                        setViewChinaRule(carDetailBean);
                    }

                }, new RxException(throwable -> {
                    if (isFinishing()) {
                        return;
                    }
                    // Posts -1 to the network LiveData, the same value the task fragment posts
                    // when its first page fails.
                    netViewModel.netLiveData.postValue(-1);
                }));
    }

    @Override
    protected void sendContract(TextView contractText, View contractLayout, String price, String offerId, String outColor, String inColor) {
        // For role 0 the contract layout is hidden whatever orderState is; every other role shows
        // it.
        if (MyApplication.role == 0) {
            if (orderState == 0) {
                contractLayout.setVisibility(View.GONE);
            } else {
                contractLayout.setVisibility(View.GONE);
            }
        } else {
            contractLayout.setVisibility(View.VISIBLE);
            if (orderState == 0) {
            } else if (orderState == 1) {
            } else if (orderState == 2) {
            } else if (orderState == 3) {
            } else if (orderState == 4) {
            }
        }

        // Role 0 gets a label only when orderState is 1. Other roles get one label for each
        // orderState from 0 to 6, and any other value leaves the text unchanged.
        if (MyApplication.role == 0) {
            if (orderState == 1) {
                contractText.setText("签合同");
            }
        } else {
            if (orderState == 1) {
                contractText.setText("已发送");
            } else if (orderState == 0) {
                contractText.setText("发合同");
            } else if (orderState == 2) {
                contractText.setText("未付订金");
            } else if (orderState == 3) {
                contractText.setText("已付订金");
            } else if (orderState == 4) {
                contractText.setText("未退款");
            } else if (orderState == 5) {
                contractText.setText("已退款");
            } else if (orderState == 6) {
                contractText.setText("已关闭");
            }
        }
        contractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        contractText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user who is not role 0, at orderState 0, can open the agreement screen.
                // Opening it also requires that initData has already stored mFindCarDetailBean.
                if (MyApplication.role == 0) {
                    return;
                }
                if (orderState != 0) {
                    return;
                }
                BuyCarAgreementActivity.show(FindCarTaskDetailActivity.this, offerId, orderState, price, modelName, outColor, inColor, xcPriceDeposit, 1, firstParty, secondParty, type, mFindCarDetailBean.getBrand(), mFindCarDetailBean.getCarYear());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only the agreement screen's result at orderState 0 advances it to 1.
        // notifyDataSetChanged then makes the offer rows rebind with the new label.
        if (resultCode == RESULT_OK && requestCode == Request_Code_Buy_Car_Agreement) {
            if (orderState == 0) {
                orderState = 1;
                offerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Null until initData's first successful load.
     */
    private FindCarDetailBean mFindCarDetailBean;
}
