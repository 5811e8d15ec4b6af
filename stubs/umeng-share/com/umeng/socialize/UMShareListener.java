// Stand-in for com.umeng.socialize's UMShareListener (unserved library): the outcome of a share.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onCancel(SHARE_MEDIA platform);
}
