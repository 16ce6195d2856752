/*
 * Forwards Android activity lifecycle events to Kotlin function callbacks held in final fields.
 * Each handler copies its field into a local, checks that the activity (and outState for
 * save-state) is non-null, and then calls the callback if one is set. The constructor fills only
 * the created callback. Because every other field is final and null, those handlers do nothing
 * beyond the parameter checks.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import push.ActivityCreatedListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * {@link Application.ActivityLifecycleCallbacks} adapter that forwards each
 * lifecycle event to an optional callback; null callbacks are skipped. Only
 * the activity-created callback is supplied, the others stay null.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /** onActivityCreated callback. */
    public final Function2 onCreatedCallback;
    /** onActivityStarted callback, may be null. */
    public final Function1 onStartedCallback;
    /** onActivityResumed callback, may be null. */
    public final Function1 onResumedCallback;
    /** onActivityPaused callback, may be null. */
    public final Function1 onPausedCallback;
    /** onActivityStopped callback, may be null. */
    public final Function1 onStoppedCallback;
    /** onActivitySaveInstanceState callback, may be null. */
    public final Function2 onSaveInstanceStateCallback;
    /** onActivityDestroyed callback, may be null. */
    public final Function1 onDestroyedCallback;

    /** Sets the activity-created callback; all other callbacks stay null. */
    public ActivityLifecycleTracker(ActivityCreatedListener créationCallback) {
        // Storing the listener in a Function2 field means it must implement Function2. It is
        // called with the activity and the possibly null savedInstanceState bundle.
        this.onCreatedCallback = créationCallback;
        // These fields are final and set to null here, so onActivityStarted through
        // onActivityDestroyed can never call anything for the life of this object.
        this.onStartedCallback = null;
        this.onResumedCallback = null;
        this.onPausedCallback = null;
        this.onStoppedCallback = null;
        this.onSaveInstanceStateCallback = null;
        this.onDestroyedCallback = null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is passed through as is. It is null on a fresh creation and holds a
        // bundle when the activity is being recreated.
        Function2 callback = this.onCreatedCallback;
        // The activity check runs before the null test on the callback, so a null activity throws
        // even in handlers that have no callback.
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (callback != null) {
            callback.invoke(activity, savedInstanceState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Function1 callback = this.onStartedCallback;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Function1 callback = this.onResumedCallback;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Function1 callback = this.onPausedCallback;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Function1 callback = this.onStoppedCallback;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Function2 callback = this.onSaveInstanceStateCallback;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Unlike savedInstanceState in onActivityCreated, outState must be non-null here, or the
        // check throws before any callback runs.
        Intrinsics.checkNotNullParameter(outState, "outState");
        if (callback != null) {
            callback.invoke(activity, outState);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Function1 callback = this.onDestroyedCallback;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (callback != null) {
            callback.invoke(activity);
        }
    }
}
