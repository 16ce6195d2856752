// Stand-in for the RuStore push SDK (ru.rustore.sdk:pushclient), which is not served here:
// only the members the app's MyRuStoreMessagingService overrides. Nothing delivers RuStore pushes
// on this machine; a test drives the callbacks directly.
package ru.rustore.sdk.pushclient.messaging.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import push.PushError
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage

abstract class RuStoreMessagingService : Service() {
    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onDeletedMessages() {}

    open fun onError(errors: List<PushError>) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
