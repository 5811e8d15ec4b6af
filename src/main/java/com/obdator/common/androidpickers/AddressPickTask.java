package com.obdator.common.androidpickers;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import java.util.List;

import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.picker.AddressPicker;

/**
 * Province/city/county picking over the area list the app fetched (jsonStr, the JSON of a Province list).
 * execute(province, city[, county]) opens the picker at those names and hands the choice to the Callback;
 * without usable area data it calls onAddressInitFailed.
 */
public class AddressPickTask {
    public static String jsonStr;
    private final Activity activity;
    private boolean hideCounty;
    private Callback callback;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute(String... names) {
        List<Province> provinces = JSON.parseArray(jsonStr, Province.class);
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(names);
        picker.setOnAddressPickListener(callback);
        picker.show();
    }

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
