/*
 * Runs one of seven UI steps on a CardNfcFragment, picked by the action code given at
 * construction, so one Runnable type can be posted for each stage of the card-reading display.
 * Codes 0, 1, 3 and 4 change which phone image is visible and start the matching animated
 * drawable. Code 2 and the default branch set the title and subtitle texts, and code 5 resets the
 * card state only when it is in the error state. Each branch reads the fragment's late-initialised
 * fields and throws UninitializedPropertyAccessException if one is still null. The two text
 * branches are the exception: they swallow any exception instead.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.R;

/**
 * Holds no state beyond its two constructor arguments, so one instance can be posted repeatedly
 * and repeats the same step each time.
 */
public final class CardPhoneStateRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 to 5 have their own cases, and any other value, negatives
     * included, falls to the error-text default.
     */
    public final int action;
    public final CardNfcFragment fragment;

    public CardPhoneStateRunnable(CardNfcFragment cardNfcFragment, int i) {
        this.action = i;
        this.fragment = cardNfcFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        CardNfcFragment cardNfcFragment = this.fragment;
        switch (i) {
            case 0:
                // Kotlin-style null check on the captured fragment; it throws NullPointerException
                // if the fragment reference is null.
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                android.graphics.drawable.Animatable readAnimation = cardNfcFragment.animCardRead;
                if (readAnimation != null) {
                    readAnimation.start();
                    return;
                } else {
                    // This call always throws, so the throw null after it only tells Java that the
                    // branch cannot fall through.
                    Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                    throw null;
                }
            // Error step: the error image is shown and the read image hidden before the animation
            // is looked up. If animCardError is null, the visibility change has already happened
            // when the exception is thrown.
            case 1:
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                ImageView errorImageView = cardNfcFragment.phoneErrorImageView;
                if (errorImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
                errorImageView.setVisibility(View.VISIBLE);
                ImageView readImageView = cardNfcFragment.phoneReadImageView;
                if (readImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                    throw null;
                }
                readImageView.setVisibility(View.INVISIBLE);
                android.graphics.drawable.Animatable errorAnimation = cardNfcFragment.animCardError;
                if (errorAnimation != null) {
                    errorAnimation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                    throw null;
                }
            // Read texts: the try block also catches the uninitialized-property exceptions thrown
            // inside it, so a missing title or description view, or a failing getString, makes
            // this step do nothing instead of crashing. The title is set before the description,
            // so a missing description still leaves the new title in place.
            case 2:
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                try {
                    TextView titleView = cardNfcFragment.logoTitle;
                    if (titleView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                    titleView.setText(cardNfcFragment.getString(R.string.nfcTitleRead));
                    TextView descriptionView = cardNfcFragment.logoDescription;
                    if (descriptionView != null) {
                        descriptionView.setText(cardNfcFragment.getString(R.string.nfcSubtitleRead));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("description");
                        throw null;
                    }
                } catch (Exception e) {
                    return;
                }
            // Card-out step: shows the out image and hides the error image, but leaves the read
            // image's visibility as it was.
            case 3:
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                ImageView outImageView = cardNfcFragment.phoneOutImageView;
                if (outImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                    throw null;
                }
                outImageView.setVisibility(View.VISIBLE);
                ImageView hiddenErrorImageView = cardNfcFragment.phoneErrorImageView;
                if (hiddenErrorImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
                hiddenErrorImageView.setVisibility(View.INVISIBLE);
                android.graphics.drawable.Animatable outAnimation = cardNfcFragment.animCardOut;
                if (outAnimation != null) {
                    outAnimation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardOut");
                    throw null;
                }
            // Retry step: the read image is shown again and the error image hidden, which undoes
            // case 1. Then the same animCardRead drawable as case 0 is restarted.
            case 4:
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                ImageView shownReadImageView = cardNfcFragment.phoneReadImageView;
                if (shownReadImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                    throw null;
                }
                shownReadImageView.setVisibility(View.VISIBLE);
                ImageView hiddenErrorView = cardNfcFragment.phoneErrorImageView;
                if (hiddenErrorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
                hiddenErrorView.setVisibility(View.INVISIBLE);
                android.graphics.drawable.Animatable repeatReadAnimation = cardNfcFragment.animCardRead;
                if (repeatReadAnimation != null) {
                    repeatReadAnimation.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                    throw null;
                }
            // Only leaves the error state: if STATE_ERROR were 3, a cardState of 3 becomes 0
            // through setCardState(0), while a cardState of 1 stays 1 and nothing happens.
            case 5:
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                if (cardNfcFragment.cardState == cardNfcFragment.STATE_ERROR) {
                    cardNfcFragment.setCardState(0);
                    return;
                }
                return;
            // Error texts: the title is nfcTitleErrorUpdate when defaultCode is exactly -22 and
            // nfcTitleErrorRead for any other value, while the subtitle is always
            // nfcSubtitleError. As in case 2, any exception is swallowed.
            default:
                Intrinsics.checkNotNullParameter(cardNfcFragment, "this$0");
                try {
                    TextView errorTitleView = cardNfcFragment.logoTitle;
                    if (errorTitleView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                    errorTitleView.setText(cardNfcFragment.defaultCode == -22 ? cardNfcFragment.getString(R.string.nfcTitleErrorUpdate) : cardNfcFragment.getString(R.string.nfcTitleErrorRead));
                    TextView errorDescriptionView = cardNfcFragment.logoDescription;
                    if (errorDescriptionView != null) {
                        errorDescriptionView.setText(cardNfcFragment.getString(R.string.nfcSubtitleError));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("description");
                        throw null;
                    }
                } catch (Exception e) {
                    return;
                }
        }
    }
}
