/*
 * Holds two LiveData lists of image beans, a current one and an older one, for observers to share.
 */
package com.obdator.publish.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obdator.publish.bean.UpdateImgBean;

import java.util.List;

public class TakePhotoViewModel extends ViewModel {
    public MutableLiveData<List<UpdateImgBean>> picListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<UpdateImgBean>> picOlderListLiveData = new MutableLiveData<>();
}
