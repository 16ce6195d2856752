/*
 * A long-click listener on the PIN pad fragment that gives tap vibration feedback and resets the
 * PIN display. It returns false, so the long click is not consumed and other click handling may
 * still run.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewLongClickHandler implements View.OnLongClickListener {
    public final PinPadFragment owner;

    public ViewLongClickHandler(PinPadFragment pinPadFragment) {
        this.owner = pinPadFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        PinPadFragment pinPadFragment = this.owner;
        Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
        pinPadFragment.vibrateTap();
        pinPadFragment.resetPinUi();
        return false;
    }
}
