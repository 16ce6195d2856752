package coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The serialized form of a [CombinedContext]: its elements in fold order. Reading it back joins
 * them again with plus, which rebuilds the same context.
 */
class SerializedContext(@JvmField val elements: Array<CoroutineContext?>) : Serializable {

    private fun readResolve(): Any =
        elements.fold(EmptyCoroutineContext as CoroutineContext) { acc, element -> acc + element!! }

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
