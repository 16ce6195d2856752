package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] into the given collector, combining each value with the previous
 * result through [transform].
 */
class FlowBuilderSuspendLambda(
    private val flow: Flow<Any?>,
    private val transform: suspend (Any?, Any?) -> Any?,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(upstreamValue: FlowCollector<Any?>) {
        // A fresh reference for each collection, so a new collector never continues an earlier
        // running result.
        val lastValueRef = Ref.ObjectRef<Any?>().apply { element = DependencyRegistry.UNSET }
        val downstream = FlowCollectorAdapter(lastValueRef, transform, upstreamValue)
        flow.collect(downstream)
    }
}
