/*
 * Turns a stored notification's extras into a screen to open. Both navigation overloads parse the
 * outer JSON object, take its "extra" value as a second JSON string, and decode that into an
 * ExtraBean. They then switch on its action code, which must match one of the four constants. The
 * two overloads differ only in whether orderNo is also passed to the task and source screens. Java
 * picks the Activity overload whenever the argument's static type is Activity.
 */
package com.obdator.myjupsh;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdator.findcar.FindCarSourceDetailActivity;
import com.obdator.findcar.findcartask.FindCarTaskDetailActivity;
import com.obdator.myjupsh.bean.ExtraBean;
import com.obdator.subscription.SubscriptionBuyCarDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class MyNotificationBusinessUtlis {

    /**
     * Action codes carried in the inner extra JSON. Each code selects the target screen in
     * navigation, and XCRWXQ also picks the row icon in MyNotificationAdapter.
     */
    public static final int XCRWXQ = 1001;//寻车任务详情
    public static final int ZNBJ = 1002;//智能报价
    public static final int QHT = 1003;//期货通
    public static final int CLZT = 1004;//车辆状态


    public static HashMap<String, Class> activityMaps = new HashMap<>();

    /**
     * Activity variant. extra is empty or a JSON object. An empty extra or "extra" key makes this
     * return without opening anything. Unknown actions are ignored.
     */
    public static void navigation(Activity activity, String extra) {
        if (TextUtils.isEmpty(extra))
            return;
        // Values are read as strings, so "extra" must hold the inner object encoded as a JSON
        // string, e.g. {"extra":"{\"action\":1001,...}"}.
        Map<String, String> map = JSON.parseObject(extra, Map.class);
        String exStr = map.get("extra");
        ExtraBean e = null;
        if (!TextUtils.isEmpty(exStr)) {
            e = JSON.parseObject(exStr, ExtraBean.class);
        }
        if (e == null) {
            return;
        }
        switch (e.getAction()) {
            case XCRWXQ:
                FindCarTaskDetailActivity.showTaskDetail(activity, e.getCarType(), e.getSeekId(), e.getStatus());
                break;
            // ZNBJ branches on mode: 1 opens FindCarSourceDetailActivity, 2 opens
            // FindCarTaskDetailActivity, and any other mode opens nothing. For example, an inner
            // object with action 1002 and mode 2 lands on the task detail.
            case ZNBJ:

                int mode = e.getMode();
                if (mode == 1) {
                    FindCarSourceDetailActivity.show(activity, e.getCarType(), e.getSeekId());
                }
                if (mode == 2) {
                    FindCarTaskDetailActivity.showTaskDetail(activity, e.getCarType(), e.getSeekId(), e.getStatus());
                }

                break;
            // QHT and CLZT open the same subscription detail screen with the same arguments.
            case QHT:
                SubscriptionBuyCarDetailActivity.show(activity, e.getStatus(), e.getSeekId(), e.getCarType(), e.getOrderNo());
                break;
            case CLZT:
                SubscriptionBuyCarDetailActivity.show(activity, e.getStatus(), e.getSeekId(), e.getCarType(), e.getOrderNo());
                break;
            default:
                break;
        }
    }

    /**
     * Context variant. It also passes orderNo to the task and source screens.
     */
    public static void navigation(Context context, String extra) {
        if (TextUtils.isEmpty(extra))
            return;
        // Parsing is the same as in the Activity overload, so an empty extra or a missing inner
        // string also returns early here.
        Map<String, String> map = JSON.parseObject(extra, Map.class);
        String exStr = map.get("extra");
        ExtraBean e = null;
        if (!TextUtils.isEmpty(exStr)) {
            e = JSON.parseObject(exStr, ExtraBean.class);
        }
        if (e == null) {
            return;
        }
        switch (e.getAction()) {
            case XCRWXQ:
                FindCarTaskDetailActivity.showTaskDetail(context, e.getCarType(), e.getSeekId(), e.getStatus(), e.getOrderNo());
                break;
            case ZNBJ:
                int mode = e.getMode();
                if (mode == 1) {
                    FindCarSourceDetailActivity.show(context, e.getCarType(), e.getSeekId(), e.getOrderNo());
                }
                if (mode == 2) {
                    FindCarTaskDetailActivity.showTaskDetail(context, e.getCarType(), e.getSeekId(), e.getStatus(), e.getOrderNo());
                }
                break;
            case QHT:
                SubscriptionBuyCarDetailActivity.show(context, e.getStatus(), e.getSeekId(), e.getCarType(), e.getOrderNo());
                break;
            case CLZT:
                SubscriptionBuyCarDetailActivity.show(context, e.getStatus(), e.getSeekId(), e.getCarType(), e.getOrderNo());
                break;

            default:
                break;
        }
    }

}
