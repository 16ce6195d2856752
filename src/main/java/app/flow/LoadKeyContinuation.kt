package app.flow

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Merged fold operations, selected by [kind]. Kind 1 (CombinedContext.writeReplace) stores each
 * visited element into the array [first] at the index held by the IntRef [second], then advances
 * that index.
 */
class LoadKeyContinuation(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : (Unit, CoroutineContext.Element) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(acc: Unit, element: CoroutineContext.Element) {
        when (kind) {
            1 -> {
                val array = first as Array<CoroutineContext?>
                val index = second as Ref.IntRef
                array[index.element++] = element
            }
            else -> throw IllegalStateException("LoadKeyContinuation kind $kind")
        }
    }
}
