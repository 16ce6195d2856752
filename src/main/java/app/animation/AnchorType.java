package app.animation;

import android.animation.TimeInterpolator;

/**
 * Plays the frames of a frame animation at their own durations on an animator that runs through
 * the frame indexes evenly: for the elapsed time it returns the fraction of the index range that
 * the current frame starts at, plus the time spent inside that frame.
 */
public final class AnchorType implements TimeInterpolator {
    public int frameCount;
    public int[] durations;
    public int totalDuration;

    @Override
    public float getInterpolation(float input) {
        if (this.frameCount <= 0 || this.totalDuration <= 0) {
            return input;
        }
        int remaining = (int) (input * this.totalDuration + 0.5f);
        int frame = 0;
        while (frame < this.frameCount && remaining >= this.durations[frame]) {
            remaining -= this.durations[frame];
            frame++;
        }
        float inFrame = frame < this.frameCount ? (float) remaining / this.totalDuration : 0.0f;
        return frame / (float) this.frameCount + inFrame;
    }
}
