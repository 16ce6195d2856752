/*
 * Click listener for the PIN pad, with action choosing what a tap does. Actions 0, 5 to 12 and any
 * unlisted value pass the clicked view to clickNumber. Action 1 vibrates and submits the PIN
 * through verifyPin. Action 2 starts biometric unlock, 3 deletes the last digit, and 4 shows a
 * reset-app confirmation dialog. All state it reads or changes (enteredPin, keypadDisabled,
 * currentMode, biometricPrompt, promptInfo, mIndicatorDots) lives on the PinPadFragment.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import javax.crypto.Cipher;

import app.common2.SettingsStore;
import app.core.AppCore;
import app.flow.ComponentHolder;
import androidx.biometric.BiometricPrompt;
import app.security.KeyStoreHolder;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.utils.padHelper.IndicatorDots;

public final class PinPadClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; each button gets its own listener instance, with a value naming its
     * role.
     */
    public final int action;
    public final PinPadFragment fragment;

    public PinPadClickListener(PinPadFragment pinPadFragment, int i) {
        this.action = i;
        this.fragment = pinPadFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        final PinPadFragment pinPadFragment = this.fragment;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                // clickNumber receives the tapped view itself, so a null view fails here before it
                // reaches the fragment.
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                // The tap is vibrated before verification, so feedback comes even if verifyPin
                // takes time or fails.
                pinPadFragment.vibrateTap();
                pinPadFragment.verifyPin(true);
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                pinPadFragment.vibrateTap();
                int i2 = pinPadFragment.currentMode;
                // Biometric unlock is offered only in modes 8900 and 8902; in any other mode the
                // tap just vibrates.
                if (i2 != 8900 && i2 != 8902) {
                    return;
                }
                // Both prompt fields must be set by the fragment before this button works; unset
                // fields throw instead of skipping.
                if (pinPadFragment.biometricPrompt == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
                    throw null;
                }
                if (pinPadFragment.promptInfo == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("promptInfo");
                    throw null;
                }
                AppCore appCore = App.lock;
                // canAuthenticate() returns 0 only when biometrics can be used right now; the user
                // setting must also be on, or nothing happens.
                if (androidx.biometric.BiometricManager.from(AppCore.getAppContext()).canAuthenticate() != 0 || !SettingsStore.store.isBiometricEnabled()) {
                    return;
                }
                // Without a stored pin-phrase, absent or empty, there is nothing for the biometric
                // step to unlock, so no prompt is shown.
                String pinPhrase = PrefsStore.getString("settings", "pin-phrase", "");
                if (pinPhrase == null || pinPhrase.length() == 0) {
                    return;
                }
                Cipher cipher;
                // Short-circuit order matters: handleKeyOperation(2) runs only after initKeystore
                // succeeds, and the cipher is used only when both return true; otherwise the click
                // ends silently.
                if (AppCore.initKeystore() && AppCore.handleKeyOperation(2)) {
                    cipher = KeyStoreHolder.decryptCipher;
                } else {
                    cipher = null;
                }
                if (cipher != null) {
                    // The keypad is made unclickable before the prompt appears so digits cannot be
                    // typed during authentication; this listener does not re-enable it.
                    pinPadFragment.setButtonsClickable(false);
                    // The fields are read again for the call itself, with the same uninitialised
                    // checks as above.
                    androidx.biometric.BiometricPrompt prompt = pinPadFragment.biometricPrompt;
                    if (prompt == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
                        throw null;
                    }
                    androidx.biometric.BiometricPrompt.PromptInfo info = pinPadFragment.promptInfo;
                    if (info == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("promptInfo");
                        throw null;
                    }
                    // Wrapping the decrypt cipher in a CryptoObject ties it to the prompt, and the
                    // authentication result hands it back for the decryption step.
                    prompt.authenticate(info, new BiometricPrompt.CryptoObject(cipher));
                }
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                // On an empty PIN nothing is removed, but the tap still vibrates and
                // refreshPinState still runs below.
                if (pinPadFragment.enteredPin.length() > 0) {
                    if (pinPadFragment.enteredPin.length() == 1) {
                        // A single digit is cleared directly instead of taking substring(0, 0).
                        pinPadFragment.enteredPin = "";
                    } else {
                        String str = pinPadFragment.enteredPin;
                        // Drops the last character, e.g. "1234" becomes "123".
                        String substring = str.substring(0, str.length() - 1);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        pinPadFragment.enteredPin = substring;
                        // With maxPinLength 4 and the keypad disabled, "1234" shortened to "123"
                        // has length 3 < 4, so the keypad is turned back on; this check sits only
                        // in the branch for two or more digits.
                        if (pinPadFragment.keypadDisabled && substring.length() < pinPadFragment.maxPinLength) {
                            pinPadFragment.enableKeypad();
                        }
                    }
                    IndicatorDots indicatorDots = pinPadFragment.mIndicatorDots;
                    if (indicatorDots == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mIndicatorDots");
                        throw null;
                    }
                    // Redraws the indicator to the new digit count, e.g. 3 filled dots after the
                    // example above.
                    indicatorDots.updateDots(pinPadFragment.enteredPin.length(), "");
                }
                pinPadFragment.vibrateTap();
                // Runs after every backspace tap, including one on an empty PIN.
                pinPadFragment.refreshPinState();
                return;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                Context requireContext = pinPadFragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // The dialog is built from the fragment's context; it is declared final because
                // both button listeners capture it.
                final ComponentHolder componentHolder = new ComponentHolder(requireContext, 15);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                componentHolder.setCancelable(false);
                String string = pinPadFragment.getString(R.string.pinPadResetAppTitle);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                componentHolder.setTitle(string);
                String string2 = pinPadFragment.getString(R.string.pinPadResetAppDialogMessage);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                componentHolder.setMessage(string2);
                String string3 = pinPadFragment.getString(R.string.pinPadResetAppDialogPositive);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                // The positive button's listener receives the fragment and this dialog, with 2 as
                // its first argument; the reset step lives in that listener.
                componentHolder.setPositiveButton(string3, new com.google.android.material.snackbar.a_2(2, pinPadFragment, componentHolder), null);
                String string4 = pinPadFragment.getString(R.string.pinPadResetAppDialogNegative);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                // The negative button's listener is given this dialog, with 1 as its selector.
                componentHolder.setNegativeButton(string4, new DialogDismissClickListener(componentHolder, 1), null);
                componentHolder.show();
                return;
            // Cases 5 to 12 and the default branch repeat case 0 exactly, so any digit button can
            // use any of these action values.
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 9:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 10:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 11:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            case 12:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                pinPadFragment.clickNumber(view);
                return;
        }
    }
}
