/*
 * Carries the data for a publish form: a model name, the base price zdj, option lists of
 * PublishSelectBean or plain strings, uploaded images, and an imported CarSourceBean. Every
 * property is a plain field with a getter and setter and no derived logic; unset lists and objects
 * stay null and zdj stays 0.0.
 */
package com.obdator.publish.bean;

import java.util.List;

public class PublishBean {

    private String modelName;
    /**
     * Same element type as HistoryConfigurationBean's infoList, so one such list can be moved
     * between the two beans.
     */
    private List<PublishSelectBean> infoList;
    /**
     * Each UpdateImgBean element tracks one image's local path, server addresses, id and upload
     * flag.
     */
    private List<UpdateImgBean> imageList;
    private List<PublishSelectBean> invoiceSourceList;
    /**
     * Area, city, color and port options are bare strings, while the other option lists use
     * PublishSelectBean elements.
     */
    private List<String> areaList;
    private List<PublishSelectBean> pickTimeList;
    private List<String> cityList;
    private List<String> colorList;
    private List<String> portList;
    private List<PublishSelectBean> productTimeList;
    private List<PublishSelectBean> proceduresList;
    private List<PublishSelectBean> sellAreaList;
    private List<PublishSelectBean> invoiceTypeList;
    /**
     * A whole CarSourceBean nested here, held by reference; edits made through the getter's result
     * change this bean's content.
     */
    private CarSourceBean importCarSource;
    /**
     * A primitive double, so it reads 0.0 when never set rather than null.
     */
    private double zdj;

    public List<PublishSelectBean> getInfoList() {
        return infoList;
    }

    /**
     * Like the other list setters, this keeps the caller's list reference without copying it.
     */
    public void setInfoList(List<PublishSelectBean> infoList) {
        this.infoList = infoList;
    }

    public List<UpdateImgBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<UpdateImgBean> imageList) {
        this.imageList = imageList;
    }

    public List<PublishSelectBean> getInvoiceSourceList() {
        return invoiceSourceList;
    }

    public void setInvoiceSourceList(List<PublishSelectBean> invoiceSourceList) {
        this.invoiceSourceList = invoiceSourceList;
    }

    public List<String> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<String> areaList) {
        this.areaList = areaList;
    }

    public List<PublishSelectBean> getPickTimeList() {
        return pickTimeList;
    }

    public void setPickTimeList(List<PublishSelectBean> pickTimeList) {
        this.pickTimeList = pickTimeList;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public List<String> getColorList() {
        return colorList;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public List<PublishSelectBean> getProductTimeList() {
        return productTimeList;
    }

    public void setProductTimeList(List<PublishSelectBean> productTimeList) {
        this.productTimeList = productTimeList;
    }

    public List<PublishSelectBean> getProceduresList() {
        return proceduresList;
    }

    public void setProceduresList(List<PublishSelectBean> proceduresList) {
        this.proceduresList = proceduresList;
    }

    public List<PublishSelectBean> getSellAreaList() {
        return sellAreaList;
    }

    public void setSellAreaList(List<PublishSelectBean> sellAreaList) {
        this.sellAreaList = sellAreaList;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public List<PublishSelectBean> getInvoiceTypeList() {
        return invoiceTypeList;
    }

    public void setInvoiceTypeList(List<PublishSelectBean> invoiceTypeList) {
        this.invoiceTypeList = invoiceTypeList;
    }


    public List<String> getPortList() {
        return portList;
    }

    public void setPortList(List<String> portList) {
        this.portList = portList;
    }

    public CarSourceBean getImportCarSource() {
        return importCarSource;
    }

    public void setImportCarSource(CarSourceBean importCarSource) {
        this.importCarSource = importCarSource;
    }

    /**
     * Returned exactly as stored; no rounding or formatting is applied here.
     */
    public double getZdj() {
        return zdj;
    }

    public void setZdj(double zdj) {
        this.zdj = zdj;
    }
}
