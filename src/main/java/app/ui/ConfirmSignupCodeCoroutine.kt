/*
 * Confirms a signup PIN code through the repository and reports the outcome through the view
 * model's observable flags. The top-level suspend function does all the work, and the class only
 * wraps it as a suspend lambda that can be passed as a coroutine body. On success it enables
 * resend, clears the error and marks the code as sent. On failure, and only while the coroutine is
 * still active, it picks the timer, an event value or the error handler by status code.
 */
package app.ui

import app.errors.ErrorHandler
import app.card.error.StatusException as ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import ru.cyvezo.transport.fragment.SignupConfirmFragmentViewModel

internal suspend fun CoroutineScope.confirmSignupCode(pinCode: String?, model:SignupConfirmFragmentViewModel) {
    // A null code returns before any model state is touched.
    if (pinCode == null) {
        return
    }

    try {
        // Any code that is not exactly six characters long is ignored and leaves the model
        // unchanged.
        if (pinCode.length != 6) {
            return
        }
        model.isResendEnabled.value = true
        model.isError.value = false
        val name_t = model.cityExport.repository

        // API-подтверждение
        name_t.confirmCode(pinCode)

        model.isCodeSent.value = true
    }
    catch (ex: Exception) {
        // A cancelled coroutine usually ends the call with a CancellationException, which this
        // catch also receives; this check keeps cancellation from being shown as an error.
        if (this.coroutineContext.isActive) {
            model.isResendEnabled.value = false
            if (ex is ApiException && ex.statusCode == 4) {
                model.isTimerRunning.value = true
            } else {
                val statusCode = (ex as? ApiException)?.statusCode
                // For example, status 150 is posted to events, while status 200 or any non-API
                // exception sets isError and goes to the error handler.
                if (statusCode != null && statusCode in 100..199) {
                    model.events.value = statusCode
                } else {
                    model.isError.value = true
                    ErrorHandler.handle(ex, true, model.loading)
                }
            }
        }
    }
}

/** The signup's code step as a coroutine body (EditorActionHandler's signup kind). */
class ConfirmSignupCodeCoroutine(
    private val code: String?,
    private val model: SignupConfirmFragmentViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.confirmSignupCode(code, model)
}
