/*
 * Drives one step of the NFC card screen's visual state on a CardNfcFragment. Each runnable
 * carries an integer action code fixed at construction, and when run, a single switch picks the
 * matching branch. Each branch reads and writes the owner's shared fields: its image views, its
 * animations, its title and description text views, and the cardState, defaultCode and
 * showCardInX2 values. Branches flip visibility between 0 (visible) and 4 (invisible) and start or
 * stop animations. Several branches first check whether other animations are running, so the
 * result depends on what earlier runnables left in progress. Text branches swallow any exception
 * and leave the old text.
 */
package app.ui;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.R;

/**
 * Holds no mutable state, so running the same instance again repeats the same branch against the
 * owner's current state.
 */
public final class NfcStateRunnable2
        implements Runnable {
    /**
     * Branch selector: codes 0 to 28 each have a branch, with 0 handled by the code after the
     * switch, and any other value, including negative ones, runs the default branch.
     */
    public final int action;
    /**
     * Fragment whose views, animations and fields every branch reads or changes.
     */
    public final CardNfcFragment owner;

    /**
     * The fragment comes first and the code second, the reverse of the field order.
     */
    public NfcStateRunnable2(CardNfcFragment cardNfcFragment, int n) {
        this.action = n;
        this.owner = cardNfcFragment;
    }

    @Override
    public final void run() {
        int n = this.action;
        CardNfcFragment cardNfcFragment = this.owner;
        switch (n) {
            // Reached for any code outside 0 to 28; it shows the card-out image and plays its
            // animation like case 26, but hides the read image instead of the in-twice image.
            default: {
                // checkNotNullParameter throws when owner is null, so a null owner fails here
                // before any view is touched; every branch starts with this same check.
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneOutImageView.setVisibility(0);
                cardNfcFragment.phoneReadImageView.setVisibility(4);
                cardNfcFragment.animCardOut.start();
                return;
            }
            // Cases 28 and 27 swap the in-twice image for the error or read image; cases 21 and 20
            // below do the same from the single card-in image.
            case 28: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneErrorImageView.setVisibility(0);
                cardNfcFragment.phoneInX2ImageView.setVisibility(4);
                cardNfcFragment.animCardError.start();
                return;
            }
            case 27: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneReadImageView.setVisibility(0);
                cardNfcFragment.phoneInX2ImageView.setVisibility(4);
                cardNfcFragment.animCardRead.start();
                return;
            }
            case 26: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneOutImageView.setVisibility(0);
                cardNfcFragment.phoneInX2ImageView.setVisibility(4);
                cardNfcFragment.animCardOut.start();
                return;
            }
            // Same texts as case 11 and case 0.
            case 25: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                // Any exception from looking up a string or setting text is discarded and the
                // branch just returns; if it happens after the title is set, the description keeps
                // its previous text.
                try {
                    cardNfcFragment.logoTitle.setText(cardNfcFragment.getString(R.string.nfcTitleWait));
                    cardNfcFragment.logoDescription.setText(cardNfcFragment.getString(R.string.nfcSubtitleWait));
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            case 24: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneInX2ImageView.setVisibility(0);
                cardNfcFragment.phoneOutImageView.setVisibility(4);
                cardNfcFragment.animCardInX2.start();
                return;
            }
            case 23: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                // The fast wave starts only when neither wave animation is running, so an active
                // slow wave is left alone; the in-twice card step below runs either way.
                if (!cardNfcFragment.animWaveSlow.isRunning() && !cardNfcFragment.animWaveFast.isRunning()) {
                    cardNfcFragment.waveFastImageView.setVisibility(0);
                    cardNfcFragment.animWaveFast.start();
                }
                cardNfcFragment.phoneInX2ImageView.setVisibility(0);
                cardNfcFragment.phoneOutImageView.setVisibility(4);
                cardNfcFragment.animCardInX2.start();
                return;
            }
            case 22: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                // Acts only while cardState is 0; any other value, such as 1, ends the branch with
                // nothing changed.
                if (cardNfcFragment.cardState != 0) return;
                if (!cardNfcFragment.animWaveSlow.isRunning() && !cardNfcFragment.animWaveFast.isRunning()) {
                    cardNfcFragment.waveSlowImageView.setVisibility(0);
                    cardNfcFragment.animWaveSlow.start();
                }
                // A running read or error animation skips the card-in step so that result stays on
                // screen, but the wave started just above keeps running.
                if (cardNfcFragment.animCardRead.isRunning() || cardNfcFragment.animCardError.isRunning()) return;
                cardNfcFragment.phoneInImageView.setVisibility(0);
                cardNfcFragment.phoneOutImageView.setVisibility(4);
                cardNfcFragment.animCardIn.start();
                return;
            }
            case 21: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneErrorImageView.setVisibility(0);
                cardNfcFragment.phoneInImageView.setVisibility(4);
                cardNfcFragment.animCardError.start();
                return;
            }
            case 20: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneReadImageView.setVisibility(0);
                cardNfcFragment.phoneInImageView.setVisibility(4);
                cardNfcFragment.animCardRead.start();
                return;
            }
            case 19: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                if (cardNfcFragment.cardState != 0) return;
                // If any of the read, in-twice, in or out animations is still running, the step is
                // dropped, so this branch never restarts the card-out animation over one in
                // progress.
                if (cardNfcFragment.animCardRead.isRunning() || cardNfcFragment.animCardInX2.isRunning() || cardNfcFragment.animCardIn.isRunning() || cardNfcFragment.animCardOut.isRunning()) return;
                cardNfcFragment.phoneOutImageView.setVisibility(0);
                cardNfcFragment.phoneInImageView.setVisibility(4);
                cardNfcFragment.animCardOut.start();
                return;
            }
            case 18: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                try {
                    cardNfcFragment.logoTitle.setText(cardNfcFragment.getString(R.string.nfcTitleOff));
                    cardNfcFragment.logoDescription.setText(cardNfcFragment.getString(R.string.nfcSubtitleOff));
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            // Only hides the disable image; its animation is left as is, and case 7 stops it.
            case 17: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneDisableImageView.setVisibility(4);
                return;
            }
            // Starts the disable animation without making its image visible, unlike case 1.
            case 16: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.animCardDisable.start();
                return;
            }
            // Cases 15 and 12 start a wave animation without touching visibility, while cases 13
            // and 14 also swap which wave image is shown.
            case 15: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.animWaveFast.start();
                return;
            }
            case 14: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.waveSlowImageView.setVisibility(0);
                cardNfcFragment.waveFastImageView.setVisibility(4);
                cardNfcFragment.animWaveSlow.start();
                return;
            }
            case 13: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.waveFastImageView.setVisibility(0);
                cardNfcFragment.waveSlowImageView.setVisibility(4);
                cardNfcFragment.animWaveFast.start();
                return;
            }
            case 12: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.animWaveSlow.start();
                return;
            }
            case 11: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                try {
                    cardNfcFragment.logoTitle.setText(cardNfcFragment.getString(R.string.nfcTitleWait));
                    cardNfcFragment.logoDescription.setText(cardNfcFragment.getString(R.string.nfcSubtitleWait));
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            case 10: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                try {
                    cardNfcFragment.logoTitle.setText(cardNfcFragment.getString(R.string.nfcTitleOff));
                    cardNfcFragment.logoDescription.setText(cardNfcFragment.getString(R.string.nfcSubtitleOff));
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            // Shows the error image without hiding any other phone image first.
            case 9: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneErrorImageView.setVisibility(0);
                cardNfcFragment.animCardError.start();
                return;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.animCardRead.stop();
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.animCardDisable.stop();
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                try {
                    TextView textView = cardNfcFragment.logoTitle;
                    // The title depends on defaultCode: -22 selects the update-error title, and
                    // any other value, for example 0, selects the read-error title; the
                    // description is the same error subtitle for both.
                    String string2 = cardNfcFragment.defaultCode == -22 ? cardNfcFragment.getString(R.string.nfcTitleErrorUpdate) : cardNfcFragment.getString(R.string.nfcTitleErrorRead);
                    textView.setText(string2);
                    cardNfcFragment.logoDescription.setText(cardNfcFragment.getString(R.string.nfcSubtitleError));
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            case 5: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                if (!cardNfcFragment.animWaveSlow.isRunning() && !cardNfcFragment.animWaveFast.isRunning()) {
                    cardNfcFragment.waveFastImageView.setVisibility(0);
                    cardNfcFragment.animWaveFast.start();
                }
                // With showCardInX2 false, only the wave step above can happen, and the card
                // images stay as they were.
                if (cardNfcFragment.showCardInX2) {
                    cardNfcFragment.phoneInX2ImageView.setVisibility(0);
                    cardNfcFragment.phoneOutImageView.setVisibility(4);
                    cardNfcFragment.animCardInX2.start();
                }
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                // A running error animation is stopped and the branch ends there, so the read
                // animation starts only on a later run of this code, once the error animation is
                // no longer running.
                if (cardNfcFragment.animCardError.isRunning()) {
                    cardNfcFragment.animCardError.stop();
                    return;
                }
                if (!cardNfcFragment.animWaveSlow.isRunning() && !cardNfcFragment.animWaveFast.isRunning()) {
                    cardNfcFragment.waveFastImageView.setVisibility(0);
                    cardNfcFragment.animWaveFast.start();
                }
                cardNfcFragment.phoneReadImageView.setVisibility(0);
                cardNfcFragment.phoneErrorImageView.setVisibility(4);
                cardNfcFragment.animCardRead.start();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                try {
                    cardNfcFragment.logoTitle.setText(cardNfcFragment.getString(R.string.nfcTitleRead));
                    cardNfcFragment.logoDescription.setText(cardNfcFragment.getString(R.string.nfcSubtitleRead));
                    // After the read texts are set, the disable animation is stopped if it is
                    // running; an exception from the text calls skips this stop as well.
                    if (!cardNfcFragment.animCardDisable.isRunning()) return;
                    cardNfcFragment.animCardDisable.stop();
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            // Hides the error and read images but does not stop their animations.
            case 2: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.phoneErrorImageView.setVisibility(4);
                cardNfcFragment.phoneReadImageView.setVisibility(4);
                return;
            }
            // Resets to the disabled look: all seven card and wave images are hidden, then only
            // the disable image is shown and its animation started.
            case 1: {
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                cardNfcFragment.waveSlowImageView.setVisibility(4);
                cardNfcFragment.waveFastImageView.setVisibility(4);
                cardNfcFragment.phoneInImageView.setVisibility(4);
                cardNfcFragment.phoneInX2ImageView.setVisibility(4);
                cardNfcFragment.phoneOutImageView.setVisibility(4);
                cardNfcFragment.phoneReadImageView.setVisibility(4);
                cardNfcFragment.phoneErrorImageView.setVisibility(4);
                cardNfcFragment.phoneDisableImageView.setVisibility(0);
                cardNfcFragment.animCardDisable.start();
                return;
            }
            // Case 0 has no body, so control leaves the switch and runs the text code after it.
            case 0: 
        }
        // case 0: show the waiting texts
        int n2 = CardNfcFragment.STATE_IDLE;
        Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
        // Sets the same waiting texts as cases 11 and 25, and any exception is likewise discarded.
        try {
            cardNfcFragment.logoTitle.setText(cardNfcFragment.getString(R.string.nfcTitleWait));
            cardNfcFragment.logoDescription.setText(cardNfcFragment.getString(R.string.nfcSubtitleWait));
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
