/*
 * Watches the add-card dialog's text input in one of two modes, chosen by kind. Kind 0 acts only
 * after each edit, posting a b_2 task built with the dialog onto the UI thread. Any other kind
 * rewrites the card number as the user types: it strips whitespace and writes back the result of
 * SettingsStore2.abbreviate. The rewrite detaches this watcher from cardNumberEditText before
 * setText and reattaches it afterwards.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.common2.SettingsStore2;

import com.google.android.material.internal.b_2;
import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

public final class CardNumberWatcher2 implements TextWatcher {
    /**
     * 0 selects the post-edit UI task; any other value selects live reformatting in onTextChanged.
     */
    public final int kind;
    public final AddCardDialogFragment owner;
    
    public CardNumberWatcher2(final AddCardDialogFragment f, final int kind) {
        this.kind = kind;
        this.owner = f;
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        switch (this.kind) {
            case 0: {
                final AddCardDialogFragment f = this.owner;
                // The dialog must be attached to an activity here, because requireActivity throws
                // otherwise.
                f.requireActivity().runOnUiThread(new b_2(2, f, false));
                return;
            }
            default:
                return;
        }
    }
    
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        switch (this.kind) {
            case 0:
                break;
            default:
                // reformat the card number, detaching this watcher so the edit does not retrigger it
                if (charSequence != null && charSequence.length() != 0 && charSequence.length() > 3) {
                    TextView textView = this.owner.cardNumberEditText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    textView.removeTextChangedListener(this);
                    final TextView textView2 = this.owner.cardNumberEditText;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    final String string = charSequence.toString();
                    final Pattern compile = Pattern.compile("\\s+");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    Intrinsics.checkNotNullParameter(string, "input");
                    // Removes every whitespace run, so "1234 5678" becomes "12345678" and the
                    // formatter always receives unspaced text.
                    final String replaceAll = compile.matcher(string).replaceAll("");
                    Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
                    textView2.setText(SettingsStore2.abbreviate(replaceAll, false));
                    final TextInputEditText cardNumberEditText = this.owner.cardNumberEditText;
                    if (cardNumberEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    }
                    final CharSequence text = cardNumberEditText.getText();
                    Intrinsics.checkNotNull(text);
                    // Puts the caret at the end of the new text, so typing continues after the
                    // last character.
                    cardNumberEditText.setSelection(text.length());
                    final TextView textView3 = this.owner.cardNumberEditText;
                    if (textView3 != null) {
                        // The watcher is added back only after the text and caret are set, so
                        // neither change is seen by it.
                        textView3.addTextChangedListener(this);
                        break;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                    throw null;
                }
                break;
        }
    }
}
