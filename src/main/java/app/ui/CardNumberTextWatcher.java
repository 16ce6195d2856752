/*
 * Keeps a card number field readable while the user types. After each edit it nudges the field's
 * text size so the measured text stays between 85% and 90% of the usable width. For kind 0 it also
 * strips and regroups the digits and puts the cursor back. The kind value picks which fragment
 * class the stored fragment is cast to and which of its views are read. Only kind 0 reformats
 * text, asks the fragment's view model to validate and clears the fragment's loading state. Each
 * handler detaches this watcher from the field before changing it and attaches it again at the
 * end, so its own edits do not call it back.
 */
package app.ui;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import kotlin.jvm.internal.Intrinsics;
import app.core.AppUtils;
import kotlin.text.StringsKt;

import java.util.regex.Pattern;

import ru.cyvezo.transport.fragment.CardNumberFragmentViewModel;

/**
 * One instance serves one field: it removes and re-adds itself by reference, so this same instance
 * must be the one registered on that field.
 */
public final class CardNumberTextWatcher implements TextWatcher {
    // 0: CardNumberFragment, 1: CardNumberEntryFragment, otherwise CardNumberInputFragment.
    public final int kind;
    /**
     * Fragment that owns the field. Each branch casts it: to CardNumberFragment for kind 0,
     * AddCardDialogFragment for kind 1 and VirtualCardBottomSheetFragment for any other kind, so a
     * mismatch fails with ClassCastException on the first edit.
     */
    public final androidx.fragment.app.Fragment fragment;
    /**
     * Largest text size in pixels that growth may reach, compared against getTextSize, which also
     * returns pixels; shrinking has no lower bound.
     */
    public final float maxTextSize;

    public CardNumberTextWatcher(androidx.fragment.app.Fragment fragment, float maxTextSize, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.maxTextSize = maxTextSize;
    }

