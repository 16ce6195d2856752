package app.flow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LoadType
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.sync.Mutex

/**
 * One generation of a paged load (as Paging's PageFetcherSnapshot): the page events it produces
 * ([signals]), the events it publishes to observers ([events]), the position hints per load type
 * ([hintsFor], fed by [sendHint]) and its guarded state ([stateHolder]). [onHint] loads for a
 * hint of the current generation.
 */
class PrefsStore(
    @JvmField val signals: Flow<Any?> = emptyFlow(),
    @JvmField val events: LiveData<Any?> = MutableLiveData(),
    private val onHint: suspend (LoadType, LoadOptionsContinuation) -> Unit
) {
    @JvmField
    val stateHolder = SnapshotStateHolder()

    private val hints = Array(LoadType.values().size) {
        MutableSharedFlow<LoadHint>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    fun hintsFor(loadType: LoadType): Flow<LoadHint> = hints[loadType.ordinal]

    fun sendHint(loadType: LoadType, hint: LoadHint) {
        hints[loadType.ordinal].tryEmit(hint)
    }

    companion object {
        /**
         * For each generation id from [generations], the hints of [loadType] tagged with that
         * generation go to the store's load; a newer generation replaces the older one.
         */
        @JvmStatic
        suspend fun collectHints(store: PrefsStore, generations: Flow<Any?>, loadType: LoadType) {
            generations.collectLatest { generationId ->
                FlowTransform(store.hintsFor(loadType), generationId as Int, 0).collect { hint ->
                    store.onHint(loadType, hint as LoadOptionsContinuation)
                }
            }
        }
    }
}

/** A store's state and the lock that guards it. */
class SnapshotStateHolder {
    @JvmField
    val mutex = Mutex()

    @JvmField
    val state = SnapshotState()
}

/** The generations of prepend and append loads; a new generation starts after each page drop. */
class SnapshotState {
    @JvmField
    var appendGenerationId = 0

    @JvmField
    var prependGenerationId = 0

    @JvmField
    val appendChannel = Channel<Int>(Channel.CONFLATED)

    @JvmField
    val prependChannel = Channel<Int>(Channel.CONFLATED)
}
