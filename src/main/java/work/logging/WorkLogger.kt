package work.logging

import androidx.work.Logger

/** WorkManager's logger. */
object WorkLogger {
    @JvmStatic
    fun get(): Logger = Logger.get()
}
