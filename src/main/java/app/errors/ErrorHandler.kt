package app.errors

import androidx.lifecycle.MutableLiveData
import app.card.error.ViewModelException

/**
 * Hands a failed request to the screen that observes [target]: the error is posted wrapped in a
 * ViewModelException with [onBack] (whether the screen goes back once the message is shown).
 */
object ErrorHandler {
    @JvmStatic
    fun handle(exception: Exception, onBack: Boolean, target: MutableLiveData<Any?>) {
        target.value = ViewModelException(exception, onBack)
    }
}
