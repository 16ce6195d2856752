/*
 * Runs one deferred update on a CodeInputView: mode 0 only invalidates it for redraw, while any
 * other mode applies the input filter if the view uses one, or else hides the soft keyboard when
 * extracted-text UI is flagged.
 */
package app.events

import android.content.Context
import android.view.inputmethod.InputMethodManager
import ru.cyvezo.transport.utils.codeInputView.CodeInputView

class CodeInputUpdater(private val view: CodeInputView, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> view.invalidate()
            else ->
                if (view.usesInputFilter) {
                    view.applyInputFilter()
                } else if (view.shouldUseExtractedTextUi) {
                    val imm =
                        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
        }
    }
}
