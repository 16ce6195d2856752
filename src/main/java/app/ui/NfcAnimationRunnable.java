package app.ui;

import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.f_2;
import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * Runs one NFC animation step chosen by animationType. 0 shows the search animation, 1 starts the
 * read animation, and any other value shows the failure animation.
 */
public final class NfcAnimationRunnable implements Runnable {
    public final int animationType;
    public final VirtualCardFragment fragment;

    public NfcAnimationRunnable(VirtualCardFragment virtualCardFragment, int animationType) {
        this.animationType = animationType;
        this.fragment = virtualCardFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.animationType) {
            // Search shows the search image and hides the read image before starting. Visibility 4
            // is INVISIBLE, so the read image keeps its layout space.
            case 0: {
                VirtualCardFragment fragment = this.fragment;
                g_2.t(fragment, "this$0");
                ImageView searchImageView = fragment.nfcSearchImageView;
                // An unset view or animation throws instead of being skipped, so none of these
                // branches returns normally without one.
                if (searchImageView == null) {
                    g_2.u0("nfcSearchImageView");
                    throw null;
                }
                searchImageView.setVisibility(0);
                ImageView readImageView = fragment.nfcReadImageView;
                if (readImageView == null) {
                    g_2.u0("nfcReadImageView");
                    throw null;
                }
                readImageView.setVisibility(4);
                f_2 animation = fragment.animNFCSearch;
                if (animation != null) {
                    animation.start();
                    return;
                } else {
                    g_2.u0("animNFCSearch");
                    throw null;
                }
            }
            // Read leaves view visibility as the previous step set it.
            case 1: {
                VirtualCardFragment fragment = this.fragment;
                g_2.t(fragment, "this$0");
                f_2 animation = fragment.animNFCRead;
                if (animation != null) {
                    animation.start();
                    return;
                } else {
                    g_2.u0("animNFCRead");
                    throw null;
                }
            }
            // Any type other than 0 or 1 ends here.
            default: {
                VirtualCardFragment fragment = this.fragment;
                g_2.t(fragment, "this$0");
                ImageView failImageView = fragment.nfcFailImageView;
                if (failImageView == null) {
                    g_2.u0("nfcFailImageView");
                    throw null;
                }
                failImageView.setVisibility(0);
                ImageView readImageView = fragment.nfcReadImageView;
                if (readImageView == null) {
                    g_2.u0("nfcReadImageView");
                    throw null;
                }
                readImageView.setVisibility(4);
                f_2 animation = fragment.animNFCFail;
                if (animation != null) {
                    animation.start();
                    return;
                } else {
                    g_2.u0("animNFCFail");
                    throw null;
                }
            }
        }
    }
}
