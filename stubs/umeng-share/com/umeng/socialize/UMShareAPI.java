// Stand-in for com.umeng.socialize's UMShareAPI (unserved library): keeps the open share board; release() closes it
// so it doesn't outlive its screen.
package com.umeng.socialize;

import android.app.Dialog;
import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    Dialog board;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
        if (board != null && board.isShowing()) board.dismiss();
        board = null;
    }
}
