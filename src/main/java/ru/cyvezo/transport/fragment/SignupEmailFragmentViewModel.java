/*
 * Holds the LiveData state of the signup e-mail screen: address text, validity, next-button and
 * loading flags, errors, events and logo layout values. It starts SignupEmailLoader with
 * viewModelScope once every field is assigned. nextEnabled and isNextEnabled are one object, but
 * the two loading flags and the two error holders are separate ones, so writers and observers have
 * to agree on which they use.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.ui.SignupEmailLoader;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.WorkersHolder;

public final class SignupEmailFragmentViewModel extends ViewModel {
    /**
     * The logo as the keyboard leaves room for it (KeyboardLayoutListener): its drawable, its
     * place from the top, its size ratio and its visibility. logoWidthPercent holds a dimen id.
     */
    public final MutableLiveData logoDrawable = new MutableLiveData(Integer.valueOf(R.drawable.logo_registration_big));
    public final MutableLiveData topSpaceRatio = new MutableLiveData(Float.valueOf(0.3f));
    public final MutableLiveData logoSizeRatio = new MutableLiveData(Float.valueOf(0.4f));
    public final MutableLiveData logoVisibility = new MutableLiveData(Integer.valueOf(0));

    /** The e-mail check (SignupEmailCheckCoroutine): next button state, failures and the running flag. */
    public final MutableLiveData error = new MutableLiveData();
    /**
     * This loading and isLoading, set in the constructor, are separate objects that both start
     * FALSE; a value set on one is not seen by observers of the other.
     */
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData nextEnabled;

    public final WorkersHolder cityExport;
    public final MutableLiveData emailErrors;
    public final MutableLiveData email;
    public final MutableLiveData events;
    public final MutableLiveData isEmailValid;
    public final MutableLiveData isNextEnabled;
    public final MutableLiveData isSubscribed;
    public final MutableLiveData isLoading;
    public final MutableLiveData attempts;
    public final MutableLiveData logoRes;
    public final MutableLiveData logoWidth;
    public final MutableLiveData logoWidthPercent;
    public final MutableLiveData logoHeightPercent;

    public SignupEmailFragmentViewModel(WorkersHolder workersHolder) {
        this.cityExport = workersHolder;
        Boolean bool = Boolean.FALSE;
        this.isLoading = new MutableLiveData(bool);
        // emailErrors, like error above, starts without a value.
        this.emailErrors = new MutableLiveData();
        this.isEmailValid = new MutableLiveData(bool);
        this.isNextEnabled = new MutableLiveData(bool);
        this.isSubscribed = new MutableLiveData(bool);
        this.email = new MutableLiveData("");
        this.attempts = new MutableLiveData(0);
        this.logoRes = new MutableLiveData(Integer.valueOf(R.drawable.logo_registration_big));
        this.logoWidth = new MutableLiveData(Integer.valueOf(R.dimen.signupBigLogoWidthPercent));
        this.logoWidthPercent = new MutableLiveData(Integer.valueOf(R.dimen.signupBigLogoWidthPercent));
        this.logoHeightPercent = new MutableLiveData(Float.valueOf(0.4f));
        // Unlike the confirmation screen's events, this one starts as FALSE rather than null.
        this.events = new MutableLiveData(bool);
        // An alias, not a copy: a value set through either name reaches the observers of both.
        this.nextEnabled = this.isNextEnabled;
        // Launched last so the loader sees every field assigned.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, new SignupEmailLoader(this, null), 3);
    }
}
