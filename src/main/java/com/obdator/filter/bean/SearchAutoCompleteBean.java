/*
 * Holds one autocomplete result and turns its fields into display text. The series, brand and
 * model getters return an empty string in place of null.
 */
package com.obdator.filter.bean;

public class SearchAutoCompleteBean {
    private String series;
    private String price;
    private String brand;
    private String model;
    private String name;

    public String getSeries() {
        return series == null ? "" : series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getPrice() {
        return price;
    }

    /**
     * A null price gives an empty string; for example, a price of "12.5" becomes "￥12.5万".
     */
    public String getShowPrice() {
        if (price == null)
            return "";
        return "￥" + price + "万";
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The result comes from model and series, not from the name field. A blank model returns the
     * series, and model "X5" returns " X5" with a leading space.
     */
    public String getName() {
        if ("".equals(getModel())){
            return getSeries();
        }else {
            return " " + getModel();
        }
    }

    public void setName(String name) {
        this.name = name;
    }
}
