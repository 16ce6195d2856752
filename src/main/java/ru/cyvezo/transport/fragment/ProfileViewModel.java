/*
 * Holds the profile screen's state: phone and email start from SettingsStore, the two notification
 * flags from SettingsStore's fields, and loading and saving start FALSE. loadProfile launches
 * ProfileLoadCoroutine with this instance in viewModelScope, and getProfileLive exposes profile.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.ui.ProfileLoadCoroutineKt;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class ProfileViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData profile;
    public final MutableLiveData loading;
    public final MutableLiveData saving;
    public final MutableLiveData phone;
    public final MutableLiveData email;
    public final MutableLiveData notificationsEnabled;
    public final MutableLiveData newsEnabled;

    public ProfileViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.profile = new MutableLiveData();
        Boolean bool = Boolean.FALSE;
        this.loading = new MutableLiveData(bool);
        this.saving = new MutableLiveData(bool);
        SettingsStore2 settingsStore = SettingsStore.store;
        // phone takes the getFirstName() value and email the getLastName() value, as SettingsStore
        // returns them.
        this.phone = new MutableLiveData(SettingsStore.getFirstName());
        this.email = new MutableLiveData(SettingsStore.getLastName());
        // These fields are read once here; later changes to them in SettingsStore do not reach
        // these LiveData.
        this.notificationsEnabled = new MutableLiveData(SettingsStore.emailNotificationsEnabled);
        this.newsEnabled = new MutableLiveData(SettingsStore.emailNewsEnabled);
    }

    public final void loadProfile() {
        // The constructor does not start this; each call launches another load.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, cont) -> ProfileLoadCoroutineKt.ProfileLoadCoroutine((kotlinx.coroutines.CoroutineScope) scope, this, (kotlin.coroutines.Continuation) cont), 3);
    }

    /** The splash watches profile load errors under this name (EventObserver kind 5). */
    public final MutableLiveData getProfileLive() {
        return profile;
    }
}
