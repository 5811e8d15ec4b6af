/*
 * Builds a UMWeb link card from the url, title, description and thumbnail, then opens the Umeng
 * share board with only the WeChat friends and moments targets. The callback reports success or
 * cancel as a short toast on the given activity.
 */
package com.obdator.umeng;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * The share board: a web link with title, text and thumbnail (imageUrl, may be null) to WeChat friends or moments.
 */
public class ShareLiveUtils {

    public static void shareView(final Activity activity, String url, String content, String title, String imageUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(imageUrl);
        // setDisplayList restricts the board to the two WeChat targets, and open() shows it; the
        // listener is attached before open so that it receives the user's choice.
        new ShareAction(activity).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                }).open();
    }
}
