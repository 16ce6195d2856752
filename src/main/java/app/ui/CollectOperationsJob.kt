/*
 * Runs as a coroutine body. It fetches the fragment's operations view model and collects its
 * operations flow with collectLatest into an AdapterCollector built on the fragment's adapter.
 * label tracks progress: 0 starts collection and 1 resumes after collection ends or fails, so
 * invokeSuspend must be entered through invoke first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class CollectOperationsJob(
    val fragment: OperationsListFragment,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Only 0 and 1 are handled; any other value reaches the else branch and throws.
     */
    var label = 0

    /**
     * Builds a fresh instance on each start, so every launch has its own label and shares only the
     * fragment.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CollectOperationsJob(fragment, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as CollectOperationsJob).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val viewModel = fragment.operationsViewModel.value
                val collector = AdapterCollector(fragment.adapter, 1)
                label = 1
                // label is set to 1 before the call, so a suspended collection resumes in branch 1
                // rather than starting over.
                if ((kotlinx.coroutines.flow.Flow<Any?>::collectLatest as Function3<Any?, Any?, Any?, Any?>).invoke(viewModel.operations, collector, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
