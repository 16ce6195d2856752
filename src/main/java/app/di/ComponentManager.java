package app.di;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import component.GeneratedComponentHolder;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * The component manager of a Hilt fragment (Hilt's FragmentComponentManager): builds the
 * fragment's component, once, from its activity's component. The statics find the activity
 * behind a fragment's wrapped context, under the names the fragments call.
 */
public class ComponentManager implements GeneratedComponentHolder {
    private volatile Object component;
    private final Object componentLock = new Object();
    private final Fragment fragment;

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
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

    private Object createComponent() {
        Preconditions.checkNotNull(fragment.getHost(), "Hilt Fragments must be attached before creating the component.");
        Preconditions.checkState(fragment.getHost() instanceof GeneratedComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                fragment.getHost().getClass());
        return EntryPoints.get(fragment.getHost(), FragmentComponentManager.FragmentComponentBuilderEntryPoint.class)
                .fragmentComponentBuilder()
                .fragment(fragment)
                .build();
    }

    /** The activity behind {@code context}, unwrapping context wrappers. */
    public static Context findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof android.app.Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public static Context unwrap(Context context) {
        return findActivity(context);
    }

    public static Context getHostContext(Context context) {
        return findActivity(context);
    }
}
