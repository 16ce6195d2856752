/*
 * Runnable that applies one step of the NFC card screen's animation on NfcCardFragment, with
 * caseIndex choosing the step. Most cases show one phone image, hide another, and start the
 * matching Animatable. Two cases only change the title and subtitle texts, two only start an
 * animation, and one resets the phone state after an error. Each branch reads fragment fields that
 * must already be set and throws UninitializedPropertyAccessException when one is null, except the
 * two text cases, which catch that exception and return.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Animatable;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.R;

public final class NfcStateSwitcher implements Runnable {
    /**
     * Values 0 to 10 each select a case. Any other value, negatives included, takes the default
     * branch, which switches to the fast wave.
     */
    public final int caseIndex;
    public final NfcCardFragment fragment;

    public NfcStateSwitcher(NfcCardFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        NfcCardFragment fragment = this.fragment;
        switch (caseIndex) {
            // Case 0 shows the read image, hides the in-phone image and starts the read animation.
            case 0:
                // Throws if fragment is null; every branch repeats this check.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView imageView = fragment.phoneReadImageView;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                    throw null;
                }
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, which hides a view but keeps its
                // layout space, unlike GONE.
                imageView.setVisibility(0);
                ImageView imageView2 = fragment.phoneInX2ImageView;
                if (imageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInX2ImageView");
                    throw null;
                }
                imageView2.setVisibility(4);
                Animatable animatable = fragment.animCardRead;
                if (animatable != null) {
                    animatable.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                    throw null;
                }
            // Case 1 moves from the in-phone image to the error image and starts the error
            // animation.
            case 1:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView imageView3 = fragment.phoneErrorImageView;
                if (imageView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
                imageView3.setVisibility(0);
                ImageView imageView4 = fragment.phoneInX2ImageView;
                if (imageView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInX2ImageView");
                    throw null;
                }
                imageView4.setVisibility(4);
                Animatable animatable2 = fragment.animCardError;
                if (animatable2 != null) {
                    animatable2.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                    throw null;
                }
            // Case 2 sets the update title and the read subtitle.
            case 2:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                try {
                    TextView imageView5 = fragment.logoTitle;
                    if (imageView5 != null) {
                        imageView5.setText(fragment.getString(R.string.nfcTitleUpdate));
                        // If the title is set but the description view is missing, the title stays
                        // changed and the thrown exception is caught. This leaves the two texts
                        // out of step.
                        TextView imageView6 = fragment.logoDescription;
                        if (imageView6 != null) {
                            imageView6.setText(fragment.getString(R.string.nfcSubtitleRead));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("title");
                    throw null;
                } catch (Exception unused) {
                    return;
                }
            // Case 3 swaps the read image for the out image and starts the out animation.
            case 3:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView imageView7 = fragment.phoneOutImageView;
                if (imageView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                    throw null;
                }
                imageView7.setVisibility(0);
                ImageView imageView8 = fragment.phoneReadImageView;
                if (imageView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                    throw null;
                }
                imageView8.setVisibility(4);
                Animatable animatable3 = fragment.animCardOut;
                if (animatable3 != null) {
                    animatable3.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardOut");
                    throw null;
                }
            // Case 4 restarts the read animation without changing any visibility.
            case 4:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Animatable animatable4 = fragment.animCardRead;
                if (animatable4 != null) {
                    animatable4.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                    throw null;
                }
            // Case 5 swaps the read image for the error image and starts the error animation.
            case 5:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView imageView9 = fragment.phoneErrorImageView;
                if (imageView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
                imageView9.setVisibility(0);
                ImageView imageView10 = fragment.phoneReadImageView;
                if (imageView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                    throw null;
                }
                imageView10.setVisibility(4);
                Animatable animatable5 = fragment.animCardError;
                if (animatable5 != null) {
                    animatable5.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                    throw null;
                }
            // Case 6 swaps the error image for the out image and starts the out animation.
            case 6:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView imageView11 = fragment.phoneOutImageView;
                if (imageView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                    throw null;
                }
                imageView11.setVisibility(0);
                ImageView imageView12 = fragment.phoneErrorImageView;
                if (imageView12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
                imageView12.setVisibility(4);
                Animatable animatable6 = fragment.animCardOut;
                if (animatable6 != null) {
                    animatable6.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardOut");
                    throw null;
                }
            // Case 7 reverses case 5: the read image returns, the error image is hidden, and the
            // read animation starts.
            case 7:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView imageView13 = fragment.phoneReadImageView;
                if (imageView13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                    throw null;
                }
                imageView13.setVisibility(0);
                ImageView imageView14 = fragment.phoneErrorImageView;
                if (imageView14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
                imageView14.setVisibility(4);
                Animatable animatable7 = fragment.animCardRead;
                if (animatable7 != null) {
                    animatable7.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                    throw null;
                }
            // Case 8 acts only when currentState equals STATE_ERROR. It then calls
            // setPhoneState(0); any other state leaves everything as it is.
            case 8:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (fragment.currentState == fragment.STATE_ERROR) {
                    fragment.setPhoneState(0);
                    return;
                }
                return;
            // Case 9 sets the error title and subtitle, with the same catch-and-return handling as
            // case 2.
            case 9:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                try {
                    TextView imageView15 = fragment.logoTitle;
                    if (imageView15 != null) {
                        // A lastState of -22 picks nfcTitleErrorUpdate; any other value, 0
                        // included, picks nfcTitleErrorRead.
                        imageView15.setText(fragment.lastState == -22 ? fragment.getString(R.string.nfcTitleErrorUpdate) : fragment.getString(R.string.nfcTitleErrorRead));
                        TextView imageView16 = fragment.logoDescription;
                        if (imageView16 != null) {
                            imageView16.setText(fragment.getString(R.string.nfcSubtitleError));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("title");
                    throw null;
                } catch (Exception unused2) {
                    return;
                }
            // Case 10 starts the slow wave animation and changes no visibility.
            case 10:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Animatable animatable8 = fragment.animWaveSlow;
                if (animatable8 != null) {
                    animatable8.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animWaveSlow");
                    throw null;
                }
            // Default case: shows the fast wave, hides the slow wave and starts the fast wave
            // animation.
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ImageView imageView17 = fragment.waveFastImageView;
                if (imageView17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("waveFastImageView");
                    throw null;
                }
                imageView17.setVisibility(0);
                ImageView imageView18 = fragment.waveSlowImageView;
                if (imageView18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("waveSlowImageView");
                    throw null;
                }
                imageView18.setVisibility(4);
                Animatable animatable9 = fragment.animWaveFast;
                if (animatable9 != null) {
                    animatable9.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                    throw null;
                }
        }
    }
}
