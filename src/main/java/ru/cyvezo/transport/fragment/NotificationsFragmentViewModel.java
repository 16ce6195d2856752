package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common2.FeatureFlags;

import ru.cyvezo.transport.WorkersHolder;

public final class NotificationsFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData notifications;

    public NotificationsFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.notifications = new MutableLiveData(Boolean.FALSE);
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        // The FALSE default is replaced at once. Because setValue is used, this ViewModel must be
        // constructed on the main thread.
        this.notifications.setValue(FeatureFlags.isNewsEnabled());
    }
}
