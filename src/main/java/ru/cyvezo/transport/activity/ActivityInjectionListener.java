package ru.cyvezo.transport.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import component.GeneratedComponentHolder;

import java.lang.reflect.Field;

import ru.cyvezo.transport.ActivityCImpl;

/**
 * The listener each Hilt activity base registers in its constructor (Hilt_XxxActivity's inject()):
 * as soon as the activity has a context, before onCreate, its component is built and its
 * {@code @Inject} members are set, once, guarded by the base's public {@code injected} flag. The
 * kind names the activity: 1 CardWidgetConfigureActivity, 2 CardWidgetShortcutConfigureActivity,
 * 3 FastPayActivity, 4 NewMainActivity, 5 ScanActivity.
 */
public final class ActivityInjectionListener implements OnContextAvailableListener {
    public final GeneratedComponentHolder activity;
    public final int kind;

    public ActivityInjectionListener(GeneratedComponentHolder activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (markInjected()) {
            ((ActivityCImpl) activity.generatedComponent()).injectMembers(activity);
        }
    }

    /** Sets the activity's {@code injected} flag; false if it was already set. */
    private boolean markInjected() {
        try {
            Field injected = activity.getClass().getField("injected");
            synchronized (activity) {
                if (injected.getBoolean(activity)) {
                    return false;
                }
                injected.setBoolean(activity, true);
                return true;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException("Hilt activity kind " + kind + " has no injected flag", e);
        }
    }
}
