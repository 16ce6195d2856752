/*
 * On first access the object runs its initializers in source order. These log, build a date format
 * and a DebugMode, and reflectively try to construct a coroutine debug-attach class, ignoring any
 * failure. It then creates strictMode and fallbackMode, so those fields exist only after the
 * earlier steps have run.
 */
package app.debug

import app.drawing.DrawableLoader
import app.log.Logger
import java.text.SimpleDateFormat

object DebugSupport {

    init {
        Logger.log(DrawableLoader::class.java.simpleName, Exception())
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        DebugMode(false)
    }

    @JvmField
    val DEBUG_ENABLED = true

    init {
        // Optional attach helper; a missing class or failed construction is ignored
        runCatching {
            @Suppress("UNCHECKED_CAST")
            Class.forName("kotlinx.coroutines.debug.internal.ByteBuddyDynamicAttach").constructors[0]
                .newInstance() as (Boolean) -> Unit
        }.getOrNull()
    }

    @JvmField
    val strictMode = DebugMode(true)

    @JvmField
    val fallbackMode = FallbackDebugMode()
}
