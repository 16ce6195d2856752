package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * One runnable serves two posted actions on the virtual card screen. Action 0 replays the read
 * animation. Any other value switches to the failure image and its animation.
 */
public final class NfcAnimationRunnable2 implements Runnable {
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
                g_2.t(virtualCardFragment2, "this$0");
                androidx.vectordrawable.graphics.drawable.f_2 readAnimation = virtualCardFragment2.readAnim;
                if (readAnimation != null) {
                    readAnimation.start();
                    return;
                } else {
                    g_2.u0("animNFCRead");
                    throw null;
                }
            default:
                g_2.t(virtualCardFragment2, "this$0");
                ImageView failImageView = virtualCardFragment2.failImage;
                if (failImageView == null) {
                    g_2.u0("nfcFailImageView");
                    throw null;
                }
                // The failure image is shown and the read image hidden before the failure
                // animation starts, so only one of the two is visible while it plays.
                failImageView.setVisibility(View.VISIBLE);
                ImageView readImageView = virtualCardFragment2.readImage;
                if (readImageView == null) {
                    g_2.u0("nfcReadImageView");
                    throw null;
                }
                readImageView.setVisibility(View.INVISIBLE);
                androidx.vectordrawable.graphics.drawable.f_2 failAnimation = virtualCardFragment2.failAnim;
                if (failAnimation != null) {
                    failAnimation.start();
                    return;
                } else {
                    g_2.u0("animNFCFail");
                    throw null;
                }
        }
    }
}
