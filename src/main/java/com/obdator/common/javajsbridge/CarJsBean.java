/*
 * Exposes three methods to a WebView's JavaScript: open a car source detail screen, open a web
 * page under the service address with a title and bar mode, or finish the hosting activity.
 */
package com.obdator.common.javajsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.obdator.car.CarSourceDetailActivity;
import com.obdator.common.NetActivity;

public class CarJsBean {
  private Activity activity;

  public CarJsBean(Activity activity) {
    this.activity = activity;
  }

  // 车源详情
  @JavascriptInterface
  public void showCarDetail(String sourceId, int carSourceType) {
    CarSourceDetailActivity.show(activity, carSourceType, sourceId);
  }

  /**
   * @param path  相对于服务地址的页面路径
   * @param title 标题
   * @param barIs 顶部栏显示方式
   */
  @JavascriptInterface
  public void showH5Detail(String path, String title, int type, String barIs) {
    NetActivity.show(activity, title, "https://api.example/" + path, type, barIs);
  }

  // 返回成功结果并关闭当前界面
  @JavascriptInterface
  public void successBackContract() {
    // RESULT_OK is set before finish so the activity that started this one receives it as the
    // result.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

}
