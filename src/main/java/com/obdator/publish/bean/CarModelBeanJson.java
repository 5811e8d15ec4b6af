/*
 * Wraps a list of CarModelBean objects in one modelList property, read and written through a
 * getter and setter.
 */
package com.obdator.publish.bean;

import com.obdator.filter.bean.CarModelBean;

import java.util.List;

public class CarModelBeanJson {

    private List<CarModelBean> modelList;

    public List<CarModelBean> getModelList() {
        return modelList;
    }

    public void setModelList(List<CarModelBean> modelList) {
        // Stores the caller's list reference as is, so later changes to that list show through
        // getModelList.
        this.modelList = modelList;
    }
}
