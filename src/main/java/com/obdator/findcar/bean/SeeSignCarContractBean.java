/*
 * Carries one pdfUrl string; the class has a getter but no setter.
 */
package com.obdator.findcar.bean;

public class SeeSignCarContractBean {
    private String pdfUrl;

    public String getPdfUrl() {
        return pdfUrl;
    }
}
