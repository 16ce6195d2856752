/*
 * Starts loading the device list as soon as it is built: loading starts true, and a
 * DeviceListLoader2 given this model and true runs in viewModelScope. The devices and message
 * fields start with no value.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.DeviceListLoader2;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class DeviceListFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData devices;
    public final MutableLiveData loading;
    public final MutableLiveData message;

    public DeviceListFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        this.devices = new MutableLiveData();
        this.message = new MutableLiveData();
        // Set before the launch, so the first observer already sees loading in progress.
        this.loading = new MutableLiveData(Boolean.TRUE);
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, cont) -> new DeviceListLoader2(this, true).load((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) cont), 3);
    }
}
