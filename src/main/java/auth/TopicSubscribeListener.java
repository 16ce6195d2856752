/*
 * Records a topic name in the settings store once a subscription attempt succeeds, using one
 * object for two callback styles: a Play Services Task completion and the app's own success and
 * failure listeners. Both success paths write the topic into the regional settings group chosen by
 * RegionSettings.regionGroup, under "topic-notification" for a completed Task and
 * "topic-notification-rustore" for onSuccess. A failed task and onFailure write nothing, so any
 * topic stored earlier remains.
 */
package auth;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.async.task.FailureListener;
import app.async.task.SuccessListener;

import app.common2.RegionSettings;

import app.ui2.SettingsStore;

import kotlin.Unit;

import ru.cyvezo.transport.utils.SettingsKeys;

public final class TopicSubscribeListener implements OnCompleteListener<Void>, SuccessListener, FailureListener {

    /**
     * Topic name captured at construction; every callback writes or reports this same value.
     */
    public final String notification;

    public TopicSubscribeListener(String notification) {
        this.notification = notification;
    }

    @Override
    public final void onComplete(Task task) {
        String notification = this.notification;
        // Each callback checks the captured topic and its argument first, throwing before any
        // store write if either is null.
        Intrinsics.checkNotNullParameter(notification, "$notification");
        Intrinsics.checkNotNullParameter(task, "task");

        // Only a successful task stores the topic; a failed one leaves whatever value the key
        // already held.
        if (task.isSuccessful()) {
            SettingsStore.put(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(RegionSettings.regionGroup), "topic-notification", notification);

            String msg = "TOPIC " + notification + " SUBSCRIBE";
            Intrinsics.checkNotNullParameter(msg, "msg");
        } else {
            String msg = "TOPIC " + notification + " SUBSCRIBE FAIL";
            Intrinsics.checkNotNullParameter(msg, "msg");
        }
    }

    @Override
    public final void onFailure(Throwable result) {
        String notification = this.notification;
        Intrinsics.checkNotNullParameter(notification, "$notification");
        Intrinsics.checkNotNullParameter(result, "result");

        String msg = "TOPIC " + notification + " SUBSCRIBE FAIL";
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    @Override
    public final void onSuccess(Object result) {
        // A non-Unit result throws ClassCastException here; null passes the cast but fails the
        // check below.
        Unit unit = (Unit) result;
        String notification = this.notification;
        Intrinsics.checkNotNullParameter(notification, "$notification");
        Intrinsics.checkNotNullParameter(unit, "result");

        // This key differs from the one onComplete writes, so the two callback sources keep
        // separate stored topics.
        SettingsStore.put(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(RegionSettings.regionGroup), "topic-notification-rustore", notification);

        String msg = "TOPIC " + notification + " SUBSCRIBE";
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
