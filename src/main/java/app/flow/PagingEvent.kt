package app.flow

import androidx.paging.LoadType
import androidx.paging.PagingState

/** A load waiting in a [PagingStore]: its load type and the latest paging state to load from. */
class PagingEvent(
    @JvmField val type: LoadType,
    @JvmField var state: PagingState<*, *>
)
