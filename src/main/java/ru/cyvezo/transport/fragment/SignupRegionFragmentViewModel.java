/*
 * Holds the signup region flag together with the WorkersHolder it was given; the flag starts as
 * TRUE, so the screen begins with a region counted as selected.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.cyvezo.transport.WorkersHolder;

public final class SignupRegionFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData isRegionSelected;

    public SignupRegionFragmentViewModel(WorkersHolder workersHolder) {
        this.cityExport = workersHolder;
        this.isRegionSelected = new MutableLiveData(Boolean.TRUE);
    }
}
