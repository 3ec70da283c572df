package com.yy.bivideowallpaper.biz.ad.spin;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yy.bivideowallpaper.entity.SpinAdRsp;

import java.util.List;

/**
 * Holds the spin ads of a home list page for the list to observe.
 */
public class SpinViewModel extends ViewModel {

    private final MutableLiveData<List<SpinAdRsp>> liveData = new MutableLiveData<>();

    public MutableLiveData<List<SpinAdRsp>> getLiveData() {
        return liveData;
    }
}
