/*
 * Shows the success screen after a car source or purchase is published, where the user can share
 * it or go on publishing. show packs every argument into intent extras and starts the screen for a
 * result; onCreate reads the extras back, wires the share view to the share helper and wires the
 * continue button to return RESULT_OK with a continuePublish flag. Leaving by back or by
 * finishBefore also returns RESULT_OK but without that extra, so the caller tells the two paths
 * apart only by continuePublish.
 */
package com.obdator.publishsuccess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.umeng.ShareLiveUtils;

/**
 * describe：发布车源、采购成功，分享页面
 */
public class PublishSuccessActivity extends BaseActivity {
    private String ruleName, shareUrl, shareContent, shareImageURL, shareTitle;
    private int isFindCar;
    private View share_view;

    private TextView continue_publish_tv;
    private String model;
    private String modelId;
    private String sourceId;
    private int carType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
        setTite("发布成功");

        share_view = findViewById(R.id.share_view);
        continue_publish_tv = findViewById(R.id.continue_publish_tv);

        model = getIntent().getStringExtra("model");
        // The fallback is the field's own value, which is 0 when the activity is first created.
        carType = getIntent().getIntExtra("carType", carType);
        modelId = getIntent().getStringExtra("modelId");
        sourceId = getIntent().getStringExtra("sourceId");
        ruleName = getIntent().getStringExtra("ruleName");
        // Defaults to 0 when the caller put no isFindCar extra.
        isFindCar = getIntent().getIntExtra("isFindCar", 0);
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareImageURL = getIntent().getStringExtra("shareImageURL");
        shareContent = getIntent().getStringExtra("shareContent");
        shareTitle = getIntent().getStringExtra("shareTitle");

        share_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (TextUtils.isEmpty(shareUrl)) {
                    // Without a share link the click does nothing.
                    return;
                }
                //友盟
                ShareLiveUtils.shareView(PublishSuccessActivity.this, shareUrl, shareContent, shareTitle, shareImageURL);
            }
        });

        continue_publish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller reads this extra to tell "continue publishing" apart from a plain
                // exit, which returns RESULT_OK with no data.
                intent.putExtra("continuePublish", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    /**
     * 启动PublishSuccessActivity页面
     */
    public static void show(Activity activity, int carType, String model, String modelId, String sourceId, String ruleName,
                            int isFindCar, String shareUrl, String shareContent, String shareImageURL, String shareTitle) {
        Intent intent = new Intent(activity, PublishSuccessActivity.class);
        intent.putExtra("carType", carType);
        intent.putExtra("model", model);
        intent.putExtra("modelId", modelId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("ruleName", ruleName);
        intent.putExtra("isFindCar", isFindCar);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareImageURL", shareImageURL);
        intent.putExtra("shareTitle", shareTitle);
        // Started for a result, so the launching activity gets the result set here in
        // onActivityResult under Request_Code_Publish_Suc.
        activity.startActivityForResult(intent, Request_Code_Publish_Suc);
    }

    @Override
    protected void finishBefore() {
        // Result has no intent data, so continuePublish is absent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through finishBefore so the caller always gets RESULT_OK; the default
            // back handling is skipped.
            finishBefore();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
