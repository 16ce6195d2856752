/*
 * Packs many unrelated one-argument callbacks into one class: the case number picks a branch of
 * invoke, and the two captured values are cast to whatever that branch needs, so a case paired
 * with the wrong captures fails with a ClassCastException only when called. Cases 3 and 6 go
 * through the Throwable overload, which either settles a future completer from a deferred or
 * cancels a signal and a job. The paging cases push combined load states into header and footer
 * adapters, or queue load events on a store. The private aliases and extension properties at the
 * end name the Paging types those cases use.
 */
package app.flow

import android.app.job.JobParameters
import android.content.Context
import android.content.ServiceConnection
import android.os.CancellationSignal
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.async.task.Completer
import app.async.task.DeferredState
import app.async.task.ListenerEntry
import app.async.task.SafeRunCoroutine
import app.async.task.SuccessCallbackAction
import app.async.task.SuccessListener
import app.common2.SettingsStore2
import app.host.session.DimensionUtils
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import result.ResultCode
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService
import service.ServiceExtensions
import androidx.paging.CombinedLoadStates as ChannelEvent
import androidx.paging.LoadType as PagingSource

/**
 * Shared one-argument callback. [caseId] selects the behaviour; [capturedA] and [capturedB]
 * are the values that behaviour works on.
 */
class SwitchFunction1(
    private val caseId: Int,
    private val capturedA: Any?,
    private val capturedB: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Most cases return Unit. Case 1 returns whether it queued a new event with an empty slot, and
     * case 9 returns ResultCode(1). Case ids with no branch, such as 2, 4 and 5, fall to the
     * job-finishing else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            // The prepend state goes to the adapter in capturedA and the append state to the one
            // in capturedB.
            0 -> { val event = p1 as ChannelEvent; val worker = capturedA as CipurseWorker; worker.update(event.primary); (capturedB as CipurseWorker).update(event.secondary); return Unit }
            // An event already queued for the type only takes the new state. Otherwise, with mode
            // 3 a non-refresh type is queued without checking its slot and false is returned. With
            // mode 1, or for REFRESH, the event is queued only when its slot is null. REFRESH has
            // ordinal 0, so clearing slot 0 means a refresh is always queued. For example, APPEND
            // (ordinal 2) with mode 1 and a filled slots[2] queues nothing and returns false.
            1 -> { val store = p1 as PagingStore; val type = capturedA as PagingSource; val state = capturedB as LoadState; var added = false; val existing = store.queue.find({ it.type === type }); if (existing != null) { existing.state = state } else { val mode = store.loadModes[type.ordinal]; val refresh = PagingSource.REFRESH; if (mode == 3 && type !== refresh) { store.queue.add(PagingEvent(type, state)) } else if (mode == 1 || type === refresh) { if (type === refresh) { store.slots[0] = null }; if (store.slots[type.ordinal] == null) { store.queue.add(PagingEvent(type, state)); added = true } } }; return added }
            3 -> { invoke(p1 as Throwable?); return Unit }
            6 -> { invoke(p1 as Throwable?); return Unit }
            // Only an item whose id differs from the current one stores a new city and refreshes.
            // Each title is rewritten only if its fragment is visible.
            7 -> { val item = p1 as MapListItem; val current = capturedA as Ref.ObjectRef<*>; if ((current.element as MapListItem).id != item.id) { SettingsStore2.setCityId(item.id); val mainActivity = capturedB as NewMainActivity; mainActivity.regionMapViewModel.refreshSelection(); mainActivity.pendingRefresh = true; if (mainActivity.transportCardFragment?.isVisible == true) { val textView = mainActivity.toolbarSubtitle; textView.text = item.name }; if (mainActivity.homeFragment?.isVisible == true) { val textView = mainActivity.toolbarHomeTitle; textView.text = item.name } }; return Unit }
            8 -> { val context = capturedA as Context; val connectionRef = capturedB as Ref.ObjectRef<*>; val serviceConnection = connectionRef.element as ServiceConnection; ServiceExtensions.unbindSafely(context, serviceConnection); return Unit }
            9 -> { val context = capturedA as Context; val connectionRef = capturedB as Ref.ObjectRef<*>; val serviceConnection = connectionRef.element as ServiceConnection; ServiceExtensions.unbindSafely(context, serviceConnection); return ResultCode(1) }
            10 -> { val info = capturedA as AppUpdateInfo; info.markIsUsed(); throw NullPointerException() }
            // A null success listener is skipped. Otherwise the listener gets capturedB on the
            // entry's own executor.
            11 -> { val entry = p1 as ListenerEntry; val listener = entry.successListener as SuccessListener<Any?>?; if (listener != null) { val action = SuccessCallbackAction(listener, capturedB, 1); DeferredState.dispatch(entry.executor, action) }; return Unit }
            12 -> { val completer = p1 as Completer; DimensionUtils.launch(capturedA as CoroutineScope, null, null, { with(SafeRunCoroutine(capturedB as suspend () -> Any?, completer)) { runSafely() } }, 3); return Unit }
            else -> { val error = p1 as Throwable?; val service = capturedA as SendMetricsEventJobService; val params = capturedB as JobParameters; if (!service.stopped) { service.jobFinished(params, false) }; return Unit }
        }
    }

    /**
     * Only cases 3 and 6 of the other invoke call this. Case 3 is handled here, and any other case
     * id runs the cancelling branch.
     */
    fun invoke(p1: Throwable?) {
        when (caseId) {
            3 -> {
                val completer = capturedA as CallbackToFutureAdapter.Completer<Any?>
                if (p1 != null) {
                    // A CancellationException cancels the future instead of failing it.
                    if (p1 is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(p1)
                    }
                } else {
                    // A null cause counts as success. getCompleted returns the value only once the
                    // deferred has completed and throws otherwise.
                    val deferred = capturedB as Deferred<*>
                    completer.set(deferred.getCompleted())
                }
            }
            else -> {
                // The signal may be null and is then skipped, but the job is still cancelled.
                val cancellationSignal = capturedA as CancellationSignal?
                cancellationSignal?.cancel()
                (capturedB as Job).cancel(null)
            }
        }
    }
}

/** A load-state footer or header adapter of a paged list (Paging's LoadStateAdapter). */
private typealias CipurseWorker = androidx.paging.LoadStateAdapter<*>

/** The paging state a waiting load starts from. */
private typealias LoadState = androidx.paging.PagingState<*, *>

/** The states the header and the footer show: prepend and append. */
private val ChannelEvent.primary: androidx.paging.LoadState get() = prepend
private val ChannelEvent.secondary: androidx.paging.LoadState get() = append

/**
 * Setting loadState lets the adapter show, change or remove its item for the new state.
 */
private fun CipurseWorker.update(state: androidx.paging.LoadState) {
    loadState = state
}
