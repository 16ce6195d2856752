package ipc;

import androidx.vectordrawable.graphics.drawable.g_2;

import com.vk.push.common.messaging.RemoteMessage;

/**
 * IpcResult variant carrying one received RemoteMessage, stored as passed.
 */
public final class MessageResult extends IpcResult {
    public final RemoteMessage message;

    public MessageResult(RemoteMessage message) {
        g_2.t(message, "message");
        this.message = message;
    }
}
