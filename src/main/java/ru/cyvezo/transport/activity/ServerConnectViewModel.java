/*
 * Keeps the server connection screen's state across configuration changes: the injected
 * WorkersHolder, a connecting LiveData that starts false, and first-launch and loading flags.
 */
package ru.cyvezo.transport.activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import ru.cyvezo.transport.WorkersHolder;

public final class ServerConnectViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData connecting = new MutableLiveData(Boolean.FALSE);
    public boolean firstLaunch = true;
    public boolean loading;

    public ServerConnectViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
    }
}
