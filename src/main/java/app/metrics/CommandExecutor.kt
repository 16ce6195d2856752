package app.metrics

import java.util.concurrent.Future

/** Runs the metrics SDK's commands off the caller's thread, in submission order. */
interface CommandExecutor {
    fun submitCommand(command: () -> Unit): Future<*>
}
