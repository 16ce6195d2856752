/*
 * Adapts an Animatable drawable to the AnimationController start2/stop2 pair by forwarding each
 * call to the drawable's own start or stop. The kind value is fixed at construction, but both of
 * its branches make the same call on the same object.
 */
package app.animation;

import android.graphics.drawable.Animatable;

public final class AnimatableController extends AnimationController {
    public final Animatable drawable;
    public final int kind;

    public AnimatableController(final Animatable drawable, final int kind) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public void start2() {
        switch (kind) {
            case 0:
                drawable.start();
                return;
            default:
                ((Animatable) drawable).start();
                return;
        }
    }

    @Override
    public void stop2() {
        switch (kind) {
            case 0:
                drawable.stop();
                return;
            default:
                ((Animatable) drawable).stop();
        }
    }
}
