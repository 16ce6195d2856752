/*
 * Calls onSuccess on the stored listener with the stored value when invoked. Every kind value
 * leads to that same call, so kind does not change behaviour.
 */
package app.async.task

internal class SuccessCallbackAction(
    private val callback: SuccessListener<Any?>,
    private val value: Any?,
    private val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> when (kind) {
                0 -> callback.onSuccess(value)
                else -> callback.onSuccess(value)
            }

            else -> when (kind) {
                0 -> callback.onSuccess(value)
                else -> callback.onSuccess(value)
            }
        }
    }
}
