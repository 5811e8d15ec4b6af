/*
 * Read-only holder of a share's link, text, title and image URL; it has no setters or constructor,
 * so the fields can only be set reflectively, for instance by a JSON parser.
 */
package com.obdator.publishsuccess;

public class ShareBean {
    private String shareUrl;
    private String shareContent;
    private String shareTitle;
    private String shareImageURL;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImageURL() {
        return shareImageURL;
    }
}
