/*
 * Holds the LiveData state of the signup confirmation-code screen: code text, attempt count,
 * timer, resend and error flags, and logo layout values. It starts SignupConfirmLoader when it is
 * created, handing it this view model. The loader is launched with viewModelScope, which is
 * cancelled when the view model is cleared, so its work on these fields ends with the view model.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.ui.SignupConfirmLoader;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.WorkersHolder;

public final class SignupConfirmFragmentViewModel extends ViewModel {
    /**
     * The logo as the keyboard leaves room for it (KeyboardLayoutListener): its drawable, its
     * place from the top, its size ratio and its visibility. logoWidthPercent holds a dimen id.
     */
    public final MutableLiveData logoDrawable = new MutableLiveData(Integer.valueOf(R.drawable.logo_registration_big));
    public final MutableLiveData topSpaceRatio = new MutableLiveData(Float.valueOf(0.3f));
    public final MutableLiveData logoSizeRatio = new MutableLiveData(Float.valueOf(0.4f));
    public final MutableLiveData logoVisibility = new MutableLiveData(Integer.valueOf(0));

    public final WorkersHolder cityExport;
    public final MutableLiveData attempts;
    public final MutableLiveData code;
    public final MutableLiveData events;
    public final MutableLiveData isCodeSent;
    public final MutableLiveData isError;
    public final MutableLiveData isResendEnabled;
    public final MutableLiveData isTimerRunning;
    public final MutableLiveData loading;
    public final MutableLiveData logoHeightPercent;
    public final MutableLiveData logoRes;
    public final MutableLiveData logoWidth;
    public final MutableLiveData logoWidthPercent;

    public SignupConfirmFragmentViewModel(WorkersHolder workersHolder) {
        this.cityExport = workersHolder;
        // loading and events start without a value, so observers see null until they are first
        // set; the other flags start FALSE, code starts as "" and attempts as 0.
        this.loading = new MutableLiveData();
        Boolean bool = Boolean.FALSE;
        this.isCodeSent = new MutableLiveData(bool);
        this.isResendEnabled = new MutableLiveData(bool);
        this.code = new MutableLiveData("");
        this.attempts = new MutableLiveData(0);
        this.logoRes = new MutableLiveData(Integer.valueOf(R.drawable.logo_registration_big));
        // Both logoWidth and logoWidthPercent hold the dimen resource id itself, not a resolved
        // size.
        this.logoWidth = new MutableLiveData(Integer.valueOf(R.dimen.signupBigLogoWidthPercent));
        this.logoWidthPercent = new MutableLiveData(Integer.valueOf(R.dimen.signupBigLogoWidthPercent));
        this.logoHeightPercent = new MutableLiveData(Float.valueOf(0.4f));
        this.isTimerRunning = new MutableLiveData(bool);
        this.isError = new MutableLiveData(bool);
        this.events = new MutableLiveData();
        // Runs last so that every field is already assigned when the loader receives this view
        // model.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, new SignupConfirmLoader(this, null), 3);
    }
}
