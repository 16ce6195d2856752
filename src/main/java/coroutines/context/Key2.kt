package coroutines.context

import kotlin.coroutines.CoroutineContext

/** The key of a context element, of any element type (as CombinedContext.minusKey takes it). */
typealias Key2 = CoroutineContext.Key<*>
