/*
 * Holds LiveData shared by the publish screens: a position, a guide price, price offer parameters
 * and a car source.
 */
package com.obdator.publish.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obdator.publish.bean.CarSourceBean;
import com.obdator.publish.bean.PriceOfferParamBean;

public class PublishFragmentViewModel extends ViewModel {

    public MutableLiveData<Integer> postionLiveData = new MutableLiveData<>();
    public MutableLiveData<Double> priceGuideLiveData = new MutableLiveData<>();
    public MutableLiveData<PriceOfferParamBean> priceLiveData = new MutableLiveData<>();
    public MutableLiveData<CarSourceBean> carSourceBeanLiveData = new MutableLiveData<>();

    /**
     * Returns the same priceLiveData, typed as LiveData so callers can only observe it.
     */
    public LiveData<PriceOfferParamBean> PriceOfferParamBean() {
        return priceLiveData;
    }

    /**
     * setValue must be called on the main thread and notifies active observers at once.
     */
    public void setPriceOfferParamBean(PriceOfferParamBean bean) {
        priceLiveData.setValue(bean);
    }

}
