// LoadStates.IDLE lives in a companion that Paging marks internal.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.host.session

import android.content.ClipDescription
import android.content.ComponentName
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.IInterface
import android.view.View
import androidx.constraintlayout.core.PriorityGoalRow as h_2
import androidx.constraintlayout.core.SolverVariable as j_2
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider.OnRequeryFactory as a1_2
import app.host.session.DispatchRunnable as c1_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.room.RoomDatabase
import arbiter.ArbiterRepository
import com.vk.push.common.AppInfo
import com.vk.push.common.HostInfoProvider
import com.vk.push.core.base.exception.HostIsNotMasterException
import com.vk.push.core.domain.model.CallingAppIds
import com.vk.push.core.domain.repository.PackagesRepository
import com.vk.push.core.domain.usecase.GetCallingAppInfoUseCase
import common.ValueChecks
import hostapi.performFetch
import hostapi.performQuery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asStateFlow
import model.NamedElement
import okhttp3.OkHttpClient
import ru.cyvezo.transport.TransportCallback
import ru.cyvezo.transport.TransportClient
import androidx.paging.LoadState.Error as f0_2
import androidx.paging.LoadState.Loading as g0_2
import androidx.paging.LoadState.NotLoading as h0_2
import androidx.paging.LoadState as i0_2
import androidx.paging.LoadStates as k0_2
import androidx.paging.LoadType as l0_2
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.KClass

/**
 * Holder whose three slots are interpreted according to [kind].
 */
class BaseFragment {
    /**
     * Selects which constructor filled the three slots, and so which types they hold. Each method
     * casts the slots to the types one kind stores, so calling a method on a holder of another
     * kind fails at the cast.
     */
    @JvmField
    var kind: Int = 0

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Kind 16 holds the caller-info use case, the packages repository and the arbiter repository,
     * in the order verifyCallingHost casts them.
     */
    constructor(
        getCallingAppInfoUseCase: GetCallingAppInfoUseCase,
        packagesRepository: PackagesRepository,
        arbiterRepository: ArbiterRepository
    ) {
        kind = 16
        this.first = getCallingAppInfoUseCase
        this.second = packagesRepository
        this.third = arbiterRepository
    }

