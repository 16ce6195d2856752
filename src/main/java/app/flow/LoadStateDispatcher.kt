package app.flow

import android.os.Handler
import android.os.Looper
import androidx.paging.CombinedLoadStates
import app.callbacks.CallbackHandler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Hands a paged list's load states to its listeners (as AsyncPagingDataDiffer does): at once,
 * unless the list is being read ([inGetItem]), in which case only the latest state is posted to
 * the main thread ([pendingDispatch]). [listener] (CallbackHandler kind 3) is what the list calls.
 */
class LoadStateDispatcher {
    @JvmField
    val inGetItem = MutableStateFlow(false)

    @JvmField
    val listeners = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()

    @JvmField
    val handler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    @JvmField
    val pendingDispatch = LoadStateRunnable(this)

    @JvmField
    val listener = CallbackHandler(this, 3)
}

/** Delivers the latest posted load states to the dispatcher's listeners, once. */
class LoadStateRunnable(private val owner: LoadStateDispatcher) : Runnable {
    @JvmField
    val loadState = AtomicReference<CombinedLoadStates?>(null)

    override fun run() {
        val state = loadState.getAndSet(null) ?: return
        for (listener in owner.listeners) {
            listener(state)
        }
    }
}
