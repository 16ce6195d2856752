package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Folds each value into [valueRef] with [transform] and emits the result to [downstream].
 * While [valueRef] still holds [DependencyRegistry.UNSET], the value is taken as it is.
 */
class FlowCollectorAdapter(
    private val valueRef: Ref.ObjectRef<Any?>,
    private val transform: suspend (Any?, Any?) -> Any?,
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The first value seeds the accumulator unchanged. With a summing transform, inputs 1, 2,
        // 3 emit 1, 3, 6.
        val resolved = if (valueRef.element !== DependencyRegistry.UNSET) {
            transform.invoke(valueRef.element, value)
        } else {
            value
        }
        valueRef.element = resolved
        downstream.emit(valueRef.element)
    }
}
