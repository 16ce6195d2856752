package app.ui

import android.text.Editable
import android.text.TextWatcher

/**
 * The feedback form's field watchers: [kind] 0 card number, 1 e-mail, 2 message each clear their
 * field's error as the user types; 3 groups the card number's digits by three as it is typed (a
 * number picked from the card list arrives formatted and is left as it is).
 */
class FeedbackTextWatcher(private val fragment: FeedbackFragment, private val kind: Int) : TextWatcher {
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val model = fragment.feedbackViewModel
        when (kind) {
            0 -> if (model.cardNumberError.value == true) model.cardNumberError.value = false
            1 -> if (model.emailError.value == true) model.emailError.value = false
            2 -> if (model.messageError.value == true) model.messageError.value = false
            else -> {
                if (s == null || formatting) return
                if (fragment.pendingPhoto) {
                    fragment.pendingPhoto = false
                    return
                }
                val digits = s.filter { it.isDigit() }
                val grouped = digits.chunked(3).joinToString(" ")
                if (grouped != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, grouped)
                    formatting = false
                }
            }
        }
    }
}
