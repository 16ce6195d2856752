package app.ui

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher that only acts once the text has changed ([afterTextChanged]). */
abstract class AfterAfterTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    abstract override fun afterTextChanged(s: Editable)
}
