package app.host.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

/**
 * Coroutine helpers of the settings, map and purchase screens. They run like [DimensionUtils]'s:
 * launch takes the decompiled launch$default shape or just the scope and the block.
 */
object Coroutines {

    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int = 0,
    ): Job = DimensionUtils.launch(scope, context, start, block, mask)

    @JvmStatic
    @JvmName("launchFunction")
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int = 0,
    ): Job = DimensionUtils.launch(scope, context, start, block, mask)

    /** BuildersKt.withContext: runs [block] in [context] and returns its result. */
    @JvmStatic
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    @JvmName("withContextFunction")
    suspend fun withContext(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
        DimensionUtils.withContext(context, block)

    /** JobKt.isActive: errors are only reported while the coroutine is still active. */
    @JvmStatic
    fun isActive(context: CoroutineContext): Boolean = DimensionUtils.isActive(context)
}
