/*
 * Room entity for a route, stored as a start name and an end name, with an order number and a time
 * value.
 */
package com.obdator.carrier.bean;

import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

@Entity(primaryKeys = {"startName", "endName"})
public class CarrierRecorderBean {
    private int order;
    @NonNull
    private String startName;
    @NonNull
    private String endName;
    private long time;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @NonNull
    public String getStartName() {
        return startName;
    }

    public void setStartName(@NonNull String startName) {
        this.startName = startName;
    }

    @NonNull
    public String getEndName() {
        return endName;
    }

    public void setEndName(@NonNull String endName) {
        this.endName = endName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
