package ru.cyvezo.transport

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import app.ui.HomeFragment
import app.ui.NewsDetailFragment
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.utils.MyFirebaseMessagingService

/**
 * A news push that Firebase delivers while the app is closed becomes a notification; its tap
 * starts the app on the news item. An order push while home is shown is the main screen's order
 * message.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aNewsPushOpensItsItem() {
        AppScreen.signUp("push@example.com")
        val app = RuntimeEnvironment.getApplication()
        val messaging = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(MyFirebaseMessagingService::class.java.name, messaging.single().serviceInfo.name)
        val push = RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "News", "gcm.n.body" to "Card price", "nid" to "3"))
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(push)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Card price", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(NewMainActivity::class.java, tap).setup().get()
        assertTrue(AppScreen.runUntil(20_000) {
            AppScreen.fragments(activity).any { it is NewsDetailFragment } && AppScreen.pageHolds(activity, "The price of a new card stays the same next year.")
        })

        // An order push while home is shown slides in the main screen's order message.
        activity.navigationBar.selectedItemId = R.id.navigationHome
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).lastOrNull() is HomeFragment })
        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Order", "gcm.n.body" to "Ready", "oid" to "5", "number" to "1234567890")))
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).any { it.startsWith("Order 5 for card ") } })
    }
}
