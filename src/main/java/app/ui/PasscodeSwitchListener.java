/*
 * Links the biometric and passcode switches on the signup security screen. Turning biometric on
 * forces passcode on, and turning passcode off forces biometric off. Mode 0 handles the biometric
 * switch, and every change to it is saved to SettingsStore as the biometric flag. Any other mode
 * handles the passcode switch and does nothing when that switch is turned on.
 */
package app.ui;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public final class PasscodeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SignupSecureFragment fragment;

    public PasscodeSwitchListener(SignupSecureFragment signupSecureFragment, int mode) {
        this.mode = mode;
        this.fragment = signupSecureFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                SignupSecureFragment signupSecureFragment = this.fragment;
                int defaultState = SignupSecureFragment.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(signupSecureFragment, "this$0");
                if (isChecked) {
                    SwitchCompat switchCompat = signupSecureFragment.passcode;
                    if (switchCompat == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("passcode");
                        throw null;
                    }
                    // Checks the passcode switch only when it is off; turning biometric off leaves
                    // passcode unchanged.
                    if (!switchCompat.isChecked()) {
                        SwitchCompat switchCompat2 = signupSecureFragment.passcode;
                        if (switchCompat2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("passcode");
                            throw null;
                        }
                        switchCompat2.setChecked(true);
                    }
                }
                // The flag is saved for both on and off, after passcode has been turned on where
                // needed.
                app.common2.SettingsStore.store.setBiometricSecure(isChecked);
                return;
            default:
                SignupSecureFragment signupSecureFragment2 = this.fragment;
                int defaultState2 = SignupSecureFragment.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(signupSecureFragment2, "this$0");
                if (isChecked) {
                    return;
                }
                SwitchCompat switchCompat3 = signupSecureFragment2.biometric;
                if (switchCompat3 != null) {
                    // If the biometric switch carries a mode 0 listener, this also saves false to
                    // the settings store through that listener.
                    switchCompat3.setChecked(false);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometric");
                    throw null;
                }
        }
    }
}
