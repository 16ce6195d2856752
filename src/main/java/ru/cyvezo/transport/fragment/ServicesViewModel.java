/*
 * Holds the services list state (services with no value, servicesFilter as an empty list, loading
 * FALSE), and loadServices runs a new ServicesLoader for this instance in viewModelScope on each
 * call.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.ui.ServicesLoader;

import kotlin.collections.EmptyList;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class ServicesViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData services;
    public final MutableLiveData<java.util.List<ru.cyvezo.transport.api.models.service.ServiceItem>> servicesFilter;
    public final MutableLiveData<Boolean> loading;

    public ServicesViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.services = new MutableLiveData();
        // Starts as Kotlin's EmptyList, so observers of the filter get an empty list rather than
        // null.
        this.servicesFilter = new MutableLiveData(EmptyList.INSTANCE);
        this.loading = new MutableLiveData(Boolean.FALSE);
    }

    public final void loadServices() {
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> new ServicesLoader(this).loadServices(scope, continuation), 3);
    }
}
