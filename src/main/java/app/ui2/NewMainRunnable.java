/*
 * Runs one of three NewMainActivity actions, chosen by a type code. Type 0 hides the operation
 * notification view, and type 1 clears the settings mode and the review-pending flag, then
 * finishes the task. Every other code resets backPressedOnce to false.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.common2.DeviceUtils;
import app.common2.SettingsStore;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class NewMainRunnable implements Runnable {
    public final int type;
    public final NewMainActivity activity;

    public NewMainRunnable(NewMainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.type;
        NewMainActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    try {
                        View view = activity.operationNotificationView;
                        // An uninitialized view throws here, and the catch turns that into a
                        // no-op.
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("operationMessage");
                            throw null;
                        }
                        // 8 is View.GONE, so the view is hidden and takes no layout space.
                        view.setVisibility(8);
                    } catch (Exception e) {}
                    return;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The statics are cleared before finishAffinity, which finishes this activity
                    // and those below it in the task with the same affinity.
                    SettingsStore.mode = null;
                    try {
                        DeviceUtils.reviewWritePending = false;
                    } catch (Exception e) {}
                    activity.finishAffinity();
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Covers type 2 and any other unlisted code.
                    activity.backPressedOnce = false;
                    return;
                }
        }
    }
}
