package ru.cyvezo.transport.activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.j0_2;

import ru.cyvezo.transport.WorkersHolder;

/**
 * Connection screen state. connecting starts false, and firstLaunch starts true.
 */
public final class ServerConnectViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final j0_2 connecting = new j0_2(Boolean.FALSE);
    public boolean firstLaunch = true;
    public boolean loading;

    public ServerConnectViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
    }
}
