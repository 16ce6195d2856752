/*
 * Turns incoming push messages into either a system notification or an in-app reaction in the main
 * activity. onMessageReceived reads optional nid, oid and number fields from the data map. When
 * nid is set and NewMainActivity is current, it asks that activity to show the news for nid. Then,
 * only if the message carries a notification payload, it chooses between the activity's
 * showOperationNotification and showNotification. showNotification posts on a high-importance
 * channel, with a tap intent that carries the same fields back to NewMainActivity, and onNewToken
 * stores each new registration token in SettingsStore.
 */
package ru.cyvezo.transport.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import app.common2.SettingsStore
import androidx.core.content.ContextCompat

class MyFirebaseMessagingService : FirebaseMessagingService() {

    fun showNotification(
        text: String, title: String,
        nid: Int?, oid: Int?, number: String,
    ) {
        val channelId = "sityexport_channel"
        val channelName = "Transit Notifications"
        // Seconds since the epoch, reduced modulo Int.MAX_VALUE: for example 1,700,000,000,123 ms
        // gives 1,700,000,000 s, which is below Int.MAX_VALUE and so stays unchanged. The same
        // value is the PendingIntent request code, so notifications posted in different seconds
        // get separate intents.
        val notificationId = (Date().time / 1000L % Int.MAX_VALUE).toInt()

        // Only fields that are present are added as extras, so the activity can tell a missing nid
        // or oid from a real value. CLEAR_TOP closes any activities above an existing
        // NewMainActivity in the task instead of stacking a new copy.
        val pending = Intent(this, NewMainActivity::class.java).let {
            if (nid != null) it.putExtra("nid", nid)
            if (oid != null) it.putExtra("oid", oid)
            if (number.isNotEmpty()) it.putExtra("number", number)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // ONE_SHOT lets the intent fire only once, and IMMUTABLE fixes the extras; from API 31
            // Android requires every PendingIntent to declare its mutability.
            PendingIntent.getActivity(
                this, notificationId, it,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE,
            )
        }

        val pushNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val NOTIFICATION_CHANNEL_ID = channelId
        val notificationBuilder =
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
                setSmallIcon(R.drawable.ic_notification)
                setColor(ContextCompat.getColor(App.appContext, R.color.notificationIconColor))
                setContentTitle(title)
                setContentText(text)
                setAutoCancel(true)
                setStyle(NotificationCompat.BigTextStyle().bigText(text))
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setSound(pushNotificationSound)
                setContentIntent(pending)
            }


        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
            // Channels exist only from API 26. Creating a channel with an existing id leaves it
            // unchanged, so repeating this before every notify just makes sure the channel exists
            // when posting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH))
            }
            notify(notificationId, notificationBuilder.build())
        }

    }

    /**
     * Any exception in the body, such as toInt on a non-numeric nid or oid, is caught and ends
     * handling with nothing more shown. Steps already taken, such as a launched showNews, are not
     * undone.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            var nid: Int? = null
            var oid: Int? = null
            var number = ""
            // A field counts only if it is present and non-empty. nid is parsed first, so it stays
            // set even if oid later fails to parse.
            if (remoteMessage.data.containsKey("nid") && remoteMessage.data["nid"] != null && remoteMessage.data["nid"]!!.isNotEmpty()) {
                nid = remoteMessage.data["nid"]!!.toInt()
                val ac = App.currentActivity
                if (ac is NewMainActivity) {
                    // Copied to a val so the coroutine captures a non-null Int. This runs whether
                    // or not the message has a notification payload, and lifecycleScope cancels
                    // the call if the activity is destroyed.
                    val newsId: Int = nid
                    ac.lifecycleScope.launch { ac.showNews(willOpen = newsId) }
                }
            }


            if (remoteMessage.data.containsKey("oid") && remoteMessage.data["oid"] != null && remoteMessage.data["oid"]!!.isNotEmpty()) {
                oid = remoteMessage.data["oid"]!!.toInt()
            }

            if (remoteMessage.data.containsKey("number") && remoteMessage.data["number"] != null && remoteMessage.data["number"]!!
                    .isNotEmpty()
            ) {
                number = remoteMessage.data["number"]!!
            }

            // Check if message contains a notification payload.
            if (remoteMessage.notification != null) {
                // The in-app path needs a current activity, a non-empty number, a NewMainActivity
                // and App.isNetworkAllowed. If any of these fails, a system notification is posted
                // instead.
                if (App.currentActivity != null && number.isNotEmpty()) {
                    if (App.currentActivity is NewMainActivity && App.isNetworkAllowed) {
                        // When the home fragment is visible or a card operation is active, the
                        // activity shows the operation itself and no system notification is
                        // posted.
                        if ((App.currentActivity as NewMainActivity).homeFragment?.isVisible == true || (App.currentActivity as NewMainActivity).isCardOperationActive()) {
                            (App.currentActivity as NewMainActivity).showOperationNotification(
                                number, oid,
                            )
                        } else {
                            // A system notification is posted only when both body and title are
                            // non-null; a payload missing either produces nothing.
                            remoteMessage.notification!!.body?.also {
                                remoteMessage.notification!!.title?.also { t ->
                                    showNotification(
                                        it,
                                        t, nid, oid, number,
                                    )
                                }
                            }
                        }
                    } else {
                        remoteMessage.notification!!.body?.also {
                            remoteMessage.notification!!.title?.also { t ->
                                showNotification(it, t, nid, oid, number)
                            }
                        }
                    }
                } else {
                    remoteMessage.notification!!.body?.also {
                        remoteMessage.notification!!.title?.also { t ->
                            showNotification(it, t, nid, oid, number)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try {
            // Each new token overwrites the stored value, and a failure while storing is ignored.
            SettingsStore.emptyText = token
        } catch (ignored: Exception) {
        }
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
