/*
 * Bundles small deferred operations into one zero-argument function whose kind, fixed at
 * construction, picks the operation and decides how target and extra are cast. invoke returns a
 * value for kinds 0, 1 and 4 and for any kind not listed. Kind 8 returns null when its handler is
 * null and Unit otherwise, and the remaining kinds go through perform and yield Unit. perform
 * handles kinds 2, 3, 5, 6 and 7 by name, and its default branch serves kind 9. A target or extra
 * of the wrong type for its kind fails with ClassCastException.
 */
package app.storage

import android.content.Context
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.view.ViewGroup
import app.storage.TransitionCompleteRunnable as r_2
import app.storage.TransitionEffect as o_2
import com.vk.push.common.Logger
import com.vk.push.core.ipc.BaseIPCClient
import app.async.task.Completer
import app.async.task.CompletionListener
import app.async.task.ExecutorCompletionListener
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import preferences.PreferencesFileSpec
import push.SdkModeHandler
import service.ServiceExtensions
import work.controllers.ConstraintCheck as TrackedController
import work.trackers.TrackerListener

class DeferredAction(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val context = target as Context
                return invoke_0_impl(context, extra as String)
            }
            1 -> {
                val context = target as Context
                return invoke_1_impl(context, extra as PreferencesFileSpec)
            }
            2 -> perform()
            3 -> perform()
            4 -> run {
                val client = target as Logger
                return client.createLogger((extra as BaseIPCClient).logTag)
            }
            5 -> perform()
            6 -> perform()
            7 -> perform()
            8 -> {
                val routerOptional = target as ((Throwable) -> Any?)?
                if (routerOptional == null) {
                    return null
                }
                // The handler's own result is dropped, so a non-null handler still leads to Unit.
                routerOptional.invoke(extra as Throwable)
            }
            9 -> perform()
            else -> {
                val logger = target as Logger
                return logger.createLogger(extra as SdkModeHandler)
            }
        }
        return Unit
    }

    private fun invoke_0_impl(context: Context, fileName: String): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(fileName, 0)
    }

    private fun invoke_1_impl(context: Context, config: PreferencesFileSpec): File {
        // A spec named settings gives filesDir/datastore/settings.preferences_pb under the
        // application context.
        val fileName = config.name + ".preferences_pb"
        return File(
            context.applicationContext.filesDir,
            "datastore/" + fileName
        )
    }

    fun perform() {
        when (kind) {
            2 -> run {
                val wrapper = target as o_2
                wrapper.f.d(wrapper.q!!, r_2(4, wrapper, extra as ViewGroup))
            }
            3 -> {
                val tracker = (target as TrackedController).tracker
                val listener = extra as TrackerListener
                // Detach the listener; once none are left the tracker is notified
                synchronized(tracker.lock) {
                    // remove is false for a listener that was not attached, so onNoListeners fires
                    // only on the removal that empties the set. Holding tracker.lock keeps that
                    // check and removal atomic against other callers using the same lock.
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.onNoListeners()
                    }
                }
            }
            5 -> {
                // The connection is read from the ObjectRef when this runs, not when the action
                // was built.
                ServiceExtensions.unbindSafely(target as Context, (extra as Ref.ObjectRef<*>).element as ServiceConnection)
            }
            6 -> {
                val router = target as CompletionListener
                router.onComplete(extra as Throwable)
            }
            7 -> {
                (target as ExecutorCompletionListener).listener.onComplete(extra as Throwable)
            }
            else -> {
                val completer = target
                // Any Throwable from the function, Errors included, fails the Completer instead of
                // escaping perform.
                try {
                    (completer as Completer).complete((extra as Function0<*>).invoke())
                } catch (e: Throwable) {
                    (completer as Completer).fail(e)
                }
            }
        }
    }
}
