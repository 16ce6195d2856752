/*
 * Holds the home screen's state and no logic: loading starts FALSE and query starts as an empty
 * string, so first observers never see null.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.cyvezo.transport.WorkersHolder;

public final class HomeFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData loading;
    public final MutableLiveData query;

    public HomeFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.loading = new MutableLiveData(Boolean.FALSE);
        this.query = new MutableLiveData("");
    }
}
