package coroutines.flow

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow

/** Flows made from other value sources. */
object FlowSources {
    /** The values of [liveData] as a flow, starting with its current value (LiveData.asFlow). */
    @JvmStatic
    fun asFlow(liveData: LiveData<Any?>): Flow<Any?> = liveData.asFlow()
}
