package com.obdator.publish.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * describe：我的车源viewModel
 */
public class MyCarShareViewModel extends ViewModel {
    //刷新全部车源
    public MutableLiveData<Integer> refrshAllLiveData = new MutableLiveData<>();

    //刷新全部车源的总数量
    public MutableLiveData<Integer> totalSellLiveData = new MutableLiveData<>();
    //刷新全已删除车源的总数量
    public MutableLiveData<Integer> totalNoSellLiveData = new MutableLiveData<>();

    //更新刷新按钮状态
    public MutableLiveData<Integer> upStateLiveData = new MutableLiveData<>();

    //编辑状态
    public MutableLiveData<Integer> editLiveData = new MutableLiveData<>();


}
