package app.ui.util

import app.host.session.DimensionUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

/**
 * Helpers of the map, news and operation screens: dp-to-pixel conversion and coroutine launch,
 * working as [DimensionUtils]'s.
 */
object Coroutines {

    @JvmStatic
    fun dpToPx(dp: Int): Int = DimensionUtils.dpToPx(dp)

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

    /** JobKt.isActive: errors are only reported while the coroutine is still active. */
    @JvmStatic
    fun isActive(context: CoroutineContext): Boolean = DimensionUtils.isActive(context)
}
