/*
 * Holds the signup lock-setup flags: whether the secure lock is on and whether the device can use
 * biometric authentication, which BiometricManager checks once, at construction.
 */
package ru.cyvezo.transport.fragment;

import app.core.AppCore;

import androidx.biometric.BiometricManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.WorkersHolder;

public final class SignupSecureFragmentViewModel extends ViewModel {
    public final MutableLiveData<Boolean> isSecureEnabled;
    public final MutableLiveData<Boolean> isBiometricAvailable;

    public SignupSecureFragmentViewModel(WorkersHolder workersHolder) {
        Boolean bool = Boolean.FALSE;
        this.isSecureEnabled = new MutableLiveData(bool);
        this.isBiometricAvailable = new MutableLiveData(bool);
        // isSecureEnabled is set to TRUE and then back to FALSE before the constructor returns;
        // LiveData keeps only the latest value, so observers attached later see FALSE.
        this.isSecureEnabled.setValue(Boolean.TRUE);
        AppCore appCore = App.lock;
        // 0 means biometric authentication can be used
        this.isBiometricAvailable.setValue(BiometricManager.from(AppCore.getAppContext()).canAuthenticate() == 0);
        this.isSecureEnabled.setValue(bool);
    }
}
