package com.obdator.filter.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Objects;

/**
 * A car brand of the brand list, cached in Room per carType. Its index letter comes from brandName.
 */
@Entity
public class BrandBean extends BaseIndexPinyinBean {
    private int id;
    @NonNull
    @PrimaryKey
    private String brandName;
    private String brandUrl;
    private int carType;
    private int del;
    // A row that opens the whole list instead of a brand.
    @Ignore
    private boolean isTop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(@NonNull String brandName) {
        this.brandName = brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public boolean isTop() {
        return isTop;
    }

    @Override
    public String getTarget() {
        return brandName;
    }

    /**
     * Equal by brandName, the table's key, so a brand from the server matches its stored row.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BrandBean && Objects.equals(brandName, ((BrandBean) o).brandName);
    }

    @Override
    public int hashCode() {
        return brandName == null ? 0 : brandName.hashCode();
    }
}
