/*
 * Touch listener shared by three uses, chosen by the constructor's first argument. A pin pad key
 * plays a grow-in scale animation on press, and two adapters start a drag for their view holder on
 * press. Every branch returns false, so the touch is not consumed and the view's own click
 * handling still receives it.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.ui.adapters.CardViewHolder;
import app.ui.adapters.FavoriteCardsAdapter;
import app.ui.adapters.PaymethodHolder;
import app.ui.adapters.VirtualCardEditAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class TouchAnimationListener implements View.OnTouchListener {
    public final int eventKind;
    /**
     * Cast per kind: a View for kind 0, a FavoriteCardsAdapter for kind 1 and a
     * VirtualCardEditAdapter otherwise, with holder the matching PinPadFragment, PaymethodHolder
     * or CardViewHolder. A mismatched pair fails with ClassCastException on the first touch.
     */
    public final Object target;
    public final Object holder;

    public TouchAnimationListener(int i, Object obj, Object obj2) {
        this.eventKind = i;
        this.target = obj;
        this.holder = obj2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Animation scaleAnimation;
        switch (this.eventKind) {
            case 0:
                View view2 = (View) this.target;
                PinPadFragment pinPadFragment = (PinPadFragment) this.holder;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                // Action 0 is MotionEvent.ACTION_DOWN, so the animation starts on press only; here
                // getAction is used unmasked, while the adapter branches mask it.
                if (motionEvent.getAction() == 0) {
                    // Scales from 75% to full size on both axes around the view's centre, using
                    // pivots relative to the view itself at 0.5. Fill-after keeps the view at full
                    // size once the animation ends.
                    scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, 1, 0.5f, 1, 0.5f);
                    // The duration is read from the fragment's retryDelayMs field at touch time.
                    scaleAnimation.setDuration(pinPadFragment.retryDelayMs);
                    scaleAnimation.setFillAfter(true);
                    view2.startAnimation(scaleAnimation);
                }
                return false;
            case 1:
                FavoriteCardsAdapter favoriteCardsAdapter = (FavoriteCardsAdapter) this.target;
                PaymethodHolder paymethodHolder = (PaymethodHolder) this.holder;
                Intrinsics.checkNotNullParameter(favoriteCardsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(paymethodHolder, "$holder");
                // getActionMasked strips the pointer index, so only a first-finger press
                // (ACTION_DOWN, 0) starts the drag; a second finger reports ACTION_POINTER_DOWN
                // instead.
                if (motionEvent.getActionMasked() == 0) {
                    favoriteCardsAdapter.dragStartListener.bindViewHolder(paymethodHolder);
                }
                return false;
            default:
                VirtualCardEditAdapter virtualCardEditAdapter = (VirtualCardEditAdapter) this.target;
                CardViewHolder cardViewHolder = (CardViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(virtualCardEditAdapter, "this$0");
                Intrinsics.checkNotNullParameter(cardViewHolder, "$holder");
                // Same press-only drag start for the virtual card editor's rows.
                if (motionEvent.getActionMasked() == 0) {
                    virtualCardEditAdapter.dragStartListener.bindViewHolder(cardViewHolder);
                }
                return false;
        }
    }
}
