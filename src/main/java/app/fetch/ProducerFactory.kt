/*
 * Adapts a path fetch into a producer callback that settles a Completer. Invoking it launches a
 * coroutine in the given scope that fetches the path. On success it completes the Completer with
 * the value; if the result holds an exception, it fails the Completer with it.
 */
package app.fetch

import app.async.task.Completer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProducerFactory(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val source: ContentSource,
    private val path: String
) : (Completer) -> Unit {
    override fun invoke(producerScope: Completer) {
        // Kind 0 reads through the profile fetcher, and any other kind, such as 1, uses the
        // general fetcher.
        if (kind == 0) {
            scope.launch {
                val result = source.profileFetcher.fetch(path)
                if (result.isSuccess) {
                    producerScope.complete(result.getOrNull())
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    producerScope.fail(error)
                }
            }
        } else {
            scope.launch {
                val result = source.fetcher.fetch(path)
                if (result.isSuccess) {
                    producerScope.complete(result.getOrNull())
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    producerScope.fail(error)
                }
            }
        }
    }
}
