/*
 * Runs one of two NFC animation steps on a VirtualCardFragment2, chosen by the action code fixed
 * at construction. Code 0 starts the read animation; any other code switches the visible image
 * from read to fail and starts the fail animation. A still-null image or animation field throws
 * UninitializedPropertyAccessException.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class NfcAnimationRunnable2 implements Runnable {
    /**
     * Only 0 is told apart; 1, -1 or any other value takes the fail branch.
     */
    public final int action;
    public final VirtualCardFragment2 fragment;

    public NfcAnimationRunnable2(VirtualCardFragment2 virtualCardFragment2, int i) {
        this.action = i;
        this.fragment = virtualCardFragment2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        VirtualCardFragment2 virtualCardFragment2 = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(virtualCardFragment2, "this$0");
                // The same instance with action 0 can be posted again to restart the read
                // animation.
                android.graphics.drawable.Animatable readAnimation = virtualCardFragment2.readAnim;
                if (readAnimation != null) {
                    readAnimation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                    throw null;
                }
            // Both image visibilities are changed before the fail animation is checked, so a null
            // failAnim leaves the fail image shown and the read image hidden when the exception is
            // thrown.
            default:
                Intrinsics.checkNotNullParameter(virtualCardFragment2, "this$0");
                ImageView failImageView = virtualCardFragment2.failImage;
                if (failImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                    throw null;
                }
                failImageView.setVisibility(View.VISIBLE);
                ImageView readImageView = virtualCardFragment2.readImage;
                if (readImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                    throw null;
                }
                // INVISIBLE keeps the read image's space in the layout, unlike GONE.
                readImageView.setVisibility(View.INVISIBLE);
                android.graphics.drawable.Animatable failAnimation = virtualCardFragment2.failAnim;
                if (failAnimation != null) {
                    failAnimation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                    throw null;
                }
        }
    }
}
