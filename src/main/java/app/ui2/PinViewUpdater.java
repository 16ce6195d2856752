/*
 * Runnable that updates PinPadFragment's status views, with type choosing the update. Type 0
 * refreshes the PIN state, hides the error and success icons, shows the static icon and starts its
 * animation. Type 2 sets the visibility of the biometric button frame. Any other type, 1 included,
 * hides only the error icon and restarts the static one. It changes views, so it has to run on the
 * thread that owns them.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import app.common2.SettingsStore;
import app.core.AppCore;
import ru.cyvezo.transport.App;

public final class PinViewUpdater implements Runnable {
    public final int type;
    public final PinPadFragment fragment;

    public PinViewUpdater(PinPadFragment pinPadFragment, int i) {
        this.type = i;
        this.fragment = pinPadFragment;
    }

    @Override
    public final void run() {
        int i = this.type;
        PinPadFragment pinPadFragment = this.fragment;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                pinPadFragment.refreshPinState();
                // Unset views throw here; unlike case 2, these checks are not wrapped in a try.
                ImageView imageView = pinPadFragment.mImageViewPINErrorView;
                if (imageView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mImageViewPINErrorView");
                    throw null;
                }
                // 4 is View.INVISIBLE, so the icon keeps its layout space and the other icons do
                // not shift.
                imageView.setVisibility(4);
                ImageView imageView2 = pinPadFragment.mImageViewPINSuccessView;
                if (imageView2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mImageViewPINSuccessView");
                    throw null;
                }
                imageView2.setVisibility(4);
                ImageView imageView3 = pinPadFragment.mImageViewPINStaticView;
                if (imageView3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mImageViewPINStaticView");
                    throw null;
                }
                // 0 is View.VISIBLE; the static icon is shown before its animation starts.
                imageView3.setVisibility(0);
                android.graphics.drawable.Animatable animPINStatic = pinPadFragment.animPINStatic;
                if (animPINStatic != null) {
                    // Starting the animation is the last step; an unset animPINStatic throws only
                    // after the view changes above have been made.
                    animPINStatic.start();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("animPINStatic");
                    throw null;
                }
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                // Every failure in this case, an unset biometricFrame included, is caught below
                // and ends the run silently.
                try {
                    View view = pinPadFragment.biometricFrame;
                    if (view == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometricFrame");
                        throw null;
                    }
                    AppCore appCore = App.lock;
                    // The biometric button is shown only when biometrics are available, enabled and a PIN phrase is stored
                    int visibility = 0;
                    // canAuthenticate() returning 0 is the only case in which the settings are
                    // checked at all.
                    if (androidx.biometric.BiometricManager.from(AppCore.getAppContext()).canAuthenticate() == 0) {
                        String pinPhrase;
                        // Short-circuit order: the stored phrase is read only when the biometric
                        // setting is on; a disabled setting, a missing phrase or an empty phrase
                        // each hide the frame.
                        if (!SettingsStore.store.isBiometricEnabled() || (pinPhrase = PrefsStore.getString("settings", "pin-phrase", "")) == null || pinPhrase.length() == 0) {
                            visibility = 4;
                        }
                    } else {
                        visibility = 4;
                    }
                    // The computed value is applied in a single call, either 0 (VISIBLE) or 4
                    // (INVISIBLE).
                    view.setVisibility(visibility);
                    // Blocks the calling thread for 500 ms after the visibility is set; an
                    // InterruptedException is caught by the catch below.
                    Thread.sleep(500L);
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Unlike case 0, this branch neither calls refreshPinState nor touches the success
            // icon, which keeps its current visibility.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                ImageView imageView4 = pinPadFragment.mImageViewPINErrorView;
                if (imageView4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mImageViewPINErrorView");
                    throw null;
                }
                imageView4.setVisibility(4);
                ImageView imageView5 = pinPadFragment.mImageViewPINStaticView;
                if (imageView5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mImageViewPINStaticView");
                    throw null;
                }
                // The static icon is shown again with its animation restarted, just as at the end
                // of case 0.
                imageView5.setVisibility(0);
                android.graphics.drawable.Animatable animPINStatic2 = pinPadFragment.animPINStatic;
                if (animPINStatic2 != null) {
                    animPINStatic2.start();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("animPINStatic");
                    throw null;
                }
        }
    }
}
