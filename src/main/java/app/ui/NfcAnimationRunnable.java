/*
 * Updates the fragment's NFC status images and starts one of its animations, chosen by
 * animationType. Type 0 shows the search image, hides the read image and starts the search
 * animation. Type 1 only starts the read animation. Any other value shows the fail image, hides
 * the read image and starts the fail animation. Each view and animation field is checked before
 * use, and an unset one raises Kotlin's uninitialized-property exception.
 */
package app.ui;

import android.widget.ImageView;

import android.graphics.drawable.Animatable;
import kotlin.jvm.internal.Intrinsics;

public final class NfcAnimationRunnable implements Runnable {
    /**
     * 0 selects search, 1 selects read, and any other value selects fail; set once at
     * construction.
     */
    public final int animationType;
    public final VirtualCardFragment fragment;

    public NfcAnimationRunnable(VirtualCardFragment virtualCardFragment, int animationType) {
        this.animationType = animationType;
        this.fragment = virtualCardFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.animationType) {
            case 0: {
                VirtualCardFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView searchImageView = fragment.nfcSearchImageView;
                if (searchImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                    throw null;
                }
                // 0 is View.VISIBLE; the 4 used on the read image is View.INVISIBLE, which hides
                // it but keeps its layout space.
                searchImageView.setVisibility(0);
                ImageView readImageView = fragment.nfcReadImageView;
                if (readImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                    throw null;
                }
                readImageView.setVisibility(4);
                Animatable animation = fragment.animNFCSearch;
                if (animation != null) {
                    animation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCSearch");
                    throw null;
                }
            }
            // This branch changes no visibility, so the images that earlier runs left visible stay
            // as they are.
            case 1: {
                VirtualCardFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Animatable animation = fragment.animNFCRead;
                if (animation != null) {
                    animation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                    throw null;
                }
            }
            default: {
                VirtualCardFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView failImageView = fragment.nfcFailImageView;
                if (failImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                    throw null;
                }
                // The search image is not touched in this branch, only the fail and read images.
                failImageView.setVisibility(0);
                ImageView readImageView = fragment.nfcReadImageView;
                if (readImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                    throw null;
                }
                readImageView.setVisibility(4);
                Animatable animation = fragment.animNFCFail;
                if (animation != null) {
                    animation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                    throw null;
                }
            }
        }
    }
}
