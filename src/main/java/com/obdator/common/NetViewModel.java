package com.obdator.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Network state shared by a screen and its fragments: -1 no network, 1 retry, 2 loaded.
 */
public class NetViewModel extends ViewModel {
    public final MutableLiveData<Integer> netLiveData = new MutableLiveData<>();
}