    /**
     * Stores the slots exactly as given, with no check that their types match the kind that later
     * methods expect.
     */
    constructor(first: Any?, kind: Int, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 15 holds the HTTP client and host info provider for queryWithDispatcher and
     * fetchWithDispatcher, plus the dispatcher they switch to.
     */
    constructor(httpClient: OkHttpClient, infoProvider: HostInfoProvider, dispatchers: CoroutineDispatcher) {
        kind = 15
        this.first = httpClient
        this.second = infoProvider
        this.third = dispatchers
    }

    /**
     * Kind 5: the no-argument Handler binds to the calling thread's Looper, so this must run on a
     * thread that has one. The third slot stays null until postRunnable stores the first runnable.
     */
    constructor(provider: LifecycleOwner) {
        kind = 5
        first = LifecycleRegistry(provider)
        second = Handler()
    }

    /**
     * Kind 0 holds the database and the two helpers built around this holder. getTagsForWork reads
     * the first slot and insertTags reads the first and second.
     */
    constructor(database: RoomDatabase) {
        kind = 0
        this.first = database
        second = InsertAdapter(this, database, 6)
        third = SharedStatement(this, database, 2)
    }

    /**
     * Kind 6 holds the store, factory and base extras that getViewModel reads from first, second
     * and third.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: androidx.lifecycle.viewmodel.CreationExtras) {
        kind = 6
        this.first = store
        this.second = factory
        this.third = extras
    }

    /**
     * Kind 3 sets only the third and second slots and leaves the first slot null.
     */
    constructor(third: h_2, second: h_2) {
        kind = 3
        this.third = third
        this.second = second
    }

    /**
     * Kind 8 sets up a listener list and a state flow for updateState, and kind 9 three NotLoading
     * states for getStateFor, setStateFor and getSnapshot. Kind 11 gets two empty lists. Any other
     * kind gets a lock, an IDLE LoadStates flow and a PagingStore.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                first = CopyOnWriteArrayList<Any?>()
                // The third slot is a read-only view of the same flow as the second, so values
                // that updateState sets are seen through it.
                val stateFlow = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
                second = stateFlow
                third = stateFlow.asStateFlow()
            }
            9 -> {
                // One instance fills all three slots; setStateFor replaces a slot rather than
                // changing the shared value.
                val notLoading = h0_2(false)
                first = notLoading
                second = notLoading
                third = notLoading
            }
            11 -> {
                first = Collections.emptyList<Any?>()
                second = Collections.emptyList<Any?>()
            }
            else -> {
                first = ReentrantLock()
                second = kotlinx.coroutines.flow.MutableStateFlow(k0_2.IDLE)
                third = app.flow.PagingStore()
            }
        }
    }

    /**
     * Kind 2 keeps only the biometric view model, in the third slot.
     */
    constructor(third: androidx.biometric.BiometricViewModel) {
        kind = 2
        this.third = third
    }

    constructor(host: AppInfo, componentName: ComponentName, service: IInterface) {
        kind = 12
        this.first = host
        this.second = componentName
        this.third = service
    }

    /**
     * The flags are ignored; the holder is the same as with the two-argument constructor.
     */
    constructor(client: TransportClient, callback: TransportCallback, flags: Int) : this(client, callback)

    constructor(client: TransportClient, callback: TransportCallback) {
        kind = 14
        this.first = client
        this.second = callback
    }

    /**
     * Valid only for a holder whose first slot is a Uri; c reads the third slot the same way.
     */
    fun a(): Uri {
        return first as Uri
    }

    fun b() {
    }

    fun c(): Uri {
        return third as Uri
    }

    fun d(): Any? {
        return null
    }

    /**
     * Uses the first two slots as the up and down indicators for the given scroll view.
     */
    fun e(view: NestedScrollView) {
        manageScrollIndicators(view, first as View?, second as View?)
    }

    fun getDescription(): ClipDescription {
        return second as ClipDescription
    }

    /**
     * Reads the saved host and then resolves the caller's info. runCatching turns every exception
     * thrown here, including both mismatch errors, into a failed Result. The public keys are
     * compared case-insensitively. Example: saved host "p", caller "p" and own package "p" gives
     * success without comparing keys; caller "q" fails on the package name first.
     */
    @JvmName("verifyCallingHost")
    suspend fun verifyCallingHost(callingAppIds: CallingAppIds): Result<Unit> = runCatching {
        val savedHost = (third as ArbiterRepository).getHostAppInfo()
        val result = (first as GetCallingAppInfoUseCase).invoke(callingAppIds)
        // An exception thrown inside onSuccess propagates out of it and is caught by the enclosing
        // runCatching.
        result.onSuccess { callerAppInfo ->
            if (savedHost.packageName != callerAppInfo.packageName) {
                throw HostIsNotMasterException(
                    "Package names mismatch! Saved host: " + savedHost.packageName + ", caller: " +
                        callerAppInfo.packageName
                )
            }
            // The public key is only compared when the caller is another application.
            if ((second as PackagesRepository).getPackageName() != callerAppInfo.packageName &&
                !savedHost.pubKey.equals(callerAppInfo.pubKey, ignoreCase = true)
            ) {
                throw IllegalStateException(
                    "Saved host public key differs from caller public key. Expected: " + savedHost.pubKey +
                        ", actual: " + callerAppInfo.pubKey
                )
            }
        }
        // Reached with a non-null cause only when the use case itself failed; its exception
        // becomes the cause, next to the requested ids.
        result.exceptionOrNull()?.let {
            throw IllegalStateException("Could not get calling host app info: $callingAppIds", it)
        }
    }

    /**
     * Both calls run on the dispatcher in the third slot and return whatever the host API function
     * returns; they differ only in which function they call.
     */
    @JvmName("queryWithDispatcher")
    suspend fun queryWithDispatcher(id: String, environment: String): Result<Any?> =
        withContext(third as CoroutineDispatcher) {
            performQuery(first as OkHttpClient, second as HostInfoProvider, id, environment)
        }

    @JvmName("fetchWithDispatcher")
    suspend fun fetchWithDispatcher(id: String, environment: String): Result<Any?> =
        withContext(third as CoroutineDispatcher) {
            performFetch(first as OkHttpClient, second as HostInfoProvider, id, environment)
        }

    /**
     * Each of refresh, prepend and append is resolved from the previous combined value of that
     * type, or NotLoading(false) when there is none. The source refresh state and the source and
     * remote states of that type are also passed in. For refresh, the source refresh is passed
     * twice.
     */
    private fun combineStates(
        previous: androidx.paging.CombinedLoadStates?,
        sourceLoadStates: k0_2,
        remoteLoadStates: k0_2?
    ): androidx.paging.CombinedLoadStates {
        val notLoading: i0_2 = h0_2(false)
        val refresh = resolveState(
            previous?.refresh ?: notLoading,
            sourceLoadStates.a,
            sourceLoadStates.a,
            remoteLoadStates?.a
        )
        val prepend = resolveState(
            previous?.prepend ?: notLoading,
            sourceLoadStates.a,
            sourceLoadStates.b,
            remoteLoadStates?.b
        )
        val append = resolveState(
            previous?.append ?: notLoading,
            sourceLoadStates.a,
            sourceLoadStates.c,
            remoteLoadStates?.c
        )
        return androidx.paging.CombinedLoadStates(refresh, prepend, append, sourceLoadStates, remoteLoadStates)
    }

    /**
     * Compare-and-set loop. The function can be called several times when another thread wins the
     * race, so it should have no side effects. It returns without notifying when the new value
     * equals the current one. Listeners get only non-null states. CopyOnWriteArrayList iterates a
     * snapshot, so listeners added or removed during the notification do not break the loop.
     */
    fun updateState(function: (androidx.paging.CombinedLoadStates?) -> androidx.paging.CombinedLoadStates?) {
        val stateFlow = second as kotlinx.coroutines.flow.MutableStateFlow<Any?>
        var current: Any?
        var newState: androidx.paging.CombinedLoadStates?
        do {
            current = stateFlow.value
            newState = function(current as androidx.paging.CombinedLoadStates?)
            if (current == newState) {
                return
            }
        } while (!stateFlow.compareAndSet(current, newState))
        if (newState != null) {
            @Suppress("UNCHECKED_CAST")
            for (listener in first as CopyOnWriteArrayList<(androidx.paging.CombinedLoadStates) -> Unit>) {
                listener(newState)
            }
        }
    }

    /**
     * LoadType ordinals follow its declaration order: 0 is REFRESH, 1 is PREPEND and 2 is APPEND.
     */
    fun getStateFor(loadType: l0_2): i0_2 {
        return when (loadType.ordinal) {
            0 -> first as i0_2
            1 -> second as i0_2
            2 -> third as i0_2
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * A null id is bound as SQL NULL, and "work_spec_id = NULL" matches no row, so the result is
     * empty. Room throws if this blocking query is called inside a suspending transaction.
     * DISTINCT returns each tag once, and a NULL column yields a null entry.
     */
    fun getTagsForWork(id: String?): ArrayList<String?> {
        val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, id)
        }
        val db = first as RoomDatabase
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = androidx.room.util.query(db, statement, false, null)
        val list: ArrayList<String?>
        try {
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
        } finally {
            // The cursor and the pooled statement are released even when reading a row throws.
            cursor.close()
            statement.release()
        }
        return list
    }

    /**
     * If the store already holds an instance of the requested class under key, that instance is
     * returned, after onRequery when the factory supports it. Otherwise the factory creates a
     * model with the extras plus the key. The new model is stored under key, replacing any model
     * of another class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        val store = first as ViewModelStore
        val existing = store[key] as ViewModel?
        if (modelClass.isInstance(existing)) {
            val factory = second as ViewModelProvider.Factory
            if (factory is a1_2) {
                val model = existing!!
                // The factory re-attaches the model's saved state (SavedStateViewModelFactory).
                factory.onRequery(model)
            }
            return existing as T
        }
        // Copied so that adding the key does not change the base extras held in the third slot.
        val extras = androidx.lifecycle.viewmodel.MutableCreationExtras(third as androidx.lifecycle.viewmodel.CreationExtras)
        extras.set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, key)
        val factory = second as ViewModelProvider.Factory
        // Fall back to the older factory methods when the newer ones are not implemented.
        val viewModel: ViewModel = try {
            factory.create(modelClass.java, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }
        (first as ViewModelStore).put(key, viewModel)
        return viewModel as T
    }

    /**
     * Each tag is inserted in its own transaction, so if one insert throws, the tags before it
     * stay inserted. An empty set writes nothing.
     */
    fun insertTags(id: String, tags: Set<String>) {
        for (tag in tags) {
            val workTag = androidx.work.impl.model.WorkTag(tag, id)
            val db = first as RoomDatabase
            db.assertNotSuspendingTransaction()
            db.beginTransaction()
            try {
                (second as androidx.room.EntityInsertionAdapter<androidx.work.impl.model.WorkTag>).insert(workTag)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Any runnable still stored is run right here before it is replaced, so the earlier event is
     * handled before the new one is queued. Posting at the front of the queue makes the new
     * runnable run ahead of messages already waiting on the handler's thread.
     */
    fun postRunnable(event: Lifecycle.Event) {
        val pending = third as c1_2?
        pending?.run()
        val runnable = c1_2(first as LifecycleRegistry, event)
        third = runnable
        (second as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * Merges the new source and remote states into the current combined value and notifies
     * listeners if it changed.
     */
    fun setLoadStates(sourceLoadStates: k0_2, remoteLoadStates: k0_2?) {
        updateState { combineStates(it, sourceLoadStates, remoteLoadStates) }
    }

    /**
     * The inverse of getStateFor: the same ordinal picks the slot to replace.
     */
    fun setStateFor(type: l0_2, state: i0_2) {
        when (type.ordinal) {
            0 -> first = state
            1 -> second = state
            2 -> third = state
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Builds a new LoadStates from the three current slots in refresh, prepend, append order.
     */
    fun getSnapshot(): k0_2 {
        return k0_2(first as i0_2, second as i0_2, third as i0_2)
    }

    /**
     * Kind 3 prints the variable in the first slot's strength values in brackets, followed by the
     * variable itself; every other kind uses the default text.
     */
    override fun toString(): String {
        when (kind) {
            3 -> {
                var s = "[ "
                if ((first as j_2?) != null) {
                    for (i in 0 until 9) {
                        s = s + (first as j_2).p[i] + " "
                    }
                }
                return s + "] " + (first as j_2?)
            }
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * The new combined states of [holder] from its [previous] ones and the given source and
         * remote states, as setLoadStates stores them.
         */
        @JvmStatic
        fun mergeLoadStates(holder: BaseFragment, previous: androidx.paging.CombinedLoadStates?, sourceLoadStates: k0_2, remoteLoadStates: k0_2?): androidx.paging.CombinedLoadStates =
            holder.combineStates(previous, sourceLoadStates, remoteLoadStates)

        /**
         * Without remote states the source state is used as is. Otherwise && binds tighter than
         * ||, so the remote state wins when the previous state is not Loading, when the source
         * refresh and remote are both NotLoading, or when the remote is an Error. Example:
         * previous Loading, source refresh Loading and remote NotLoading keeps the previous
         * Loading.
         */
        @JvmStatic
        fun resolveState(previous: i0_2, sourceRefresh: i0_2, source: i0_2, remote: i0_2?): i0_2 {
            if (remote == null) {
                return source
            }
            return if (previous !is g0_2 || sourceRefresh is h0_2 && remote is h0_2 || remote is f0_2) {
                remote
            } else {
                previous
            }
        }

        // Only an empty list yields true; a non-empty list fails on its first element.
        @JvmStatic
        fun matchesNone(element: NamedElement, list: List<*>): Boolean {
            if (list.isEmpty()) {
                return true
            }
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                ValueChecks.check(iterator.next())
                element.name
                throw NullPointerException()
            }
            return false
        }
    }
}

/** The refresh, prepend and append states of a LoadStates, by the names this class uses. */
private val k0_2.a: i0_2 get() = refresh
/**
 * Used by combineStates to pick each load type's state from source and remote LoadStates.
 */
private val k0_2.b: i0_2 get() = prepend
private val k0_2.c: i0_2 get() = append

/**
 * A goal variable's strength per level (SolverVariable.goalStrengthVector, which the solver keeps
 * package-private), for the debug text of kind 3.
 */
private val j_2.p: FloatArray
    get() = j_2::class.java.getDeclaredField("goalStrengthVector").let {
        // The field is not public, so reflection must lift the access check on each read.
        // getDeclaredField throws NoSuchFieldException if the class has no field of that name.
        it.isAccessible = true
        it.get(this) as FloatArray
    }

/**
 * Shows the up indicator while the view can scroll up and the down indicator while it can scroll
 * down (AppCompat's AlertController.manageScrollIndicators).
 */
private fun manageScrollIndicators(view: View, upIndicator: View?, downIndicator: View?) {
    // canScrollVertically(-1) tests upward scrolling. INVISIBLE hides an indicator but keeps its
    // layout space, so the surrounding views do not shift as it toggles.
    upIndicator?.visibility = if (view.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
    downIndicator?.visibility = if (view.canScrollVertically(1)) View.VISIBLE else View.INVISIBLE
}
