package app.ui

import android.os.Handler
import android.os.Looper
import ru.cyvezo.transport.App

/**
 * A menu event of the menu sheet (DrawerBottomSheet starts it on a thread of its own). It hands
 * [event] to the activity in front (NewMainActivity) on the main thread; with no such activity in
 * front the event is dropped.
 */
class EventRunnable(private val event: Int) : Runnable {
    override fun run() {
        Handler(Looper.getMainLooper()).post {
            val handler = App.currentActivity as? MenuEventHandler ?: return@post
            handler.onMenuEvent(event)
        }
    }
}
