/*
 * Plays an AnimationDrawable's frames through an ObjectAnimator on its currentIndex property.
 * Frame order can be reversed, and each frame keeps its own duration. The constructor gathers
 * per-frame durations into an AnchorType interpolator and uses their sum as the animator's
 * duration; start2, stop2 and reverse then act on that animator.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimationController extends AnimationController {
    public final ObjectAnimator animator;
    public final boolean reversed;

    public FrameAnimationController(final AnimationDrawable drawable, final boolean reverseCardsOrder, final boolean reversed) {
        final int numberOfFrames = drawable.getNumberOfFrames();
        // Reversing swaps the endpoints. With 5 frames, the animator runs from index 4 to index 0
        // instead of 0 to 4.
        final int startFrame = (reverseCardsOrder) ? (numberOfFrames - 1) : 0;
        final int endFrame = (reverseCardsOrder) ? 0 : (numberOfFrames - 1);
        final AnchorType frameInterpolator = new AnchorType();
        final int noOfFrames = drawable.getNumberOfFrames();
        frameInterpolator.frameCount = noOfFrames;
        final int[] frameDurations = frameInterpolator.durations;

        // The durations array is reused only when it already holds at least one slot per frame.
        if (frameDurations == null || frameDurations.length < noOfFrames)
            frameInterpolator.durations = new int[noOfFrames];

        final int[] cachedDurations = frameInterpolator.durations;
        int totalDuration = 0;

        for (int i = 0; i < noOfFrames; i++) {
            // Durations are stored in play order. With reversed frames 100, 200 and 300 ms, the
            // slots become 300, 200, 100, and the total is 600.
            final int previous = (reverseCardsOrder) ? (noOfFrames - i - 1) : i;
            totalDuration += cachedDurations[i] = drawable.getDuration(previous);
        }

        frameInterpolator.totalDuration = totalDuration;

        final ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex", new int[]{startFrame, endFrame});
        // Starting another ObjectAnimator on the same drawable and property cancels this one.
        animator.setAutoCancel(true);
        animator.setDuration(frameInterpolator.totalDuration);
        animator.setInterpolator(frameInterpolator);

        this.reversed = reversed;
        this.animator = animator;
    }

    @Override
    public boolean isRunning() {
        // Returns the reversed flag given at construction rather than asking the animator.
        return this.reversed;
    }

    @Override
    public void reverse() {
        // Plays the animator backwards from its current point.
        animator.reverse();
    }

    @Override
    public void start2() {
        animator.start();
    }

    @Override
    public void stop2() {
        animator.cancel();
    }
}
