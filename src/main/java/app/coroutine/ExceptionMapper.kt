/*
 * Wraps any exception in a failed Result; it never succeeds.
 */
package app.coroutine

object ExceptionMapper : (Exception) -> Result<Nothing> {
    override fun invoke(exception: Exception): Result<Nothing> = Result.failure(exception)
}
