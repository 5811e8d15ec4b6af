/*
 * Activity whose whole behaviour is inherited from the Umeng WeChat callback activity.
 */
package com.obdator.cars.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
