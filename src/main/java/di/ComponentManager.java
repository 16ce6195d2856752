package di;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import app.di.ActivityComponentHolder;

import component.GeneratedComponentHolder;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import retained.RetainedComponent;

/**
 * The component manager of a Hilt activity: builds the activity's component, once, from the
 * activity-retained component that {@link ActivityComponentHolder} keeps in the activity's view
 * model store.
 */
public class ComponentManager implements GeneratedComponentHolder {
    protected final Activity activity;

    private final ActivityComponentHolder retainedComponentHolder;

    private volatile Object component;

    private final Object componentLock = new Object();

    public ComponentManager(Activity activity) {
        this.activity = activity;
        this.retainedComponentHolder = new ActivityComponentHolder((ComponentActivity) activity);
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected Object createComponent() {
        if (!(activity.getApplication() instanceof GeneratedComponentHolder)) {
            throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. "
                    + (activity.getApplication() == null
                    ? "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
                    : "Found: " + activity.getApplication().getClass()));
        }
        return EntryPoints.get(retainedComponentHolder.generatedComponent(),
                        ActivityComponentManager.ActivityComponentBuilderEntryPoint.class)
                .activityComponentBuilder()
                .activity(activity)
                .build();
    }

    /** The activity's creation-extras holder, kept by its retained component. */
    public final ExtrasHolder createExtrasHolder() {
        return ((RetainedComponent) retainedComponentHolder.generatedComponent()).extrasHolder;
    }
}
