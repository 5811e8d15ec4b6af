/*
 * Base class for screens that wires shared behaviour into onCreate. It routes the swipe-to-close
 * gesture and the back view through finishBefore. It also observes the activity-scoped
 * NetViewModel and toggles a no-network view, and calls reTryNet when the value becomes 1. On API
 * 23 and up it switches the status bar to dark icons. A receiver is registered in onCreate and
 * unregistered in onDestroy, and Umeng analytics is paired in onResume and onPause. The helpers
 * for the title, loading dialog, Snackbar, empty view and refresh layout find their views by id,
 * so they need the content view set first.
 */
package com.obdator.common;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.Receiver.JieSuoReceiver;
import com.obdator.common.utils.UIHelper;
import com.obdator.slidingclose.SlidingActivity;
import com.obdator.slidingclose.SlidingCloseListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Subclasses hook network recovery by overriding reTryNet and closing by overriding finishBefore.
 */
public class BaseActivity extends SlidingActivity {
    protected Dialog progressDialog;
    protected View no_view;
    protected TextView no_tv;
    protected SwipeRefreshLayout swipeRefreshLayout;
    public View back;
    private TextView titleTv;
    protected NetViewModel netViewModel;
    protected int netState;
    private JieSuoReceiver mScreenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when the inherited rootView exists does a swipe close go through finishBefore, so
        // an override of finishBefore also sees swipe closes.
        if (rootView != null)
            rootView.setSlidingCloseListener(new SlidingCloseListener() {
                @Override
                public void onClose() {
                    finishBefore();
                }
            });
        // Scoped to this activity, so fragments that use ViewModelProviders.of(getActivity())
        // receive this same instance and its netLiveData.
        netViewModel = ViewModelProviders.of(this).get(NetViewModel.class);
        netViewModel.netLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // For example, -1 shows the no-network view, 2 hides it, and 1 hides it and then
                // calls reTryNet. Any other value only updates netState.
                netState = integer;
                if (integer == -1) {
                    showNoNet();
                }
                if (integer == 2)
                    hideNoNet();
                if (integer == 1) {
                    hideNoNet();
                    reTryNet();
                }
            }
        });
        // The light status bar flag takes effect from API 23 and turns the status bar icons dark.
        // setSystemUiVisibility replaces any other visibility flags on the decor view.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        // Registered once per instance; onDestroy unregisters it, so the two calls must stay
        // paired.
        if (mScreenReceiver == null) {
            mScreenReceiver = new JieSuoReceiver();
            mScreenReceiver.registerScreenBroadcastReceiver(this);
        }
    }

    /**
     * Empty hook, run on the main thread each time netLiveData becomes 1, for example after a tap
     * on the no-network view.
     */
    protected void reTryNet() {
    }

    /**
     * Both views are found by id, so call this after the layout is set. If the layout lacks either
     * view, that part is skipped.
     */
    protected void setTite(String title) {
        back = findViewById(R.id.back);
        titleTv = findViewById(R.id.title);
        if (back != null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishBefore();
                }
            });
        if (titleTv != null)
            titleTv.setText(title);
    }

    /**
     * Keeps the dialog returned by UIHelper in progressDialog so that dimiss can close it later.
     */
    protected void showLoading(String loadingStr) {
        progressDialog = UIHelper.showCommonLoading(this, "");
    }

    public void showLoading() {
        showLoading(null);
    }

    protected void dismiss() {
        dimiss();
    }

    /**
     * Stops the refresh spinner and closes the loading dialog if it is showing. It does nothing
     * once the activity is finishing, and without a prior showLoading it only stops the spinner.
     */
    public void dimiss() {
        if (isFinishing())
            return;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (progressDialog == null)
            return;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected Snackbar snackbar;

    public void showSnackbar(View view, String msg, View.OnClickListener onClickListener) {
        if (isFinishing())
            return;
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed. Only the latest bar is
        // kept in snackbar for dismissSnackbar.
        snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE).setAction("重试", onClickListener);
        snackbar.show();
    }

    /**
     * 隐藏Snackbar
     */
    protected void dismissSnackbar() {
        if (isFinishing())
            return;
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    protected void finishBefore() {
        finish();
    }

    protected void showNoCar() {
        showNoCar(null);
    }

    /**
     * The views are looked up once and cached. If the layout has no no_view, the method returns
     * silently. A null str keeps the current text.
     */
    protected void showNoCar(String str) {
        if (no_view == null)
            no_view = findViewById(R.id.no_view);
        if (no_view == null)
            return;
        if (no_tv == null)
            no_tv = findViewById(R.id.no_tv);
        if (str != null)
            no_tv.setText(str);
        no_view.setVisibility(View.VISIBLE);
    }

    protected void hideNoCar() {
        if (no_view == null)
            no_view = findViewById(R.id.no_view);
        if (no_view == null)
            return;
        no_view.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        mScreenReceiver.unRegisterScreenBroadcastReceiver(this);
    }

    protected View no_net_view;
    protected ImageView no_net_iv;
    protected TextView no_net_tv;

    /**
     * Once shown, a tap on the view posts 1 to netLiveData. postValue delivers it on the main
     * thread later, and the observer then hides the view and calls reTryNet.
     */
    protected void showNoNet() {
        if (no_net_view == null)
            no_net_view = findViewById(R.id.no_net_view);
        if (no_net_view == null)
            return;
        no_net_view.setVisibility(View.VISIBLE);
        if (no_net_view == null)
            return;
        if (no_net_iv == null)
            no_net_iv = findViewById(R.id.no_net_iv);
        if (no_net_iv != null)
            no_net_iv.setImageResource(R.drawable.bg_no_net);
        no_net_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netViewModel.netLiveData.postValue(1);
            }
        });
    }

    protected void hideNoNet() {
        if (no_net_view == null)
            no_net_view = findViewById(R.id.no_net_view);
        if (no_net_view == null)
            return;
        no_net_view.setVisibility(View.GONE);
    }

    /**
     * Call after the layout is set; the spinner cycles through primary, green and red in that
     * order.
     */
    protected void setSwipeRefreshLayout() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout == null)
            return;
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), Color.GREEN, Color.RED);
    }

    protected long clickTime;

    /**
     * 防止重复点击
     */
    public static final long MIN_CLICK_TIME = 1000L;


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired, so subclasses that override
        // these must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 通知栏跳转
     */
    protected static void notification(Intent intent) {
        // setFlags replaces any flags already on the intent and changes it in place. NEW_TASK
        // allows a start from outside an activity, and CLEAR_TOP removes the activities above an
        // existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    //请求码
    public static int Request_Code_Publish_Suc = 21;   //发布成功界面
    /**
     * Each code is distinct; all except Request_Code_MyAddress_Add are non-final, so an assignment
     * elsewhere could change them.
     */
    public static int Request_Code_Confing_History = 23;  //选择配置
    public static int Request_Code_Cert_Real_Name = 24;  //实名认证
    public static int Request_Code_Cert_Enterprise = 25;  //企业认证
    public static int Request_Code_Subscription_Buy_Car_Detail = 26; //约车详情
    public static int Request_Code_Wallet = 27; //我的钱包
    public static int Request_Code_Buy_Car_Agreement = 28; //报价协议
    public static int Request_Code_Tran_Car_Add = 29;       //托运物品
    public static int Request_Code_MyCarrierOrderdetail = 30;      //物流详情
    public static int Request_Code_MyAddress = 31;      //我的地址
    public static final int Request_Code_MyAddress_Add = 32;      //添加地址
    public static int Request_CodeCarrierOrderActivity = 33;      //运单界面
    public static int Request_CodeCFreightDetailActivity = 34;      //运费详情界面
}
