/*
 * IpcResult wrapping one RemoteMessage; the constructor throws if the message is null.
 */
package ipc;

import kotlin.jvm.internal.Intrinsics;

import com.vk.push.common.messaging.RemoteMessage;

public final class MessageResult extends IpcResult {
    public final RemoteMessage message;

    public MessageResult(RemoteMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }
}
