// Stand-in for com.umeng.socialize's ShareAction (unserved library): open() shows the share board, a list of the
// targets titled with the link's title. Picking one shares locally: the share is written to the log (tag
// "UMShare") and reported to the callback's onResult; closing the board reports onCancel. Nothing leaves this
// machine.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] targets;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... targets) {
        this.targets = targets;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        String[] labels = new String[targets.length];
        for (int i = 0; i < labels.length; i++) labels[i] = targets[i].toString();
        AlertDialog board = new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("UMShare", targets[which].name() + ": " + web);
                        if (callback != null) callback.onResult(targets[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) callback.onCancel(null);
                    }
                }).show();
        UMShareAPI.get(activity).board = board;
    }
}
