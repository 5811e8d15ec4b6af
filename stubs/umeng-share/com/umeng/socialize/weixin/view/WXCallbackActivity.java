// Stand-in for com.umeng.socialize's WXCallbackActivity (unserved library): the screen WeChat returns a share's
// response to. Shares never reach WeChat here, so it has nothing to hand on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
