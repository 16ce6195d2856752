package app.flow

import app.host.session.DimensionUtils
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import result.ResultError
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.review.model.ReviewInfo

/**
 * Completes [continuation] from a callback. [mode] selects whether the argument is ignored,
 * passed on as the result or passed on as an error.
 */
class ResumeCallbackLambda(
    private val continuation: CancellableContinuation<Any?>,
    private val mode: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Mode 0 ignores the argument and resumes with Unit. Modes 4 and 10 resume with the received
     * info. Every other mode treats the argument as a ResultError, and any other type fails the
     * cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> { val value: Any? = Unit; continuation.resume(value); return Unit }
            4 -> { val info = p1 as AppUpdateInfo; val value: Any? = info; DimensionUtils.resumeWithValue(continuation, value); return Unit }
            10 -> { val info = p1 as ReviewInfo; val value: Any? = info; DimensionUtils.resumeWithValue(continuation, value); return Unit }
            else -> { val error = p1 as ResultError; DimensionUtils.resumeWithError(continuation, error); return Unit }
        }
    }
}
