/*
 * Holds whether notifications are shown, set in the constructor from FeatureFlags.isNewsEnabled(),
 * and sends two stored choices to the server through NotificationsToggleJob and
 * NewsEmailToggleJob. Each job is launched in viewModelScope with its flag read from SettingsStore
 * at call time.
 */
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
        // The FALSE start is replaced at once; because setValue runs here, the ViewModel has to be
        // built on the main thread.
        this.notifications = new MutableLiveData(Boolean.FALSE);
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        this.notifications.setValue(FeatureFlags.isNewsEnabled());
    }
    /** Sends the stored e-mail notification choice (SettingsStore.enabledFlagK) to the server. */
    public final void updateSmsNotifications() {
        // Read before launching, so the job sends the value stored at this moment, not a later
        // one.
        boolean enabled = app.common2.SettingsStore.getEnabledFlagK();
        app.host.session.DimensionUtils.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), null, null, (scope, cont) -> new app.ui.NotificationsToggleJob(this, enabled).invoke((kotlin.coroutines.Continuation) cont), 3);
    }

    /** Sends the stored e-mail news choice (SettingsStore.enabledFlagL) to the server. */
    public final void updateMarketingEmailNotifications() {
        boolean enabled = app.common2.SettingsStore.getEnabledFlagL();
        app.host.session.DimensionUtils.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), null, null, (scope, cont) -> new app.ui.NewsEmailToggleJob(this, enabled).invoke((kotlin.coroutines.Continuation) cont), 3);
    }
}