    /**
     * Takes at most one 5% step per edit rather than solving for the best size, so a large
     * mismatch is corrected over several edits. Text between 85% and 90% of the width is a dead
     * band left unchanged, so the size does not flip back and forth on each keystroke.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        int kind = this.kind;
        float maxTextSize = this.maxTextSize;
        androidx.fragment.app.Fragment fragment = this.fragment;
        // Shrinks or grows the text so that the card number fits the field.
        switch (kind) {
            // Kind 0 measures against the field width minus the action image width. After resizing
            // it sends the current text to validateCardNumber and clears the fragment's loading
            // state.
            case 0:
                {
                    CardNumberFragment cardFragment = (CardNumberFragment) fragment;
                    TextView textView = cardFragment.cardNumberEditText;
                    // Each of these checks throws UninitializedPropertyAccessException with the
                    // field name when the fragment has not bound the view yet; the throw null
                    // after it is never reached.
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    // Detached for the resize and attached again before validation, so no text
                    // change made in between re-enters this watcher.
                    textView.removeTextChangedListener(this);
                    Rect rect = new Rect();
                    View editView = cardFragment.cardNumberEditText;
                    if (editView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    int width = editView.getWidth();
                    View imageAction = cardFragment.imageAction;
                    if (imageAction == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imageAction");
                        throw null;
                    }
                    // Usable width: a 1000 px field with a 120 px action image leaves 880 px.
                    // Before layout both widths are 0, so every call then shrinks the text, even
                    // when the field is empty.
                    int availableWidth = width - imageAction.getWidth();
                    TextView textView2 = cardFragment.cardNumberEditText;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    Paint paint = textView2.getPaint();
                    AppCompatEditText appCompatEditText = cardFragment.cardNumberEditText;
                    if (appCompatEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    String text = String.valueOf(appCompatEditText.getText());
                    AppCompatEditText appCompatEditText2 = cardFragment.cardNumberEditText;
                    if (appCompatEditText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    // Measures the whole text with the field's current paint, so the result
                    // already reflects the current text size.
                    paint.getTextBounds(text, 0, String.valueOf(appCompatEditText2.getText()).length(), rect);
                    double textWidth = rect.width();
                    double limit = availableWidth;
                    // With a limit of 880, a 800 px text is at least 792 and shrinks, and a 700 px
                    // text is below 748 and grows. Anything from 748 up to 792 leaves the size as
                    // it is.
                    if (textWidth >= 0.9 * limit) {
                        TextView textView3 = cardFragment.cardNumberEditText;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the new size is 95% of the
                        // current pixel size, e.g. 40 px becomes 38 px.
                        textView3.setTextSize(0, (float) (textView3.getTextSize() * 0.95));
                    } else if (rect.width() < limit * 0.85) {
                        TextView textView4 = cardFragment.cardNumberEditText;
                        if (textView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        // Growth is capped. At 40 px with a 44 px maximum the size becomes 42 px;
                        // at 42 px the step would give 44.1, which is not below 44, so the size is
                        // set to exactly 44.
                        if (textView4.getTextSize() * 1.05 < maxTextSize) {
                            TextView textView5 = cardFragment.cardNumberEditText;
                            if (textView5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                                throw null;
                            }
                            textView5.setTextSize(0, (float) (textView5.getTextSize() * 1.05));
                        } else {
                            TextView textView6 = cardFragment.cardNumberEditText;
                            if (textView6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                                throw null;
                            }
                            textView6.setTextSize(0, maxTextSize);
                        }
                    }
                    TextView textView7 = cardFragment.cardNumberEditText;
                    if (textView7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    textView7.addTextChangedListener(this);
                    // Validation runs after the watcher is attached again and reads the field's
                    // current text rather than the Editable passed in.
                    CardNumberFragmentViewModel model = cardFragment.getCardNumberViewModel();
                    AppCompatEditText appCompatEditText3 = cardFragment.cardNumberEditText;
                    if (appCompatEditText3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    model.validateCardNumber(String.valueOf(appCompatEditText3.getText()));
                    // Loading is cleared on every call, after validation is requested.
                    cardFragment.setLoading(false);
                    return;
                }
            case 1:
                {
                    // Kind 1 measures against the full field width, with no action image to
                    // subtract, and only resizes: no validation or loading state is touched.
                    AddCardDialogFragment entryFragment = (AddCardDialogFragment) fragment;
                    TextView textView = entryFragment.cardNumberEditText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    textView.removeTextChangedListener(this);
                    Rect rect = new Rect();
                    View editView = entryFragment.cardNumberEditText;
                    if (editView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    int width = editView.getWidth();
                    TextView textView2 = entryFragment.cardNumberEditText;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    Paint paint = textView2.getPaint();
                    AppCompatEditText appCompatEditText = entryFragment.cardNumberEditText;
                    if (appCompatEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    String text = String.valueOf(appCompatEditText.getText());
                    AppCompatEditText appCompatEditText2 = entryFragment.cardNumberEditText;
                    if (appCompatEditText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    paint.getTextBounds(text, 0, String.valueOf(appCompatEditText2.getText()).length(), rect);
                    double textWidth = rect.width();
                    double limit = width;
                    // Same thresholds as kind 0 but against the full width: a 1000 px field
                    // shrinks text of 900 px or more and grows text under 850 px.
                    if (textWidth >= 0.9 * limit) {
                        TextView textView3 = entryFragment.cardNumberEditText;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        textView3.setTextSize(0, (float) (textView3.getTextSize() * 0.95));
                    } else if (rect.width() < limit * 0.85) {
                        TextView textView3 = entryFragment.cardNumberEditText;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        if (textView3.getTextSize() * 1.05 < maxTextSize) {
                            TextView textView4 = entryFragment.cardNumberEditText;
                            if (textView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                                throw null;
                            }
                            textView4.setTextSize(0, (float) (textView4.getTextSize() * 1.05));
                        } else {
                            TextView textView4 = entryFragment.cardNumberEditText;
                            if (textView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                                throw null;
                            }
                            textView4.setTextSize(0, maxTextSize);
                        }
                    }
                    TextView textView3 = entryFragment.cardNumberEditText;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    textView3.addTextChangedListener(this);
                    return;
                }
            default:
                {
                    // Any kind other than 0 or 1 lands here and resizes the same way as kind 1.
                    VirtualCardBottomSheetFragment inputFragment = (VirtualCardBottomSheetFragment) fragment;
                    TextView textView = inputFragment.cardNumberEditText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    textView.removeTextChangedListener(this);
                    Rect rect = new Rect();
                    View editView = inputFragment.cardNumberEditText;
                    if (editView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    int width = editView.getWidth();
                    TextView textView2 = inputFragment.cardNumberEditText;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    Paint paint = textView2.getPaint();
                    AppCompatEditText appCompatEditText = inputFragment.cardNumberEditText;
                    if (appCompatEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    String text = String.valueOf(appCompatEditText.getText());
                    AppCompatEditText appCompatEditText2 = inputFragment.cardNumberEditText;
                    if (appCompatEditText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    paint.getTextBounds(text, 0, String.valueOf(appCompatEditText2.getText()).length(), rect);
                    double textWidth = rect.width();
                    double limit = width;
                    if (textWidth >= 0.9 * limit) {
                        TextView textView3 = inputFragment.cardNumberEditText;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        textView3.setTextSize(0, (float) (textView3.getTextSize() * 0.95));
                    } else if (rect.width() < limit * 0.85) {
                        TextView textView3 = inputFragment.cardNumberEditText;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        if (textView3.getTextSize() * 1.05 < maxTextSize) {
                            TextView textView4 = inputFragment.cardNumberEditText;
                            if (textView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                                throw null;
                            }
                            textView4.setTextSize(0, (float) (textView4.getTextSize() * 1.05));
                        } else {
                            TextView textView4 = inputFragment.cardNumberEditText;
                            if (textView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                                throw null;
                            }
                            textView4.setTextSize(0, maxTextSize);
                        }
                    }
                    TextView textView3 = inputFragment.cardNumberEditText;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    textView3.addTextChangedListener(this);
                    return;
                }
        }
    }

    /**
     * Nothing is needed before a change; all work happens in onTextChanged and afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Called with the new text s, where count characters starting at start replaced before old
     * ones. Only kind 0 reformats; every other kind leaves the text as typed.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Regroups the digits with spaces and puts the cursor back in place.
        switch (kind) {
            case 0:
                // Null text or text of three characters or fewer is left untouched, so the first
                // digits are typed without regrouping.
                if (s != null && s.length() != 0 && s.length() > 3) {
                    CardNumberFragment cardFragment = (CardNumberFragment) this.fragment;
                    TextView textView = cardFragment.cardNumberEditText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    // Detaching is required because setText below would otherwise call this
                    // watcher again from inside itself.
                    textView.removeTextChangedListener(this);
                    String input = s.toString();
                    // digits is s with every whitespace character removed, e.g. "1234 5678 9"
                    // becomes "123456789".
                    Pattern pattern = Pattern.compile("\\s+");
                    String replace = pattern.matcher(input).replaceAll("");
                    String digits = StringsKt.trim(replace).toString();
                    int position;
                    // position maps start in spaced text to an index in digits by dropping one
                    // character per four before it, e.g. start 10 gives 10 - 2 = 8; unspaced text
                    // needs no mapping.
                    if (StringsKt.contains(s, " ", false)) {
                        position = start - start / 4;
                    } else {
                        position = start;
                    }
                    // A single-character deletion whose digit index is a multiple of 3 and not
                    // past the last digit is handled apart: the character just before the deletion
                    // point is dropped as well before regrouping.
                    if (before == 1 && position % 3 == 0 && digits.length() > position) {
                        String substring;
                        if (start > 0) {
                            // For start 0 there is no earlier character to drop, so the prefix is
                            // empty.
                            substring = s.toString().substring(0, start - 1);
                        } else {
                            substring = "";
                        }
                        String substring2;
                        // The suffix is empty when the deletion was at the end of s.
                        if (s.toString().length() > start) {
                            substring2 = s.toString().substring(start);
                        } else {
                            substring2 = "";
                        }
                        String concat = substring.concat(substring2);
                        TextView textView2 = cardFragment.cardNumberEditText;
                        if (textView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        Pattern pattern2 = Pattern.compile("\\s+");
                        String replace2 = pattern2.matcher(concat).replaceAll("");
                        // The rebuilt text is stripped of whitespace again and passed to
                        // AppUtils.formatCardNumber, as on the ordinary path below.
                        textView2.setText(AppUtils.formatCardNumber(StringsKt.trim(replace2).toString(), false));
                    } else {
                        TextView textView3 = cardFragment.cardNumberEditText;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        textView3.setText(AppUtils.formatCardNumber(digits, false));
                    }
                    AppCompatEditText appCompatEditText = cardFragment.cardNumberEditText;
                    if (appCompatEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    // length is that of the newly formatted text and is the upper bound for the
                    // cursor.
                    CharSequence text = appCompatEditText.getText();
                    int length = text.length();
                    AppCompatEditText appCompatEditText2 = cardFragment.cardNumberEditText;
                    if (appCompatEditText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    Editable text2 = appCompatEditText2.getText();
                    // The cursor rules differ by whether the formatted text contains spaces, since
                    // only then do separators shift the digit positions.
                    if (text2 != null && StringsKt.contains(text2, " ", false)) {
                        EditText editText = cardFragment.cardNumberEditText;
                        if (editText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        // After an insertion the cursor goes past the typed characters plus one
                        // separator per three of them. E.g. position 4 and count 1 give typed 5
                        // and start 5 / 3 + 5 = 6, capped at length.
                        if (count > 0) {
                            int typed = position + count;
                            start = typed / 3 + typed;
                            if (start > length) {
                                start = length;
                            }
                        } else if (before > 0) {
                            // After a deletion that leaves 12 digits, start becomes 2 * start -
                            // start % 3, e.g. 7 gives 13. Otherwise the cursor moves back one when
                            // start is a multiple of 4, or when position is a multiple of 3 after
                            // a single-character deletion.
                            if (digits.length() == 12) {
                                start = start + start - start % 3;
                            } else if (start % 4 == 0 || position % 3 == 0 && before == 1) {
                                start--;
                            }
                            // setSelection rejects an index outside 0 to length, so the result is
                            // clamped to that range.
                            if (start <= length) {
                                if (start < 0) {
                                    start = 0;
                                }
                            } else {
                                start = length;
                            }
                        } else {
                            // With neither inserted nor deleted characters, the cursor goes to the
                            // end.
                            start = length;
                        }
                        editText.setSelection(start);
                    } else {
                        EditText editText = cardFragment.cardNumberEditText;
                        if (editText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                        // Without spaces the digit index needs no separator allowance: the cursor
                        // lands at position + count, capped at length.
                        if (count > 0) {
                            start = position + count;
                            if (start > length) {
                                start = length;
                            }
                        } else if (before > 0) {
                            // With 12 or fewer digits a deletion uses the same 2 * start - start %
                            // 3 formula, e.g. start 4 gives 7 before clamping.
                            if (digits.length() <= 12) {
                                start = start + start - start % 3;
                            }
                            if (start <= length) {
                                if (start < 0) {
                                    start = 0;
                                }
                            } else {
                                start = length;
                            }
                        } else {
                            start = length;
                        }
                        editText.setSelection(start);
                    }
                    TextView textView6 = cardFragment.cardNumberEditText;
                    if (textView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    // Attached again only after both setText and setSelection, so neither
                    // re-enters the watcher.
                    textView6.addTextChangedListener(this);
                }
                return;
            default:
                return;
        }
    }
}
