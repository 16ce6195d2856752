/*
 * Watches the feedback form's text fields and reacts per field, chosen by an integer code. Codes 0
 * to 2 run message, name and phone checks on the finished text and write FALSE to the matching
 * view-model flag when the check passes; any other code drives the card-number field. For the card
 * number, onTextChanged strips spaces, reformats with SettingsStore2.formatCardNumber and
 * recomputes the cursor, detaching itself during setText so its own edit does not re-enter it.
 * afterTextChanged then shows or hides the saved-number selector and drops focus once if a photo
 * is pending.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Collection;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import app.common2.SettingsStore2;
import ru.cyvezo.transport.fragment.FeedbackFragmentViewModel;
import kotlin.text.StringsKt;

public final class CardNumberWatcher implements TextWatcher {

    /**
     * Selects the field this watcher serves: 0 message, 1 name, 2 phone, anything else card
     * number.
     */
    public final int action;

    public final FeedbackFragment fragment;

    public CardNumberWatcher(FeedbackFragment feedbackFragment, int i) {
        this.action = i;
        this.fragment = feedbackFragment;
    }

    /**
     * Runs after each edit, once the text is final, so the checks see the whole value.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.action;
        FeedbackFragment feedbackFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = FeedbackFragment.DEFAULT_INT;
                FeedbackFragmentViewModel feedbackViewModel = feedbackFragment.getFeedbackViewModel();
                // Writes FALSE only when the check passes; a failing value leaves the flag as it
                // was.
                if (feedbackViewModel.isMessageValid(String.valueOf(editable))) {
                    feedbackViewModel.messageValid.setValue(Boolean.FALSE);
                    break;
                }
                break;
            case 1:
                int i3 = FeedbackFragment.DEFAULT_INT;
                FeedbackFragmentViewModel feedbackViewModel2 = feedbackFragment.getFeedbackViewModel();
                if (FeedbackFragmentViewModel.isNameValid(String.valueOf(editable))) {
                    feedbackViewModel2.nameValid.setValue(Boolean.FALSE);
                    break;
                }
                break;
            case 2:
                int i4 = FeedbackFragment.DEFAULT_INT;
                FeedbackFragmentViewModel feedbackViewModel3 = feedbackFragment.getFeedbackViewModel();
                // The phone counts as passing when normalizePhone leaves at least one character.
                if (FeedbackFragmentViewModel.normalizePhone(String.valueOf(editable)).length() > 0) {
                    feedbackViewModel3.phoneValid.setValue(Boolean.FALSE);
                    break;
                }
                break;
            default:
                AppCompatEditText appCompatEditText = feedbackFragment.cardNumberEdit;
                if (appCompatEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                    throw null;
                } else if (String.valueOf(appCompatEditText.getText()).length() <= 18 && !((Collection) feedbackFragment.feedbackCards).isEmpty()) {
                    View view = feedbackFragment.numberSelector;
                    if (view != null) {
                        view.setVisibility(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("numberSelector");
                        throw null;
                    }
                } else {
                    View view2 = feedbackFragment.numberSelector;
                    if (view2 != null) {
                        view2.setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("numberSelector");
                        throw null;
                    }
                }
                // pendingPhoto is a one-shot flag: the first card-number edit after it is set
                // clears focus from the field and resets the flag.
                if (feedbackFragment.pendingPhoto) {
                    View view3 = feedbackFragment.cardNumberEdit;
                    if (view3 != null) {
                        view3.clearFocus();
                        feedbackFragment.pendingPhoto = false;
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                    throw null;
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Arguments are the new text, the edit start, the count of characters removed and the count
     * inserted; only the card-number code acts, and only once the text is longer than 3
     * characters.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4;
        int i5 = this.action;
        FeedbackFragment feedbackFragment = this.fragment;
        switch (i5) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                // reformat the typed card number and keep the cursor in place
                if (charSequence != null && charSequence.length() != 0 && charSequence.length() > 3) {
                    TextView textView = feedbackFragment.cardNumberEdit;
                    if (textView != null) {
                        // Detached before setText so the programmatic change does not call this
                        // method again; it is re-attached only at the end, after the cursor is
                        // placed.
                        textView.removeTextChangedListener(this);
                        // obj is the current text with every whitespace run removed, the unspaced
                        // string the formatter receives.
                        String replaceAll = Pattern.compile("\\s+").matcher(charSequence.toString()).replaceAll("");
                        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
                        String obj = StringsKt.trim(replaceAll).toString();
                        // Maps the edit start from spaced text to the unspaced string by
                        // subtracting one per four characters; for example start 10 in spaced text
                        // gives 10 - 2 = 8, while text with no spaces keeps the start as is.
                        if (StringsKt.contains(charSequence, " ", false)) {
                            i4 = i - (i / 4);
                        } else {
                            i4 = i;
                        }
                        // A single-character deletion at an unspaced position divisible by 3, with
                        // characters still after it, also drops the character just before the
                        // start; for example start 3 in unspaced text removes index 2 as well, and
                        // the rest is reformatted.
                        if (i2 == 1 && i4 % 3 == 0 && obj.length() > i4) {
                            String substring;
                            // When the start is 0 there is no preceding character, so the left
                            // part is empty.
                            if (i > 0) {
                                substring = charSequence.toString().substring(0, i - 1);
                                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                            } else {
                                substring = "";
                            }
                            String substring2;
                            // A start at or past the end of the text gives an empty right part.
                            if (charSequence.toString().length() > i) {
                                substring2 = charSequence.toString().substring(i);
                                Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                            } else {
                                substring2 = "";
                            }
                            String concat = substring.concat(substring2);
                            TextView textView2 = feedbackFragment.cardNumberEdit;
                            if (textView2 != null) {
                                Pattern compile = Pattern.compile("\\s+");
                                Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                                String replaceAll2 = compile.matcher(concat).replaceAll("");
                                Intrinsics.checkNotNullExpressionValue(replaceAll2, "replaceAll(...)");
                                textView2.setText(SettingsStore2.formatCardNumber(StringsKt.trim(replaceAll2).toString(), false));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                                throw null;
                            }
                        } else {
                            TextView textView3 = feedbackFragment.cardNumberEdit;
                            if (textView3 != null) {
                                textView3.setText(SettingsStore2.formatCardNumber(obj, false));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                                throw null;
                            }
                        }
                        AppCompatEditText appCompatEditText = feedbackFragment.cardNumberEdit;
                        if (appCompatEditText != null) {
                            Editable text = appCompatEditText.getText();
                            Intrinsics.checkNotNull(text);
                            int length = text.length();
                            AppCompatEditText appCompatEditText2 = feedbackFragment.cardNumberEdit;
                            if (appCompatEditText2 != null) {
                                Editable text2 = appCompatEditText2.getText();
                                // Formatted text with spaces needs separators counted into the
                                // cursor; the no-space branch below uses unspaced positions
                                // directly.
                                if (text2 != null && StringsKt.contains(text2, " ", false)) {
                                    EditText editText = feedbackFragment.cardNumberEdit;
                                    if (editText != null) {
                                        // After an insert the cursor goes past the new characters
                                        // plus one per three; for example unspaced start 5 with 1
                                        // inserted gives 6 + 2 = 8, capped at the text length.
                                        if (i3 > 0) {
                                            int i6 = i4 + i3;
                                            i = i6 + (i6 / 3);
                                            if (i > length) {
                                                i = length;
                                            }
                                        } else if (i2 > 0) {
                                            // After a deletion, a 12-character unspaced string
                                            // maps the start to 2 x start minus start mod 3, so 5
                                            // becomes 8; otherwise the cursor steps back one when
                                            // the start is a multiple of 4 or the divisible-by-3
                                            // single deletion above applied. The result is clamped
                                            // to 0..length.
                                            if (obj.length() == 12) {
                                                i = (i + i) - (i % 3);
                                            } else if (i % 4 == 0 || (i4 % 3 == 0 && i2 == 1)) {
                                                i--;
                                            }
                                            if (i > length) {
                                                i = length;
                                            } else if (i < 0) {
                                                i = 0;
                                            }
                                        } else {
                                            // An edit that neither inserted nor removed characters
                                            // leaves the cursor at the end.
                                            i = length;
                                        }
                                        editText.setSelection(i);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                                        throw null;
                                    }
                                } else {
                                    EditText editText2 = feedbackFragment.cardNumberEdit;
                                    if (editText2 != null) {
                                        // Without spaces an insert places the cursor at unspaced
                                        // start plus inserted count, capped at length.
                                        if (i3 > 0) {
                                            i = i4 + i3;
                                            if (i > length) {
                                                i = length;
                                            }
                                        } else if (i2 > 0) {
                                            // A deletion with at most 12 unspaced characters uses
                                            // the same 2 x start minus start mod 3 mapping,
                                            // clamped to 0..length.
                                            if (obj.length() <= 12) {
                                                i = (i + i) - (i % 3);
                                            }
                                            if (i > length) {
                                                i = length;
                                            } else if (i < 0) {
                                                i = 0;
                                            }
                                        } else {
                                            i = length;
                                        }
                                        editText2.setSelection(i);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                                        throw null;
                                    }
                                }
                                TextView textView4 = feedbackFragment.cardNumberEdit;
                                if (textView4 != null) {
                                    // Re-attaching here restores formatting for the next
                                    // keystroke; every other path out of this block throws because
                                    // the field was never set.
                                    textView4.addTextChangedListener(this);
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("editCardNumber");
                    throw null;
                }
                return;
        }
    }
}
