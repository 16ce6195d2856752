package app.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.FeedbackFragmentViewModel

/**
 * The send button's coroutine (FeedbackClickHandler action 5): checks the form as read at the
 * click and sends it (FeedbackSendJob), the view model's flags telling the screen the outcome.
 */
class FeedbackSendContinuation(
    private val viewModel: FeedbackFragmentViewModel,
    private val subject: String,
    private val context: Context,
    private val cardNumber: String,
    private val email: String,
    private val message: String,
    private val photo: ByteArray?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FeedbackSendJob(viewModel, subject, context, cardNumber, email, message, photo).run()
    }
}
