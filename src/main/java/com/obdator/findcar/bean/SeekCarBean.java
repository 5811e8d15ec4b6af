/*
 * Adds five free-text strings to the inherited car-source fields, each behind a plain getter and
 * setter, so one object carries both the car description and the request details. No field is
 * validated or converted here. releaseTime stays a string, so its date format is whatever the
 * caller puts in.
 */
package com.obdator.findcar.bean;

import com.obdator.publish.bean.CarSourceBean;

/**
 * A find-car request: the car wanted, plus where it is registered and picked up.
 */
public class SeekCarBean extends CarSourceBean {
    /**
     * Province and city are separate strings, and nothing here checks that the city lies in the
     * province.
     */
    private String licenseProvince;
    private String licenseCity;
    private String pickArea;
    private String releaseTime;
    private String otherRequirement;

    public String getLicenseProvince() {
        return licenseProvince;
    }

    public void setLicenseProvince(String licenseProvince) {
        this.licenseProvince = licenseProvince;
    }

    public String getLicenseCity() {
        return licenseCity;
    }

    public void setLicenseCity(String licenseCity) {
        this.licenseCity = licenseCity;
    }

    public String getPickArea() {
        return pickArea;
    }

    public void setPickArea(String pickArea) {
        this.pickArea = pickArea;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getOtherRequirement() {
        return otherRequirement;
    }

    public void setOtherRequirement(String otherRequirement) {
        this.otherRequirement = otherRequirement;
    }
}
