package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.R;

/**
 * Dispatches on action. Actions 0 and 4 run the read animation, 1 shows the error, 2 and the
 * default set the title texts, 3 runs the card-out animation and 5 resets an error state. Any
 * value above 5 falls to the error-text branch.
 */
public final class CardPhoneStateRunnable implements Runnable {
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
                g_2.t(cardNfcFragment, "this$0");
                androidx.vectordrawable.graphics.drawable.f_2 readAnimation = cardNfcFragment.animCardRead;
                if (readAnimation != null) {
                    readAnimation.start();
                    return;
                } else {
                    g_2.u0("animCardRead");
                    throw null;
                }
            // The error image replaces the read image before the error animation starts.
            case 1:
                g_2.t(cardNfcFragment, "this$0");
                ImageView errorImageView = cardNfcFragment.phoneErrorImageView;
                if (errorImageView == null) {
                    g_2.u0("phoneErrorImageView");
                    throw null;
                }
                errorImageView.setVisibility(View.VISIBLE);
                ImageView readImageView = cardNfcFragment.phoneReadImageView;
                if (readImageView == null) {
                    g_2.u0("phoneReadImageView");
                    throw null;
                }
                readImageView.setVisibility(View.INVISIBLE);
                androidx.vectordrawable.graphics.drawable.f_2 errorAnimation = cardNfcFragment.animCardError;
                if (errorAnimation != null) {
                    errorAnimation.start();
                    return;
                } else {
                    g_2.u0("animCardError");
                    throw null;
                }
            case 2:
                g_2.t(cardNfcFragment, "this$0");
                // Any exception here is swallowed and the texts are left as they were, including
                // when the title or description view is missing.
                try {
                    TextView titleView = cardNfcFragment.logoTitle;
                    if (titleView == null) {
                        g_2.u0("title");
                        throw null;
                    }
                    titleView.setText(cardNfcFragment.getString(R.string.nfcTitleRead));
                    TextView descriptionView = cardNfcFragment.logoDescription;
                    if (descriptionView != null) {
                        descriptionView.setText(cardNfcFragment.getString(R.string.nfcSubtitleRead));
                        return;
                    } else {
                        g_2.u0("description");
                        throw null;
                    }
                } catch (Exception e) {
                    return;
                }
            // The out image replaces the error image. The read image's visibility is left
            // unchanged.
            case 3:
                g_2.t(cardNfcFragment, "this$0");
                ImageView outImageView = cardNfcFragment.phoneOutImageView;
                if (outImageView == null) {
                    g_2.u0("phoneOutImageView");
                    throw null;
                }
                outImageView.setVisibility(View.VISIBLE);
                ImageView hiddenErrorImageView = cardNfcFragment.phoneErrorImageView;
                if (hiddenErrorImageView == null) {
                    g_2.u0("phoneErrorImageView");
                    throw null;
                }
                hiddenErrorImageView.setVisibility(View.INVISIBLE);
                androidx.vectordrawable.graphics.drawable.f_2 outAnimation = cardNfcFragment.animCardOut;
                if (outAnimation != null) {
                    outAnimation.start();
                    return;
                } else {
                    g_2.u0("animCardOut");
                    throw null;
                }
            // Unlike case 0, this restores the read image and hides the error image before
            // restarting the read animation, which undoes what case 1 showed.
            case 4:
                g_2.t(cardNfcFragment, "this$0");
                ImageView shownReadImageView = cardNfcFragment.phoneReadImageView;
                if (shownReadImageView == null) {
                    g_2.u0("phoneReadImageView");
                    throw null;
                }
                shownReadImageView.setVisibility(View.VISIBLE);
                ImageView hiddenErrorView = cardNfcFragment.phoneErrorImageView;
                if (hiddenErrorView == null) {
                    g_2.u0("phoneErrorImageView");
                    throw null;
                }
                hiddenErrorView.setVisibility(View.INVISIBLE);
                androidx.vectordrawable.graphics.drawable.f_2 repeatReadAnimation = cardNfcFragment.animCardRead;
                if (repeatReadAnimation != null) {
                    repeatReadAnimation.start();
                    return;
                } else {
                    g_2.u0("animCardRead");
                    throw null;
                }
            case 5:
                g_2.t(cardNfcFragment, "this$0");
                // Only an error state is reset to 0. Any other state is left alone, so posting
                // this after the state has moved on has no effect.
                if (cardNfcFragment.cardState == cardNfcFragment.STATE_ERROR) {
                    cardNfcFragment.setCardState(0);
                    return;
                }
                return;
            default:
                g_2.t(cardNfcFragment, "this$0");
                // Failures are swallowed here in the same way as in case 2.
                try {
                    TextView errorTitleView = cardNfcFragment.logoTitle;
                    if (errorTitleView == null) {
                        g_2.u0("title");
                        throw null;
                    }
                    // Code -22 picks the update-error title and every other code uses the
                    // read-error title. The subtitle is the same for both.
                    errorTitleView.setText(cardNfcFragment.defaultCode == -22 ? cardNfcFragment.getString(R.string.nfcTitleErrorUpdate) : cardNfcFragment.getString(R.string.nfcTitleErrorRead));
                    TextView errorDescriptionView = cardNfcFragment.logoDescription;
                    if (errorDescriptionView != null) {
                        errorDescriptionView.setText(cardNfcFragment.getString(R.string.nfcSubtitleError));
                        return;
                    } else {
                        g_2.u0("description");
                        throw null;
                    }
                } catch (Exception e) {
                    return;
                }
        }
    }
}
