/*
 * Wraps the auth info with the image server URL, both read-only after parsing.
 */
package com.obdator.certification.bean;

public class AuthInfoBeanJson {
    private AuthInfoBean authInfo;
    private String imgServerUrl;

    public AuthInfoBean getAuthInfo() {
        return authInfo;
    }

    public String getImgServerUrl() {
        return imgServerUrl;
    }
}
