package ru.cyvezo.transport.utils.dotsLoaderIndicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import app.ui.adapters.AnimationEndListener;

/**
 * A loading indicator of a row of dots that pulse one after another. Each dot's pulse ends in
 * AnimationEndListener (type 3), which hands over to onAnimationFinished: the next dot pulses,
 * round and round, until stop() is called.
 */
public final class DotsLoader extends LinearLayout {
    public static final int DOT_COUNT = 3;
    public static final long PULSE_MS = 300L;

    public int current;
    public boolean running;

    public DotsLoader(Context context) {
        this(context, null);
    }

    public DotsLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < DOT_COUNT; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    /** Starts the pulses from the first dot. */
    public final void start() {
        this.running = true;
        this.current = 0;
        pulse(0);
    }

    /** The current pulse ends and no next one starts. */
    public final void stop() {
        this.running = false;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    private void pulse(int index) {
        View dot = getChildAt(index);
        if (dot == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(PULSE_MS);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new AnimationEndListener(this, 3));
        dot.startAnimation(animation);
    }

    /** One dot's pulse has ended: the next dot pulses while the loader runs. */
    public static void onAnimationFinished(DotsLoader loader) {
        if (!loader.running || loader.getChildCount() == 0) {
            return;
        }
        loader.current = (loader.current + 1) % loader.getChildCount();
        loader.pulse(loader.current);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
