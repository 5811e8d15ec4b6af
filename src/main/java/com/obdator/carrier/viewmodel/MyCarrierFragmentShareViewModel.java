/*
 * Holds one observable Integer, refrsh, that any holder of this view model can post to and
 * observe.
 */
package com.obdator.carrier.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class MyCarrierFragmentShareViewModel extends ViewModel {
    public MutableLiveData<Integer> refrsh = new MutableLiveData<>();
}
