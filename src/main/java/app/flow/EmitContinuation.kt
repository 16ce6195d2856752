/*
 * Saves an emit call's progress while it is suspended, so that emit can carry on from where it
 * stopped instead of starting over; the fields carry its values across the suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation used by [FlowCollectorAdapter.emit]: stores the incoming result,
 * marks the call as resumed and re-enters emit.
 */
class EmitContinuation(
    @JvmField val owner: FlowCollectorAdapter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var source: FlowCollectorAdapter? = null

    @JvmField
    var ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var resumeState = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value.value
        // Setting the sign bit marks the call as resumed while the low bits keep their value; for
        // example, state 1 becomes 0x80000001.
        this.resumeState = this.resumeState or Int.MIN_VALUE
        return (FlowCollectorAdapter::emit as (FlowCollectorAdapter, Any?, Continuation<Any?>) -> Any?)(owner, null, this)
    }
}
