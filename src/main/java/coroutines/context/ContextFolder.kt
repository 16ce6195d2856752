package coroutines.context

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

/**
 * kind 0 joins elements into a comma-separated string. Any other kind merges an element into a
 * context, replacing an existing element with the same key.
 */
class ContextFolder(val kind: Int) :
    Function2<Any, Element, Any> {
    companion object {
        val CONCAT = ContextFolder(0)
        val MERGE = ContextFolder(1)
    }

    override fun invoke(acc: Any, element: Element): Any {
        when (kind) {
            0 -> {
                // Example: "" plus A gives "A", then plus B gives "A, B".
                acc as String
                return if (acc.isEmpty()) element.toString() else acc + ", " + element
            }

            else -> {
                acc as CoroutineContext
                var result: CoroutineContext = EmptyCoroutineContext

                // Removing the same key first means the new element replaces the old one, so no
                // key appears twice.
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext) {
                    result = element
                } else {
                    // The interceptor is kept as the outermost element, so get() finds it on the
                    // first step.
                    val interceptor = removed[ContinuationInterceptor]

                    // If we don't have an interceptor, just wrap into a combined context, normally
                    if (interceptor == null) {
                        result = CombinedContext(element, removed)
                    } else {
                        // Remove the interceptor so that it can be stored as the outermost element
                        val withoutInterceptor =
                            removed.minusKey(ContinuationInterceptor)

                        // Store elements left-right
                        // and then interceptor as right if context isn't empty

                        result = if (withoutInterceptor === EmptyCoroutineContext)
                            CombinedContext(interceptor, element)
                        else
                            CombinedContext(
                                interceptor,
                                CombinedContext(element, withoutInterceptor)
                            )
                    }
                }

                return result
            }
        }
    }
}
