/*
 * Runs tasks on an executor and posts their success or error callbacks to the handler's thread,
 * keeping each task paired with its Future in a concurrent set. A callback is skipped once dispose
 * has flagged its task cancelled. After each callback, trim drops pairs whose Future is done or
 * cancelled. dispose flags every tracked task, cancels its Future without interrupting, and clears
 * the set.
 */
package ru.brisarex.geo.mapssdk.async

import android.annotation.SuppressLint
import android.os.Handler
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Реализация запуска задачи в отдельном потоке
 * [executorService] - исполнитель для асинхронного запуска задач
 * [callbackHandler] - обработчик для запуска коллбэков
 */
internal class AsyncRunnerImpl(
    private val executorService: ExecutorService,
    private val callbackHandler: Handler
) : AsyncRunner {

    /**
     * A concurrent set, because runAsync, the posted trim and dispose may touch it from different
     * threads.
     */
    private val disposable = Collections.newSetFromMap<Pair<CancelableTask<*>, Future<*>>>(ConcurrentHashMap())

    inner class CancelableTask<T>(
      private val task: () -> T,
      private val onSuccess: (T) -> Unit,
      private val onError: (Exception) -> Unit
    ) : Runnable {

        val isCancelled = AtomicBoolean(false)

        /**
         * Delivers a result on the callback thread unless the task was cancelled, then drops
         * finished tasks (CancelableTaskRunnable, action 0).
         */
        fun notifySuccess(result: T) {
            if (!isCancelled.get()) {
                onSuccess.invoke(result)
            }
            trim()
        }

        /**
         * Delivers a failure the same way (CancelableTaskRunnable, other actions).
         */
        fun notifyError(error: Exception) {
            if (!isCancelled.get()) {
                onError.invoke(error)
            }
            trim()
        }

        override fun run() {
            try {
                val result = task.invoke()
                // The callback is posted rather than invoked, so it runs on the handler's thread.
                // The cancel flag is checked there because dispose may run between the end of the
                // task and the run of the post.
                callbackHandler.post {
                    if (!isCancelled.get()) {
                        onSuccess.invoke(result)
                    }

                    trim()
                }
            } catch (e: Exception) {
                callbackHandler.post {
                    if (!isCancelled.get()) {
                        onError.invoke(e)
                    }

                    trim()
                }
            }
        }
    }

    override fun <T> runAsync(
        task: () -> T,
        onSuccess: (T) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val cancelableTask = CancelableTask(task, onSuccess, onError)
        val future = executorService.submit(cancelableTask)
        disposable.add(Pair(cancelableTask, future))
    }

    @SuppressLint("NewApi")
    override fun dispose() {
        disposable.forEach {
            it.first.isCancelled.set(true)
            // With false, a running task is not interrupted, so the flag set above is what stops
            // its callbacks.
            it.second.cancel(false)
        }

        disposable.clear()
    }

    private fun trim() {
        disposable.removeAll { it.second.isDone || it.second.isCancelled }
    }
}
