// LoadStates.IDLE lives in a companion that Paging marks internal.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.flow

import android.os.Handler
import android.os.Looper
import kotlin.collections.listOf
import app.compat.shim.CompatHelper.Companion.pageEffect as refreshResult
import androidx.paging.LoadStates as ActionContinuation

class MainHandlerFactory(val kind: Int) : () -> Any? {
    /**
     * Kind 0 builds a main-looper Handler, kind 1 returns null, and any other kind builds a
     * refresh result.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> Handler(Looper.getMainLooper())
        1  -> null
        else -> refreshResult(listOf(IndexedPage(0, emptyList())), 0, 0, ActionContinuation.DEFAULT, null)
    }

    companion object {
        val handlerFactory = MainHandlerFactory(0)
        val nullFactory       = MainHandlerFactory(1)
        val dialogFactory        = MainHandlerFactory(2)
    }
}

/** The load states of a list that is not loading (Paging's LoadStates.IDLE). */
private val ActionContinuation.Companion.DEFAULT: ActionContinuation
    get() = IDLE
