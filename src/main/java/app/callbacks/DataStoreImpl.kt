package app.callbacks

import app.host.session.ScopeHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.completeWith

/** What a [DataStoreImpl] currently holds (DataStore's State). */
sealed class StoreValue

/** Nothing has been read yet. */
object UninitializedValue : StoreValue()

/** The current value; [hashCode] of the value as read, to catch changes made outside updateData. */
class ValueData(@JvmField val value: Any?, @JvmField val hashCode: Int) : StoreValue() {
    fun checkHashCode() {
        check(value.hashCode() == hashCode) {
            "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
        }
    }
}

/** The last read failed with [error]; the next read or update tries again. */
class FailedValue(@JvmField val error: Throwable) : StoreValue()

/** The store's scope has ended with [error]; nothing more can be read or written. */
class FinalValue(@JvmField val error: Throwable) : StoreValue()

/** A request to the store's queue (DataStore's Message). */
sealed class StoreMessage

/** Read the file unless a value is held; [expected] is the state the reader saw. */
class ReadRequest(@JvmField val expected: StoreValue?) : StoreMessage()

/**
 * Apply [transform] to the current value and write the result; [completion] gets the new value
 * or the failure. [lastState] is the state the caller saw, [callerContext] its coroutine context.
 */
class UpdateRequest(
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val completion: CompletableDeferred<Any?>,
    @JvmField val lastState: StoreValue,
    @JvmField val callerContext: CoroutineContext
) : StoreMessage()

/** Reads and writes the stored value from and to its file (DataStore's Serializer). */
interface StoreSerializer {
    /** The value of a store whose file does not exist yet. */
    val defaultValue: Any?

    fun readFrom(input: InputStream): Any?

    fun writeTo(value: Any?, output: OutputStream)
}

/**
 * A value kept in one file and changed only through [updateData] (DataStore's
 * SingleProcessDataStore). Reads and updates go through one queue ([ScopeHolder]) that handles
 * one message at a time (ReadStateCoroutine); an update writes a scratch file and renames it over
 * the real one. Only one store may use a file at a time: [activeFiles] holds their paths until
 * the store's scope ends (CallbackHandler kind 0).
 */
class DataStoreImpl(
    private val produceFile: () -> File,
    private val serializer: StoreSerializer,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) {
    /** The current state; starts uninitialized, then holds the value or the read failure. */
    @JvmField
    val state = MutableStateFlow<StoreValue>(UninitializedValue)

    val file: File by lazy {
        val file = produceFile()
        file.absolutePath.let {
            synchronized(activeFilesLock) {
                check(!activeFiles.contains(it)) {
                    "There are multiple DataStores active for the same file: $file. You should " +
                        "either maintain your DataStore as a singleton or confirm that there is " +
                        "no two DataStore's active on the same file (by confirming that the scope" +
                        " is cancelled)."
                }
                activeFiles.add(it)
            }
        }
        file
    }

    /** Handles one queued message (ReadStateCoroutine: a read or an update). */
    private val consumeMessage: suspend (Any?) -> Unit = { message ->
        ReadStateCoroutine(this, message as StoreMessage).run()
    }

    @Suppress("UNCHECKED_CAST")
    private val actor = ScopeHolder(
        scope,
        CallbackHandler(this, 0) as (Throwable?) -> Unit,
        DataStoreCancelHandler as (Any?, Throwable?) -> Unit,
        consumeMessage
    )

    /** The value, read on first collection; a read failure or the end of the store is thrown. */
    val data: Flow<Any?> = flow {
        val current = state.value
        if (current !is ValueData) {
            actor.offer(ReadRequest(current))
        }
        emitAll(
            FlowTransformStore(state, current)
        )
    }

    /** Applies [transform] to the current value, writes the result and returns it. */
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        val ack = CompletableDeferred<Any?>()
        val current = state.value
        actor.offer(UpdateRequest(transform, ack, current, kotlin.coroutines.coroutineContext))
        return ack.await()
    }

    /** Reads the file into [state]; a failure is kept as a FailedValue instead of thrown. */
    suspend fun readValue() {
        try {
            readAndInit()
        } catch (e: Throwable) {
            state.value = FailedValue(e)
        }
    }

    private suspend fun readAndInit() {
        val value = withContext(Dispatchers.IO) { readFromFile() }
        state.value = ValueData(value, value.hashCode())
    }

    private fun readFromFile(): Any? = try {
        FileInputStream(file).use { serializer.readFrom(it) }
    } catch (e: FileNotFoundException) {
        if (file.exists()) throw e
        serializer.defaultValue
    }

    private suspend fun transformAndWrite(transform: suspend (Any?) -> Any?, callerContext: CoroutineContext): Any? {
        val current = state.value as ValueData
        current.checkHashCode()
        val newValue = withContext(callerContext) { transform(current.value) }
        current.checkHashCode()
        return if (current.value == newValue) {
            current.value
        } else {
            writeData(newValue)
            state.value = ValueData(newValue, newValue.hashCode())
            newValue
        }
    }

    private suspend fun writeData(newValue: Any?) = withContext(Dispatchers.IO) {
        file.parentFile?.mkdirs()
        val scratchFile = File(file.absolutePath + SCRATCH_SUFFIX)
        try {
            FileOutputStream(scratchFile).use { stream ->
                serializer.writeTo(newValue, stream)
                stream.fd.sync()
            }
            if (!scratchFile.renameTo(file)) {
                throw IOException("Unable to rename $scratchFile. This likely means that there are multiple instances of DataStore for this file. Ensure that you are only creating a single instance of datastore for this file.")
            }
        } catch (ex: IOException) {
            if (scratchFile.exists()) {
                scratchFile.delete()
            }
            throw ex
        }
    }

    companion object {
        private const val SCRATCH_SUFFIX = ".tmp"

        /** The paths of the files that an active store uses. */
        @JvmField
        val activeFiles = mutableSetOf<String>()

        @JvmField
        val activeFilesLock = Any()

        /**
         * Runs an update request: with a value held it transforms and writes it; after a failed
         * or missing read it reads first when the caller saw that same state, and otherwise
         * fails with the read error. The result or failure goes to the request's completion.
         */
        @JvmStatic
        suspend fun handleUpdate(owner: DataStoreImpl, message: UpdateRequest) {
            message.completion.completeWith(runCatching {
                when (val current = owner.state.value) {
                    is ValueData -> owner.transformAndWrite(message.transform, message.callerContext)
                    is FailedValue, is UninitializedValue -> {
                        if (current === message.lastState) {
                            owner.readAndInit()
                            owner.transformAndWrite(message.transform, message.callerContext)
                        } else {
                            throw (current as FailedValue).error
                        }
                    }
                    is FinalValue -> throw current.error
                }
            })
        }
    }
}

/**
 * The values of a store's state as its data flow gives them: states equal to the one seen at
 * the start are skipped until the store has moved on (unless that state was already final or a
 * value), then each state is unwrapped by MappingFlowCollector kind 0.
 */
private class FlowTransformStore(
    private val state: MutableStateFlow<StoreValue>,
    private val seen: StoreValue
) : Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        state.dropWhile {
            if (seen is ValueData || seen is FinalValue) false else it === seen
        }.collect(MappingFlowCollector(collector, 0))
    }
}
