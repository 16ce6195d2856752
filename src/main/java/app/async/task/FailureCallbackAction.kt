/*
 * Calls onFailure on the stored listener with the stored error when invoked. Every kind value
 * leads to that same call, so kind does not change behaviour.
 */
package app.async.task

internal class FailureCallbackAction(
    private val callback: FailureListener,
    private val error: Throwable,
    private val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> when (kind) {
                0 -> callback.onFailure(error)
                else -> callback.onFailure(error)
            }

            else -> when (kind) {
                0 -> callback.onFailure(error)
                else -> callback.onFailure(error)
            }
        }
    }
}
