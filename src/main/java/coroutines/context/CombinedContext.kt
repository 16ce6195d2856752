/*
 * Holds a coroutine context as a left-leaning chain of nodes, each pairing one element with the
 * rest of the context on its left. Lookup, size and equality walk the chain in a loop from this
 * node leftwards, while fold recurses to the far left first. Serialization replaces the chain with
 * a SerializedContext built from a flat array.
 */
package coroutines.context

import app.flow.LoadKeyContinuation
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    val element: Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    // Serialization
    private fun writeReplace(): Any {
        // Sizes the array so the fold fills one slot per element, and the check then confirms that
        // the index counter reached exactly that count.
        val elements = size()
        val array = arrayOfNulls<CoroutineContext>(elements)

        val idx = Ref.IntRef()
        fold(Unit, LoadKeyContinuation(array, idx, 1))
        check(idx.element == elements)

        return SerializedContext(array)
    }

    fun size(): Int {
        var cur = this
        // Starts at 2 for this node's element plus the non-combined context at the far left end.
        // For example, a node whose left is another node over a single element gives 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: break
            size++
        }

        return size
    }

    override fun <E : Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            // This node's element is checked before moving left, so when a key appears twice the
            // rightmost element wins.
            val item: E? = cur.element[key]
            if (item != null)
                return item

            when (val next = cur.left) {
                is CombinedContext -> cur = next
                else -> return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, op: (R, Element) -> R): R =
        op(left.fold(initial, op), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null)
            return left
        // Returns this unchanged when left loses nothing, so a context without the key keeps its
        // identity.
        return left.minusKey(key).let {
            when {
                it === left -> this
                it === EmptyCoroutineContext -> element
                else -> CombinedContext(element, it)
            }
        }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext || other.size() != size()) return false

        var cur = this

        while (true) {
            val matches = other[cur.element.key] == cur.element

            val next = cur.left

            if (!matches)
                return false

            when (next) {
                is CombinedContext -> cur = next
                else -> {
                    next as Element
                    return other[next.key] == next
                }
            }
        }
    }

    override fun toString(): String =
        "[" + fold("") { acc, it -> if (acc.isEmpty()) "$it" else "$acc, $it" } + "]"
}
