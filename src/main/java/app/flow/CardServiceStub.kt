package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The latest position hint of one load direction (Paging's HintHandler.HintFlow; the decompiled
 * code names it CardServiceStub, unrelated to the card service's Binder stub): [value] is the hint
 * acted on, [flow] hands each accepted hint to the loader, keeping only the newest.
 */
class CardServiceStub {
    @JvmField
    var value: LoadHint? = null

    @JvmField
    val flow = MutableSharedFlow<LoadHint>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
