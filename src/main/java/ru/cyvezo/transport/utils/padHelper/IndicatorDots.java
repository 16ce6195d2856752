package ru.cyvezo.transport.utils.padHelper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of dots over the PIN pad, one per PIN digit: entered digits fill their dot. With
 * indicator type {@link #TYPE_DOTS} only dots are shown; with {@link #TYPE_LAST_DIGIT} the digit
 * just typed shows in its place until the next one is typed.
 */
public class IndicatorDots extends LinearLayout {
    public static final int TYPE_LAST_DIGIT = 1;
    public static final int TYPE_DOTS = 2;
    public static final int DEFAULT_PIN_LENGTH = 4;

    private static final int FILLED_COLOR = 0xFF1E63D6;
    private static final int EMPTY_COLOR = 0xFFC5CAD3;

    private int indicatorType = TYPE_DOTS;
    private int pinLength = DEFAULT_PIN_LENGTH;
    private int filled = 0;
    /** Dot size and gap in pixels, the digit's text size and the most dots shown; 0 = defaults. */
    private int diameter = 0;
    private int spacing = 0;
    private int numSize = 0;
    private int maxDots = 0;

    public IndicatorDots(Context context) {
        super(context);
        init();
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        buildDots();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void buildDots() {
        removeAllViews();
        int count = maxDots > 0 ? Math.min(pinLength, maxDots) : pinLength;
        int size = diameter > 0 ? diameter : dp(16);
        int gap = spacing > 0 ? spacing : dp(8);
        for (int i = 0; i < count; i++) {
            TextView dot = new TextView(getContext());
            dot.setGravity(Gravity.CENTER);
            dot.setTextColor(FILLED_COLOR);
            if (numSize > 0) {
                dot.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(gap, 0, gap, 0);
            addView(dot, params);
        }
        updateDots(filled, "");
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    public void setIndicatorType(int type) {
        this.indicatorType = type;
        updateDots(filled, "");
    }

    public void setPinLength(int length) {
        this.pinLength = length;
        buildDots();
    }

    /** Dot diameter in pixels (the PIN pad sizes it from its keys' text). */
    public void setDiameter(int diameter) {
        this.diameter = diameter;
        buildDots();
    }

    /** Gap on each side of a dot, in pixels. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        buildDots();
    }

    /** Text size, in pixels, of the digit shown in the last dot (TYPE_LAST_DIGIT). */
    public void setNumSize(int numSize) {
        this.numSize = numSize;
        buildDots();
    }

    /** The most dots that fit the pad's width; a longer PIN fills the dots shown. */
    public void setMaxDots(int maxDots) {
        this.maxDots = maxDots;
        buildDots();
    }

    /** Fills the first {@code count} dots; {@code lastDigit} is the digit just typed. */
    public void updateDots(int count, String lastDigit) {
        filled = Math.max(0, Math.min(count, getChildCount()));
        for (int i = 0; i < getChildCount(); i++) {
            TextView dot = (TextView) getChildAt(i);
            boolean showDigit = indicatorType == TYPE_LAST_DIGIT && i == filled - 1
                    && lastDigit != null && lastDigit.length() > 0;
            if (showDigit) {
                dot.setBackground(null);
                dot.setText(lastDigit);
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(i < filled ? FILLED_COLOR : EMPTY_COLOR);
                dot.setBackground(shape);
                dot.setText("");
            }
        }
    }
}
