package ru.cyvezo.transport.fragment;

import android.util.Patterns;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.CheckEmailCoroutineKt;
import app.ui.EmailSubmitCoroutineKt;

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
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, cont) -> EmailSubmitCoroutineKt.submitEmailCoroutine(this, (kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) cont), 3);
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
    /**
     * Validates the typed address and compares it with the stored one; true when it is a valid
     * address that differs from the stored e-mail (the code button is enabled then).
     */
    public final boolean emailIsValid(String email) {
        validateEmail(email);
        checkEmailMatch(email);
        return Boolean.TRUE.equals(this.sameEmail.getValue());
    }

    /**
     * Clears the outcome of an earlier submission, so that what follows belongs to the next one
     * (the error stays: its observer reads only errors).
     */
    public final void resetEmailStatus() {
        this.emailError.setValue(Boolean.FALSE);
        this.isLoading.setValue(Boolean.FALSE);
    }

    /** Sends the new address to the server (checkEmail), which then mails it a confirmation code. */
    public final void updateEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, cont) -> CheckEmailCoroutineKt.checkEmail((kotlinx.coroutines.CoroutineScope) scope, email, this, (kotlin.coroutines.Continuation) cont), 3);
    }
    /** The address as the Done key submits it (FormEditorActionListener): checked, then sent. */
    public final void checkEmail(String email) {
        updateEmail(email);
    }

    /**
     * Empty input is returned unchanged. Otherwise the value is trimmed, and surrogates (type 19),
     * non-spacing marks (6) and other symbols (28) are dropped, as for the name fields.
     */
    public final String stripInvalidChars(String value) {
        if (value.length() == 0) {
            return value;
        }
        StringBuilder builder = new StringBuilder();
        for (char c : value.trim().toCharArray()) {
            int type = Character.getType(c);
            if (type != 19 && type != 6 && type != 28) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
