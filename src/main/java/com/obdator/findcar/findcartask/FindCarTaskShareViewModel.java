/*
 * ViewModel holding one Integer LiveData, which FindCarTaskFragment tabs use as a reload signal.
 */
package com.obdator.findcar.findcartask;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class FindCarTaskShareViewModel extends ViewModel {
    public MutableLiveData<Integer> operation = new MutableLiveData<>();
}
