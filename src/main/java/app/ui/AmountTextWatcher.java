/*
 * Cleans up what the user types into the amount field and parses it as an amount in hundredths. It
 * then keeps the seek bar, the add button and the description colour in line with that amount.
 * Text above the maximum is replaced by the formatted maximum. Text below the minimum is kept but
 * shown in the error colour with the button hidden, and text in range moves the seek bar. Every
 * rewrite of the field detaches this watcher first and reattaches it afterwards, so the watcher's
 * own setText calls do not re-enter onTextChanged.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;

import androidx.core.content.ContextCompat;
import app.core.AppCore;
import kotlin.text.StringsKt;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;

/**
 * Reads and writes the fragment's views and bounds directly, sharing them and pendingFlag with the
 * seek bar listener on the same screen.
 */
public final class AmountTextWatcher implements TextWatcher {
    public final AmountFragment amountFragment;
    public final DecimalFormat formatter;

    public AmountTextWatcher(AmountFragment amountFragment, DecimalFormat decimalFormat) {
        this.amountFragment = amountFragment;
        this.formatter = decimalFormat;
    }

    /**
     * All handling happens in onTextChanged, so the after and before callbacks are left empty.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Under the TextWatcher contract, count new characters starting at start replaced before old
     * ones. These three values are used only to place the cursor after a rewrite.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        AmountFragment amountFragment = this.amountFragment;
        // Any exception in the body, including an unset view field, is caught by the outer handler
        // and ignored, so processing simply stops at that point.
        try {
            // Every comma becomes a dot first, so "12,5" is handled the same as "12.5".
            String text = StringsKt.replace(String.valueOf(charSequence), ",", ".", false);
            // Keep only the first decimal separator
            while (StringsKt.indexOf(text, ".", 0, false) != StringsKt.lastIndexOf(text, ".", StringsKt.getLastIndex(text), false)) {
                // The part after the first dot loses all its dots and is then joined back to the
                // prefix that ends with that dot.
                String afterSeparator = text.substring(StringsKt.indexOf(text, ".", 0, false) + 1);
                Intrinsics.checkNotNullExpressionValue(afterSeparator, "substring(...)");
                String digits = StringsKt.replace(afterSeparator, ".", "", false);
                String beforeSeparator = text.substring(0, StringsKt.indexOf(text, ".", 0, false) + 1);
                Intrinsics.checkNotNullExpressionValue(beforeSeparator, "substring(...)");
                // Example: "1.2.3" becomes "1." plus "23", giving "1.23". The loop stops once the
                // first and last dot are the same one, or there is no dot at all.
                text = beforeSeparator + digits;
            }
            // A lone dot becomes empty text, which later parses as zero.
            if (StringsKt.contains(text, ".", false) && text.length() == 1) {
                text = "";
            }
            // The fraction stays "00" when there is no dot or nothing follows it, so "12" and
            // "12." both end up as 1200.
            String fraction = "00";
            String integerPart;
            if (StringsKt.contains(text, ".", false)) {
                if (StringsKt.indexOf(text, ".", 0, false) < text.length() - 1) {
                    if (StringsKt.indexOf(text, ".", 0, false) < text.length() - 3) {
                        // With more than two digits after the dot, the text itself is cut:
                        // "12.345" becomes "12.34", and that shortened text is what may be written
                        // back to the field.
                        text = text.substring(0, StringsKt.indexOf(text, ".", 0, false) + 3);
                        Intrinsics.checkNotNullExpressionValue(text, "substring(...)");
                    }
                    fraction = text.substring(StringsKt.indexOf(text, ".", 0, false) + 1);
                    Intrinsics.checkNotNullExpressionValue(fraction, "substring(...)");
                    if (fraction.length() > 2) {
                        fraction = fraction.substring(0, 2);
                        Intrinsics.checkNotNullExpressionValue(fraction, "substring(...)");
                    } else if (fraction.length() == 1) {
                        // A single digit is padded, so "12.5" gives a fraction of "50".
                        fraction = fraction + "0";
                    }
                }
                if (StringsKt.indexOf(text, ".", 0, false) > 0) {
                    integerPart = text.substring(0, StringsKt.indexOf(text, ".", 0, false));
                    Intrinsics.checkNotNullExpressionValue(integerPart, "substring(...)");
                } else {
                    // A leading dot gets an integer part of "0", so ".5" parses as "0" + "50",
                    // which is 50 hundredths.
                    integerPart = "0";
                }
            } else {
                integerPart = text;
            }
            try {
                // Amount in hundredths
                int amount = Integer.parseInt(integerPart + fraction);
                // While a drag is writing the text, the parsed value is dropped so the seek bar is
                // not pushed back.
                if (!amountFragment.pendingFlag) {
                    int maxAmount = amountFragment.maxAmount;
                    // An amount equal to the maximum also takes this path, so typing exactly the
                    // maximum rewrites the text in the formatter's pattern.
                    if (amount >= maxAmount) {
                        View addTextView = amountFragment.addButton;
                        if (addTextView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("addText");
                            throw null;
                        }
                        addTextView.setVisibility(0);
                        TextView description = amountFragment.amountDescription;
                        if (description == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amountDescription");
                            throw null;
                        }
                        AppCore appCore = App.lock;
                        description.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.amountDescriptionDefaultColor));
                        ProgressBar progressBar = amountFragment.seekBar;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("seekbar");
                            throw null;
                        }
                        // Moves the bar to its end to match the capped amount. The progress
                        // callback this causes sees pendingFlag as false and does not touch the
                        // text.
                        progressBar.setProgress(progressBar.getMax());
                        TextView editTextToDetach = amountFragment.amountEditText;
                        if (editTextToDetach == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                            throw null;
                        }
                        // Detaching before setText keeps the rewrite from calling onTextChanged
                        // again. The watcher is added back only after the cursor has been placed.
                        editTextToDetach.removeTextChangedListener(this);
                        TextView editTextToFill = amountFragment.amountEditText;
                        if (editTextToFill == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                            throw null;
                        }
                        // Writes maxAmount / 100 through the formatter. For example, 150000
                        // hundredths is formatted from 1500.0.
                        editTextToFill.setText(this.formatter.format(Float.valueOf(amountFragment.maxAmount / 100.0f)));
                        EditText editTextToSelect = amountFragment.amountEditText;
                        if (editTextToSelect == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                            throw null;
                        }
                        // The cursor goes to the end of the formatted maximum.
                        editTextToSelect.setSelection(editTextToSelect.length());
                        TextView editTextToAttach = amountFragment.amountEditText;
                        if (editTextToAttach == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                            throw null;
                        }
                        editTextToAttach.addTextChangedListener(this);
                    } else {
                        int minAmount = amountFragment.minAmount;
                        // Below the minimum, the cleaned text stays but is marked as invalid, and
                        // the seek bar is not moved.
                        if (amount < minAmount) {
                            View addTextView = amountFragment.addButton;
                            if (addTextView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("addText");
                                throw null;
                            }
                            // Visibility 4 is View.INVISIBLE, which hides the button but keeps its
                            // space in the layout.
                            addTextView.setVisibility(4);
                            TextView description = amountFragment.amountDescription;
                            if (description == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountDescription");
                                throw null;
                            }
                            AppCore appCore = App.lock;
                            description.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.amountDescriptionErrorColor));
                            TextView editTextToDetach = amountFragment.amountEditText;
                            if (editTextToDetach == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                throw null;
                            }
                            editTextToDetach.removeTextChangedListener(this);
                            TextView editTextToFill = amountFragment.amountEditText;
                            if (editTextToFill == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                throw null;
                            }
                            // Writes back the cleaned text, so "1,5" shows as "1.5" and extra dots
                            // or digits past the second decimal disappear.
                            editTextToFill.setText(text);
                            // After a deletion, the cursor goes to the change start. After an
                            // insertion, it goes to start +
                            // count, capped at the new length because cleaning can shorten the
                            // text. Negative arguments put it at the end.
                            if (start >= 0 && count >= 0 && before >= 0) {
                                if (before > 0) {
                                    if (start >= 0) {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(start);
                                    } else {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(0);
                                    }
                                } else {
                                    // Example: typing "." at the end of "1.2" reports start 3,
                                    // before 0 and count 1. Cleaning gives "1.2", whose length is
                                    // 3, so position 4 is past the end and the cursor goes to 3.
                                    int position = start + count;
                                    TextView lengthSource = amountFragment.amountEditText;
                                    if (lengthSource == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                        throw null;
                                    }
                                    if (position <= lengthSource.length()) {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(position);
                                    } else {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(editTextToSelect.length());
                                    }
                                }
                            } else {
                                EditText editTextToSelect = amountFragment.amountEditText;
                                if (editTextToSelect == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                    throw null;
                                }
                                editTextToSelect.setSelection(editTextToSelect.length());
                            }
                            TextView editTextToAttach = amountFragment.amountEditText;
                            if (editTextToAttach == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                throw null;
                            }
                            editTextToAttach.addTextChangedListener(this);
                        } else {
                            ProgressBar progressBar = amountFragment.seekBar;
                            if (progressBar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("seekbar");
                                throw null;
                            }
                            // All four values use integer division by 100, so an amount of 1250
                            // hundredths is passed as 12 and the cents play no part in the bar
                            // position. The setProgress call reaches
                            // AmountSeekBarListener.onProgressChanged, which, with pendingFlag
                            // false, only resets the button and colour.
                            progressBar.setProgress(AmountFragment.computeSeekValue(amountFragment, minAmount / 100, maxAmount / 100, amount / 100, progressBar.getMax()));
                            View addTextView = amountFragment.addButton;
                            if (addTextView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("addText");
                                throw null;
                            }
                            addTextView.setVisibility(0);
                            TextView description = amountFragment.amountDescription;
                            if (description == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountDescription");
                                throw null;
                            }
                            AppCore appCore = App.lock;
                            description.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.amountDescriptionDefaultColor));
                            TextView editTextToDetach = amountFragment.amountEditText;
                            if (editTextToDetach == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                throw null;
                            }
                            editTextToDetach.removeTextChangedListener(this);
                            TextView editTextToFill = amountFragment.amountEditText;
                            if (editTextToFill == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                throw null;
                            }
                            // Uses the same write-back and cursor placement as the below-minimum
                            // branch, but with the button shown and the default colour.
                            editTextToFill.setText(text);
                            if (start >= 0 && count >= 0 && before >= 0) {
                                if (before > 0) {
                                    if (start >= 0) {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(start);
                                    } else {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(0);
                                    }
                                } else {
                                    int position = start + count;
                                    TextView lengthSource = amountFragment.amountEditText;
                                    if (lengthSource == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                        throw null;
                                    }
                                    if (position <= lengthSource.length()) {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(position);
                                    } else {
                                        EditText editTextToSelect = amountFragment.amountEditText;
                                        if (editTextToSelect == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                            throw null;
                                        }
                                        editTextToSelect.setSelection(editTextToSelect.length());
                                    }
                                }
                            } else {
                                EditText editTextToSelect = amountFragment.amountEditText;
                                if (editTextToSelect == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                    throw null;
                                }
                                editTextToSelect.setSelection(editTextToSelect.length());
                            }
                            TextView editTextToAttach = amountFragment.amountEditText;
                            if (editTextToAttach == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("amountEditText");
                                throw null;
                            }
                            editTextToAttach.addTextChangedListener(this);
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // Unparseable text is flagged like an amount below the minimum, with the button
                // hidden and the error colour. The text is not rewritten and the seek bar stays
                // where it was.
                if (!amountFragment.pendingFlag) {
                    View addTextView = amountFragment.addButton;
                    if (addTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("addText");
                        throw null;
                    }
                    addTextView.setVisibility(4);
                    TextView description = amountFragment.amountDescription;
                    if (description == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("amountDescription");
                        throw null;
                    }
                    AppCore appCore = App.lock;
                    description.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.amountDescriptionErrorColor));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
