/*
 * Gathers what a car-request publishing form needs. That means option lists of PublishSelectBean
 * for each selectable choice, a Province list for city picking, image templates, plain string
 * lists for areas, cities, colours and ports, the SeekCarBean being edited and a numeric guide
 * price. Setters keep the caller's list reference without copying, and getters hand back that same
 * reference. A caller that changes a returned list therefore changes the bean's contents too.
 */
package com.obdator.findcar.bean;

import cn.addapp.pickers.entity.Province;

import com.obdator.publish.bean.PublishSelectBean;
import com.obdator.publish.bean.UpdateImgBean;

import java.util.List;

/**
 * No constructor is declared, so every list and seekCar stay null until set, and callers must
 * check before iterating.
 */
public class PublishFindCarBean {

    /**
     * Province comes from the cn.addapp.pickers library, so this list can feed that library's city
     * picker directly.
     */
    private List<Province> cityInfoList;//城市信息
    private List<UpdateImgBean> imageList;//提车资料模板
    private List<PublishSelectBean> invoiceSourceList;//发票来源
    private List<PublishSelectBean> pickTimeList;//提车时间
    private List<PublishSelectBean> productTimeList;//交货时间
    private List<PublishSelectBean> proceduresList;//手续
    /**
     * sellAreaList holds selectable options, while areaList below is a separate list of plain
     * strings; setting one does not update the other.
     */
    private List<PublishSelectBean> sellAreaList;//销售地区
    private List<PublishSelectBean> invoiceTypeList;//发票类型
    private List<PublishSelectBean> effectiveTimeList;//有效期
    private List<PublishSelectBean> otherList;//是否接受其它商家跟单

    /**
     * The nested request object is held by reference and is null until set.
     */
    private SeekCarBean seekCar;
    private String modelName;//车系
    private List<String> areaList;//车辆不可销售地区
    private List<String> cityList;//车辆所在地区
    private List<String> colorList;//外观颜色
    private List<String> portList;//始发港
    /**
     * A double, unlike the string prices in the other beans, so it reads 0.0 when unset and never
     * null.
     */
    private double zdj;//指导价

    /**
     * Both of these are strings rather than numbers or booleans, and they are returned exactly as
     * stored.
     */
    private String xcPriceRecord;//报价记录
    private String xcPriceServe;//是否有服务机构

    public String getXcPriceRecord() {
        return xcPriceRecord;
    }

    public void setXcPriceRecord(String xcPriceRecord) {
        this.xcPriceRecord = xcPriceRecord;
    }

    public String getXcPriceServe() {
        return xcPriceServe;
    }

    public void setXcPriceServe(String xcPriceServe) {
        this.xcPriceServe = xcPriceServe;
    }

    public List<Province> getCityInfoList() {
        return cityInfoList;
    }

    public void setCityInfoList(List<Province> cityInfoList) {
        this.cityInfoList = cityInfoList;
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

    public double getZdj() {
        return zdj;
    }

    public void setZdj(double zdj) {
        this.zdj = zdj;
    }

    public List<PublishSelectBean> getEffectiveTimeList() {
        return effectiveTimeList;
    }

    public void setEffectiveTimeList(List<PublishSelectBean> effectiveTimeList) {
        this.effectiveTimeList = effectiveTimeList;
    }

    public List<PublishSelectBean> getOtherList() {
        return otherList;
    }

    public void setOtherList(List<PublishSelectBean> otherList) {
        this.otherList = otherList;
    }

    public SeekCarBean getSeekCar() {
        return seekCar;
    }

    public void setSeekCar(SeekCarBean seekCar) {
        this.seekCar = seekCar;
    }
}
