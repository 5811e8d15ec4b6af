// Stand-in for com.umeng.socialize's SHARE_MEDIA (unserved library): the share targets, with their board labels.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
