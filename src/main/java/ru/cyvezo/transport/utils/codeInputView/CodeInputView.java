package ru.cyvezo.transport.utils.codeInputView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The field for the numeric code sent by e-mail. Besides the usual text watchers it hands each
 * change to {@link #textWatchers} and the whole code to {@link #codeListeners}; the underline
 * takes the colour the screens give it (an error colour for a wrong code).
 */
public class CodeInputView extends AppCompatEditText {
    /** Told of every change of the code, as a TextWatcher added to the field would be. */
    public final List<TextWatcher> textWatchers = new ArrayList<>();
    /** Given the whole code after every change. */
    public final List<Function1<String, Unit>> codeListeners = new ArrayList<>();
    /** The keyboard's connection to the field while one is open, else null. */
    public InputConnection inputConnection;
    /** Digits in a full code (the server mails six). */
    public int codeLength = 6;
    /** When set, the field keeps at most codeLength digits (CodeInputUpdater applies it). */
    public boolean usesInputFilter = false;
    /** When set, the keyboard is closed once asked to (CodeInputUpdater, without a filter). */
    public boolean shouldUseExtractedTextUi = false;

    public CodeInputView(Context context) {
        super(context);
        init();
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine(true);
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                for (TextWatcher watcher : new ArrayList<>(textWatchers)) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (TextWatcher watcher : new ArrayList<>(textWatchers)) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (TextWatcher watcher : new ArrayList<>(textWatchers)) {
                    watcher.afterTextChanged(s);
                }
                String code = s.toString();
                for (Function1<String, Unit> listener : new ArrayList<>(codeListeners)) {
                    listener.invoke(code);
                }
            }
        });
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        inputConnection = super.onCreateInputConnection(outAttrs);
        return inputConnection;
    }

    /** The code entered so far ("" when empty). */
    public String getCode() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }

    /** Puts [code] in the field with the cursor after it. */
    public void setCode(String code) {
        setText(code == null ? "" : code);
        Editable text = getText();
        setSelection(text == null ? 0 : text.length());
    }

    /** Colours the field's underline. */
    public void setUnderlineColor(int color) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }

    /** Limits the field to codeLength characters, cutting anything longer already typed. */
    public void applyInputFilter() {
        setFilters(new android.text.InputFilter[] {new android.text.InputFilter.LengthFilter(codeLength)});
        Editable text = getText();
        if (text != null && text.length() > codeLength) {
            setCode(text.subSequence(0, codeLength).toString());
        }
    }
}
