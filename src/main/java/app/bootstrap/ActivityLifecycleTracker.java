package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.vectordrawable.graphics.drawable.g_2;

import push.ActivityCreatedListener;

import y2.l_2;
import y2.p_2;

/**
 * {@link Application.ActivityLifecycleCallbacks} adapter that forwards each
 * lifecycle event to an optional callback; null callbacks are skipped. Only
 * the activity-created callback is supplied, the others stay null.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /** onActivityCreated callback. */
    public final p_2 onCreatedCallback;
    /** onActivityStarted callback, may be null. */
    public final l_2 onStartedCallback;
    /** onActivityResumed callback, may be null. */
    public final l_2 onResumedCallback;
    /** onActivityPaused callback, may be null. */
    public final l_2 onPausedCallback;
    /** onActivityStopped callback, may be null. */
    public final l_2 onStoppedCallback;
    /** onActivitySaveInstanceState callback, may be null. */
    public final p_2 onSaveInstanceStateCallback;
    /** onActivityDestroyed callback, may be null. */
    public final l_2 onDestroyedCallback;

    /** Sets the activity-created callback; all other callbacks stay null. */
    public ActivityLifecycleTracker(ActivityCreatedListener créationCallback) {
        // Only the created callback can be non-null. Every other lifecycle method therefore runs
        // its activity check and returns without invoking anything.
        this.onCreatedCallback = créationCallback;
        this.onStartedCallback = null;
        this.onResumedCallback = null;
        this.onPausedCallback = null;
        this.onStoppedCallback = null;
        this.onSaveInstanceStateCallback = null;
        this.onDestroyedCallback = null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The callback field is read before the activity argument is checked. It is invoked only
        // when non-null.
        p_2 callback = this.onCreatedCallback;
        g_2.t(activity, "activity");
        if (callback != null) {
            // savedInstanceState is passed through unchecked and may be null for a fresh activity.
            callback.invoke(activity, savedInstanceState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // This field is always null, so the invoke branch is never reached here.
        l_2 callback = this.onStartedCallback;
        g_2.t(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        l_2 callback = this.onResumedCallback;
        g_2.t(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        l_2 callback = this.onPausedCallback;
        g_2.t(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        l_2 callback = this.onStoppedCallback;
        g_2.t(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        p_2 callback = this.onSaveInstanceStateCallback;
        g_2.t(activity, "activity");
        // Only this method also checks its Bundle argument, because outState is the one Bundle
        // that has no null case.
        g_2.t(outState, "outState");
        if (callback != null) {
            callback.invoke(activity, outState);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // This field is always null, so destruction events go unhandled.
        l_2 callback = this.onDestroyedCallback;
        g_2.t(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }
}
