package ru.cyvezo.transport.fragment;

import android.util.Patterns;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.EmailSubmitCoroutine;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

/**
 * Email editing screen state: format check, comparison with the stored address, and submission.
 */
public final class EmailEditFragmentViewModel extends ViewModel {
    public final MutableLiveData emailEnabled;
    public final MutableLiveData emailError;
    public final MutableLiveData emailInvalid;
    public final MutableLiveData isLoading;
    public final WorkersHolder cityExport;
    public final MutableLiveData saving;
    public final MutableLiveData sameEmail;

    public EmailEditFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        Boolean bool = Boolean.FALSE;
        // Input starts enabled; the error and loading flags start false; saving starts unset
        // (null).
        this.emailEnabled = new MutableLiveData(Boolean.TRUE);
        this.saving = new MutableLiveData();
        this.isLoading = new MutableLiveData(bool);
        this.emailError = new MutableLiveData(bool);
        this.emailInvalid = new MutableLiveData(bool);
        this.sameEmail = new MutableLiveData(bool);
        // Starts at construction in the view-model scope, not on a later call.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, new EmailSubmitCoroutine(this, null), 3);
    }

    /**
     * Reads emailInvalid, so validateEmail must run first for the same input or a stale value is
     * used.
     */
    public final void checkEmailMatch(String email) {
        MutableLiveData sameEmailData = this.sameEmail;
        SettingsStore2 settingsStore2 = SettingsStore.store;
        String lowerCase = SettingsStore2.getEmail().toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String lowerCase2 = email.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        boolean differs = false;
        if (!Intrinsics.areEqual(lowerCase, lowerCase2) && !Intrinsics.areEqual(this.emailInvalid.getValue(), Boolean.TRUE)) {
            differs = true;
        }
        // Posts true only when the address differs from the stored one and is not flagged invalid.
        sameEmailData.setValue(Boolean.valueOf(differs));
    }

    public final void validateEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        // matches() requires the whole string to fit the pattern, so extra text around an address
        // makes it invalid.
        this.emailInvalid.setValue(Boolean.valueOf(true ^ Patterns.EMAIL_ADDRESS.matcher(email).matches()));
    }
}
