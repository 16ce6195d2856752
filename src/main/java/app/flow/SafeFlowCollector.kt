/*
 * Forwards each emitted value, cast to PageUpdate, into the PagingJob's channel, suspending while
 * the channel cannot accept it. A value that is not a PageUpdate fails the cast.
 */
package app.flow

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.FlowCollector

class SafeFlowCollector(val source: PagingJob) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collectItem(value as PageUpdate)
    }

    suspend fun collectItem(item: PageUpdate) {
        try {
            source.channel.send(item)
        } catch (e: ClosedSendChannelException) {
            // Items sent after the channel was closed are dropped.
            return
        }
    }
}
