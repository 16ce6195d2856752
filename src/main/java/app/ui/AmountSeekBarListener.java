/*
 * Turns seek bar movement into a money amount and writes it into the amount fragment's edit field.
 * The progress is mapped onto a two-segment scale, snapped to a step derived from the fragment's
 * minimum amount, and clamped between the minimum and the maximum. The text is written only while
 * pendingFlag is set, and the touch callbacks keep that flag raised for the length of a drag. The
 * fragment keeps its bounds in hundredths, so each bound is divided by 100 before use.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;

import app.common.CommonUtils;
import app.core.AppCore;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;

public final class AmountSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AmountFragment fragment;
    public final DecimalFormat formatter;

    public AmountSeekBarListener(AmountFragment amountFragment, DecimalFormat decimalFormat) {
        this.fragment = amountFragment;
        this.formatter = decimalFormat;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        AmountFragment amountFragment = this.fragment;
        // min and max are in whole units here. For example, a minAmount of 100 hundredths gives
        // 1.0.
        float min = amountFragment.minAmount / 100.0f;
        float max = amountFragment.maxAmount / 100.0f;
        int maxProgress = seekBar.getMax();
        Intrinsics.checkNotNullParameter("min=" + min + "|max=" + max + "|progress=" + progress + "|maxProgress=" + maxProgress, "msg");
        Intrinsics.checkNotNullParameter(String.valueOf(Math.exp(progress / maxProgress)), "msg");
        float total = maxProgress;
        float threshold = 0.75f * total;
        float position = progress;
        float value;
        // Linear up to three quarters of the bar, a second linear segment above it
        if (position < threshold) {
            // Example: with min 1.0, scaleFactor 1000 and a bar maximum of 100, the threshold is
            // 75, so progress 30 gives 999 * 30 / 75 + 1 = 400.6.
            value = (amountFragment.scaleFactor - min) * position / threshold + min;
        } else {
            float scale = amountFragment.scaleFactor;
            // This segment runs from scaleFactor at the threshold to max at the end of the bar, so
            // it joins the first segment without a jump. With max 15000 and the numbers above,
            // progress 90 gives (100000 - 1125000 + 1260000) / 25 = 9400.
            value = (total * scale - threshold * max - (scale - max) * position) / (total - threshold);
        }
        Intrinsics.checkNotNullParameter("NEW PROGRESS = " + value, "msg");
        int minAmount = amountFragment.minAmount;
        float minAmountValue = minAmount;
        // Starts as the minimum amount and ends as the amount to show
        float amount = minAmountValue / 100.0f;
        // The step comes from minAmount in hundredths. A minimum of 0 uses scaleFactor / 100, 2500
        // gives 2500 / 2000 = 1.25, and 500, being under a thousand, uses the minimum itself, 5.0.
        float step;
        if (amount == 0.0f) {
            step = amountFragment.scaleFactor / 100.0f;
        } else {
            int thousands = minAmount / 1000;
            if (thousands > 0) {
                step = minAmountValue / (thousands * 1000.0f);
            } else {
                step = amount;
            }
        }
        // A zero step, reachable when both the minimum and scaleFactor are zero, falls back to 100
        // so that the division below stays finite.
        if (step == 0.0f) {
            step = 100.0f;
        }
        float steps = value / step;
        float snapped = 1.0f;
        if (steps == 0.0f) {
            steps += 1.0f;
        }
        // Within one step of zero the minimum is used, and within one step of the maximum the
        // maximum is used. Otherwise the value is cut to a whole number, so 400.6 becomes 400.
        if (!(value - step <= 0.0f)) {
            float maxValue = amountFragment.maxAmount / 100.0f;
            if (!(value + step >= maxValue)) {
                float rounded = steps * step;
                int whole = (int) rounded;
                if (whole > 0) {
                    snapped = whole;
                } else if (!(maxValue - amount >= 1.0f)) {
                    if (!(rounded > amount)) {
                        snapped = amount;
                    } else {
                        snapped = maxValue;
                    }
                }
            } else {
                snapped = maxValue;
            }
        } else {
            snapped = amount;
        }
        // The snapped value is taken unless it falls below the minimum, and the cap after it keeps
        // the result at or under the maximum.
        if (!(snapped < amount)) {
            amount = snapped;
        }
        float upperBound = amountFragment.maxAmount / 100.0f;
        if (amount > upperBound) {
            amount = upperBound;
        }
        View view = amountFragment.addButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addText");
            throw null;
        }
        // Visibility 0 is View.VISIBLE. Every slider position counts as a valid amount, so the
        // button is shown and the description goes back to its default colour.
        view.setVisibility(0);
        TextView textView = amountFragment.amountDescription;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("amountDescription");
            throw null;
        }
        AppCore appCore = App.lock;
        CommonUtils.setTextColorFromResource(R.color.amountDescriptionDefaultColor, textView);
        // Text is rewritten only during a drag. When the text watcher moves the bar through
        // setProgress, pendingFlag is false, so the user's typed text is left alone. The watcher
        // in turn ignores the parsed amount while this flag is set, which keeps the two listeners
        // from feeding each other.
        if (amountFragment.pendingFlag) {
            EditText editText = amountFragment.amountEditText;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                throw null;
            }
            // Clearing and then appending replaces the whole field with the formatted amount. Both
            // edits reach the text watcher, which only parses them while the flag is set.
            editText.getText().clear();
            TextView amountText = amountFragment.amountEditText;
            if (amountText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                throw null;
            }
            amountText.append(this.formatter.format(Float.valueOf(amount)));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The flag is set for the length of a drag, and onStopTrackingTouch clears it.
        this.fragment.pendingFlag = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.pendingFlag = false;
    }
}
