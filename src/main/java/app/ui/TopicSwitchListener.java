/*
 * Switch listener for notification settings that are stored per region group. In mode 0 it
 * subscribes to or unsubscribes from the region's news topic through FirebaseMessaging, and on
 * unsubscribe also through PushTopicManager. It then saves the prf-push-news flag and mirrors it
 * in SettingsStore.pushNewsEnabled. Any other mode saves the prf-push-notification flag and clears
 * two cached values in DeviceUtils.
 */
package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import app.common2.DeviceUtils;
import app.common2.SettingsStore;
import app.common2.SettingsStore2;
import app.core.AppCore;
import app.ui2.PreferenceStore;
import app.push.PushTopicManager;

import com.google.firebase.messaging.FirebaseMessaging;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class TopicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Only 0 has its own case; every other value takes the default branch.
     */
    public final int mode;

    public TopicSwitchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            case 0: {
                int stability = NotificationsFragment.STABILITY;
                SettingsStore2 settingsStore2 = SettingsStore.store;
                try {
                    // Every preference read and write uses the group name derived from the current
                    // SettingsStore.regionGroup, so the topic and the flags belong to that region.
                    if (!checked) {
                        AppCore appCore = App.lock;
                        SettingsKeys settingsKeys = SettingsKeys.INSTANCE;
                        String topic = PreferenceStore.getString(settingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "topic-notification", "");
                        // An empty or missing topic skips the messaging calls, but the
                        // prf-push-news flag is still saved below.
                        if (topic != null && topic.length() != 0) {
                            FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                            // The topic is read again from the same key and group, so it matches
                            // the value just checked unless the store changes between the two
                            // reads.
                            String topicToLeave = PreferenceStore.getString(settingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "topic-notification", "");
                            Intrinsics.checkNotNull(topicToLeave);
                            firebaseMessaging.unsubscribeFromTopic(topicToLeave);
                            // This inner catch keeps a PushTopicManager failure from skipping the
                            // preference write, which the outer catch would jump past.
                            try {
                                String rustoreTopic = PreferenceStore.getString(settingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "topic-notification-rustore", "");
                                Intrinsics.checkNotNull(rustoreTopic);
                                PushTopicManager.unsubscribe(rustoreTopic);
                            } catch (Exception unused) {
                            }
                        }
                    } else {
                        AppCore appCore = App.lock;
                        SettingsKeys settingsKeys2 = SettingsKeys.INSTANCE;
                        String topic = PreferenceStore.getString(settingsKeys2.getRegionalSettingsGroupName(SettingsStore.regionGroup), "topic-notification", "");
                        // Subscribing goes only through FirebaseMessaging; the
                        // topic-notification-rustore key is read only on the unsubscribe path.
                        if (topic != null && topic.length() != 0) {
                            FirebaseMessaging firebaseMessaging2 = FirebaseMessaging.getInstance();
                            String topicToJoin = PreferenceStore.getString(settingsKeys2.getRegionalSettingsGroupName(SettingsStore.regionGroup), "topic-notification", "");
                            Intrinsics.checkNotNull(topicToJoin);
                            firebaseMessaging2.subscribeToTopic(topicToJoin);
                        }
                    }
                    // Reached only if no exception escaped the topic calls; otherwise the outer
                    // catch skips both the saved flag and the in-memory copy.
                    PreferenceStore.putBoolean(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(SettingsStore.regionGroup), "prf-push-news", checked);
                    SettingsStore.pushNewsEnabled = checked;
                } catch (Exception unused) {
                }
                return;
            }
            default: {
                int stability = NotificationsFragment.STABILITY;
                SettingsStore2 settingsStore2 = SettingsStore.store;
                // This branch touches no topics and has no try, so an exception from the store
                // propagates to the caller.
                PreferenceStore.putBoolean(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(SettingsStore.regionGroup), "prf-push-notification", checked);
                // Both DeviceUtils values are reset to null on every toggle in this mode, whether
                // the switch turned on or off.
                DeviceUtils.lastPhoneCode = null;
                DeviceUtils.lastPayload = null;
                return;
            }
        }
    }
}
