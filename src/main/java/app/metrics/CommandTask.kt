package app.metrics

import android.util.Log

/**
 * One submitted metrics command. A failing command is logged and does not stop the commands
 * after it. [kind] names the executor that queued it (1: the single-thread executor).
 */
class CommandTask(private val command: () -> Unit, @JvmField val kind: Int) : Runnable {
    override fun run() {
        try {
            command()
        } catch (e: Exception) {
            Log.e("MetricsCommand", "command failed", e)
        }
    }
}
