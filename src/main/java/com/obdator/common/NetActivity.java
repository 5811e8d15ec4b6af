package com.obdator.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdator.R;
import com.obdator.common.javajsbridge.CarJsBean;

/**
 * A web page with the title bar. Pages reach the app through the JavaScript object "android"
 * (CarJsBean).
 */
public class NetActivity extends BaseActivity {

    public static void show(Context context, String title, String url) {
        context.startActivity(new Intent(context, NetActivity.class).putExtra("title", title).putExtra("url", url));
    }

    /**
     * @param barIs "0" hides the title bar, for pages that draw their own
     */
    public static void show(Activity activity, String title, String url, int type, String barIs) {
        activity.startActivity(new Intent(activity, NetActivity.class).putExtra("title", title).putExtra("url", url).putExtra("barIs", barIs));
    }

    /**
     * For Request_Code_Buy_Car_Agreement: the page calls successBackContract once the contract is
     * signed, which answers RESULT_OK.
     */
    public static void showContract(Activity activity, String title, String url) {
        activity.startActivityForResult(new Intent(activity, NetActivity.class).putExtra("title", title).putExtra("url", url), Request_Code_Buy_Car_Agreement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);
        setTite(getIntent().getStringExtra("title"));
        if ("0".equals(getIntent().getStringExtra("barIs")))
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new CarJsBean(this), "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
