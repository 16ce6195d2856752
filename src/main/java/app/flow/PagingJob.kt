package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

/**
 * The scope a producer block runs in (as Paging's SimpleProducerScopeImpl): the coroutine scope
 * of the collection, and the [channel] its values are sent into.
 */
class PagingJob(
    scope: CoroutineScope,
    @JvmField val channel: SendChannel<Any?>
) : CoroutineScope by scope, SendChannel<Any?> by channel
