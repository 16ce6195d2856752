/*
 * Push-messaging service callbacks: onError prints one stack trace per reported error, while new
 * messages and new tokens only read App.lock into a local variable.
 */
package ru.cyvezo.transport.utils;

import app.core.AppCore;

import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import push.PushError;

import ru.cyvezo.transport.App;
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

public final class MyRuStoreMessagingService extends RuStoreMessagingService {
    private static final String TAG = "Intent EXTRAS";

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        AppCore core = App.lock;
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        try {
            AppCore core = App.lock;
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(List errors) {
        Intrinsics.checkNotNullParameter(errors, "errors");
        // Each element is cast to PushError, so a list holding any other type throws
        // ClassCastException partway through the loop. An empty list prints nothing.
        Iterator iterator = errors.iterator();
        while (iterator.hasNext()) {
            ((PushError) iterator.next()).printStackTrace();
        }
    }
}
