/*
 * Animated-drawable callback whose end handler returns without doing anything for every caseId,
 * and whose start handler only passes the drawable to the base implementation.
 */
package app.ui2;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public final class DrawableAnimationCallback extends Animatable2Compat.AnimationCallback {
    public final int caseId;

    public DrawableAnimationCallback(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        // Both branches return at once, so caseId does not change what happens when an animation
        // ends.
        switch (this.caseId) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        switch (this.caseId) {
            case 0:
                super.onAnimationStart(drawable);
                return;
            default:
                super.onAnimationStart(drawable);
                return;
        }
    }
}
