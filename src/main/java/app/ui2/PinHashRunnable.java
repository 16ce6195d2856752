/*
 * Runnable that hashes a checked PIN string with String.hashCode, passes the decimal text through
 * SettingsStore.processPinHash and reports to a PinPadFragment. Kind 0 always hands the processed
 * value to onPinComplete. Any other kind checks the fragment's mode first and resets the session
 * instead when the mode is one of three listed values.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class PinHashRunnable implements Runnable {
    public final int kind;
    public final PinPadFragment fragment;
    public final String checkedPin;

    public PinHashRunnable(int i, String str, PinPadFragment pinPadFragment) {
        this.kind = i;
        this.fragment = pinPadFragment;
        this.checkedPin = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.checkedPin;
        PinPadFragment pinPadFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                Intrinsics.checkNotNullParameter(str, "$checkedPIN");
                // String.valueOf and Integer.toString give the same text for an int, so a hash of
                // -5 becomes "-5" in either branch. The processed value goes to onPinComplete.
                pinPadFragment.onPinComplete(SettingsStore.processPinHash(String.valueOf(str.hashCode())));
                break;
            default:
                Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                Intrinsics.checkNotNullParameter(str, "$checkedPIN");
                // Read when the runnable runs, not when it is built, so a mode change after it was
                // posted decides the branch.
                int i2 = pinPadFragment.currentMode;
                // In these modes the PIN is processed and the session is reset instead of completing.
                if (i2 == 8902 || i2 == 8901 || i2 == 8903) {
                    String num = Integer.toString(str.hashCode());
                    Intrinsics.checkNotNullExpressionValue(num, "toString(...)");
                    SettingsStore.processPinHash(num);
                    pinPadFragment.resetSessionAndNavigate();
                    break;
                } else {
                    // Any other mode takes the same path as kind 0.
                    String num2 = Integer.toString(str.hashCode());
                    Intrinsics.checkNotNullExpressionValue(num2, "toString(...)");
                    pinPadFragment.onPinComplete(SettingsStore.processPinHash(num2));
                    break;
                }
        }
    }
}
