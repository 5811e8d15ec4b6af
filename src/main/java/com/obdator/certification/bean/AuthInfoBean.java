/*
 * Holds one account's certification data (status, refusal text, contact, company, card number and
 * image paths) as plain fields with one getter and one setter each. No method checks or converts a
 * value, so each getter returns exactly what the last setter call passed. A field that was never
 * set returns its default: 0 for isAuth and null for every string.
 */
package com.obdator.certification.bean;

public class AuthInfoBean {

    //认证状态
    private int isAuth;
    /**
     * Stored as given; nothing in this class ties it to isAuth, so it keeps its text when the
     * status changes.
     */
    private String authRemarks; //拒绝理由

    /**
     * Kept as a String, so leading zeros or a plus sign stay as they were set.
     */
    private String mobile;
    private String id;
    //姓名
    private String name;
    //公司名称
    private String partyName;
    //名片号
    private String cardNum;
    /**
     * Two card image paths stored side by side; each is set on its own, so either one can be null
     * while the other is filled.
     */
    private String cardImagePath;
    private String cardImageOtherPath;
    /**
     * 公司logo
     * */
    private String logoURL;
    //执照
    private String businessLicenseImagePath;
    //专属名片
    private String visitingCardPath;
    /**
     * Returns 0 until setIsAuth is called, since an int field defaults to 0; this class gives the
     * values no meaning.
     */
    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getAuthRemarks() {
        return authRemarks;
    }

    public void setAuthRemarks(String authRemarks) {
        this.authRemarks = authRemarks;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardImagePath() {
        return cardImagePath;
    }

    public void setCardImagePath(String cardImagePath) {
        this.cardImagePath = cardImagePath;
    }

    public String getCardImageOtherPath() {
        return cardImageOtherPath;
    }

    public void setCardImageOtherPath(String cardImageOtherPath) {
        this.cardImageOtherPath = cardImageOtherPath;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getBusinessLicenseImagePath() {
        return businessLicenseImagePath;
    }

    public void setBusinessLicenseImagePath(String businessLicenseImagePath) {
        this.businessLicenseImagePath = businessLicenseImagePath;
    }

    public String getVisitingCardPath() {
        return visitingCardPath;
    }

    public void setVisitingCardPath(String visitingCardPath) {
        this.visitingCardPath = visitingCardPath;
    }
}
