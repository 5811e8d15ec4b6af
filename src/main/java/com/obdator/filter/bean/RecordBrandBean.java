/*
 * Room entity for a recently visited brand, keyed by name plus type, so one brand can be stored
 * once per record type. The embedded BrandBean's columns are flattened into this table beside
 * userId, time and guigeId.
 */
package com.obdator.filter.bean;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * A visited brand, shown under "最近访问品牌". One row per name and type (the screen's record type).
 */
@Entity(primaryKeys = {"name", "type"})
public class RecordBrandBean {
    // Part of the composite key with type, so it must be set before the row is inserted.
    @NonNull
    private String name;
    private int type;
    private String userId;
    private long time;
    private String guigeId;
    // Flattened into this row's columns, so BrandBean's isTop, marked @Ignore, is not stored.
    @Embedded
    private BrandBean brandBean;

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGuigeId() {
        return guigeId;
    }

    public void setGuigeId(String guigeId) {
        this.guigeId = guigeId;
    }

    public BrandBean getBrandBean() {
        return brandBean;
    }

    public void setBrandBean(BrandBean brandBean) {
        this.brandBean = brandBean;
    }
}
