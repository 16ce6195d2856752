package app.host.session

import android.content.res.Resources
import android.database.Cursor
import android.util.TypedValue
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Static helpers shared by the screens, view models and DAOs: coroutine builders in the call
 * shape of the decompiled callers, Room queries and transactions, and dp-to-pixel conversion.
 *
 * A coroutine body is taken either as a Kotlin suspend lambda or as a decompiled SuspendLambda
 * object (a plain Function2 of scope and continuation); both run the same way.
 */
object DimensionUtils {

    /**
     * BuildersKt.launch with the decompiled launch$default shape: bit 0 of [mask] (or a null
     * [context]) selects the empty context, bit 1 (or a null [start]) selects CoroutineStart.DEFAULT.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int = 0,
    ): Job = launchIn(scope, context, start, block, mask)

    @JvmStatic
    @JvmName("launchFunction")
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int = 0,
    ): Job = launchIn(scope, context, start, suspendBlock(block), mask)

    /** The same launch under the name of the decompiled default-argument bridge. */
    @JvmStatic
    @JvmName("launch\$default")
    fun launchDefault(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
    ): Job = launchIn(scope, context, start, block, mask)

    @JvmStatic
    fun launchTask(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int = 0,
    ): Job = launchIn(scope, context, start, block, mask)

    @JvmStatic
    @JvmName("launchTaskFunction")
    fun launchTask(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int = 0,
    ): Job = launchIn(scope, context, start, suspendBlock(block), mask)

    /** BuildersKt.async with the default context and start. */
    @JvmStatic
    fun <T> startAsync(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> =
        scope.async(block = block)

    /** The async builder as the decompiled Java callers name it: the scope comes first. */
    @JvmStatic
    fun <T> withContext(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> =
        scope.async(block = block)

    /** BuildersKt.withContext: runs [block] in [context] and returns its result. */
    @JvmStatic
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    @JvmName("withContextFunction")
    suspend fun withContext(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
        kotlinx.coroutines.withContext(context, suspendBlock(block))

    @JvmStatic
    suspend fun <T> switchContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    @JvmName("switchContextFunction")
    suspend fun switchContext(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
        kotlinx.coroutines.withContext(context, suspendBlock(block))

    @JvmStatic
    suspend fun <T> runOnDispatcher(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    @JvmName("runOnDispatcherFunction")
    suspend fun runOnDispatcher(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
        kotlinx.coroutines.withContext(context, suspendBlock(block))

    /**
     * BuildersKt.runBlocking with the default (empty) context: the calling thread waits for
     * [block], so binder and onBind callers get the result before they return.
     */
    @JvmStatic
    fun <T> runBlockingMain(block: suspend CoroutineScope.() -> T): T =
        runBlocking(EmptyCoroutineContext, block)

    @JvmStatic
    @JvmName("runBlockingMainFunction")
    fun runBlockingMain(block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
        runBlocking(EmptyCoroutineContext, suspendBlock(block))

    /** JobKt.isActive: true while the job of [context] (if any) is active. */
    @JvmStatic
    fun isActive(context: CoroutineContext): Boolean = context.isActive

    /** Errors are reported only while the coroutine is still active: JobKt.isActive. */
    @JvmStatic
    fun shouldHandleSpan(context: CoroutineContext): Boolean = context.isActive

    /** JobKt.ensureActive: throws the job's CancellationException once it is cancelled. */
    @JvmStatic
    fun ensureActive(context: CoroutineContext) {
        context.ensureActive()
    }

    @JvmStatic
    fun <T> resumeWithValue(continuation: Continuation<T>, value: T) {
        continuation.resume(value)
    }

    @JvmStatic
    fun resumeWithError(continuation: Continuation<*>, error: Throwable) {
        continuation.resumeWithException(error)
    }

    /** DBUtil.query without a cancellation signal. */
    @JvmStatic
    fun query(db: RoomDatabase, query: SupportSQLiteQuery, maybeCopy: Boolean): Cursor =
        androidx.room.util.query(db, query, maybeCopy, null)

    /** RoomDatabaseKt.withTransaction: [block] runs in one transaction of [db]. */
    @JvmStatic
    suspend fun <R> withTransaction(db: RoomDatabase, block: suspend () -> R): R =
        db.withTransaction(block)

    @JvmStatic
    suspend fun <R> performInTransaction(db: RoomDatabase, block: suspend () -> R): R =
        db.withTransaction(block)

    /** Gives other threads a turn between two queued sends. */
    @JvmStatic
    fun pause() {
        Thread.yield()
    }

    /** Converts [dp] density-independent pixels to whole pixels of the device display. */
    @JvmStatic
    fun dp(dp: Int): Int = dipToPixels(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dipToPixels(dp)

    @JvmStatic
    fun toPx(dp: Int): Int = dipToPixels(dp)

    /**
     * The colour as six lower-case hex digits of red, green and blue, alpha dropped and leading
     * zeros kept: 0xFF00A0B0 gives "00a0b0". Callers put "#" in front.
     */
    @JvmStatic
    fun colorToHex(color: Int): String {
        var hex = Integer.toHexString(color and 0xffffff)
        while (hex.length < 6) {
            hex = "0$hex"
        }
        return hex
    }

    private fun dipToPixels(dp: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()

    private fun launchIn(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
    ): Job {
        val launchContext = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        val launchStart = if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start
        return scope.launch(launchContext, launchStart, block)
    }

    /**
     * A decompiled SuspendLambda object is a Function2 of (scope, continuation): it is invoked as
     * the suspend function it was compiled from.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> suspendBlock(block: Function2<CoroutineScope, Continuation<T>, Any?>): suspend CoroutineScope.() -> T =
        block as suspend CoroutineScope.() -> T

    /** The app's map location as the map SDK's location (the cluster controller's markers). */
    @JvmStatic
    fun toMapLocation(location: map.model.MapLocation2): ru.brisarex.geo.data.MapLocation =
        ru.brisarex.geo.data.MapLocation(location.latitude, location.longitude, location.speed, location.bearing, location.accuracy, location.altitude)
}
