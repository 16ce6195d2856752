/*
 * Base fragment that wires Hilt injection into the fragment lifecycle. On attach, it wraps the
 * base context in a FragmentContextWrapper and then injects once. The component is built lazily
 * under a lock. getContext, the layout inflater and the view model factory all go through the
 * wrapper or Hilt. The activity check makes a second attach to a different activity fail.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public class HiltBaseFragment2 extends androidx.fragment.app.Fragment implements component.GeneratedComponentHolder {
    public app.di.FragmentContextWrapper contextWrapper;
    public boolean contextInjected;
    /**
     * Being volatile, together with the second null check inside the componentLock block, makes
     * this lazy creation double-checked, so concurrent callers share one component.
     */
    public volatile app.di.FragmentComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new app.di.FragmentComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context and contextInjected is false; otherwise
        // it builds the wrapper on demand and returns it.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new app.di.FragmentContextWrapper(super.getContext(), this);
            // Only the first call builds the wrapper; contextInjected is taken from Hilt's flag
            // for the fragment getContext fix.
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNeeded() {
        // The injected flag makes injection happen once, even though both onAttach overloads call
        // this method.
        if (!injected) {
            injected = true;

            ((FragmentInjector2) generatedComponent()).getClass();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    // Inflated views get the fragment's context wrapper as their context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(
                new app.di.FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null
                        || app.di.FragmentComponentManager.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initContextWrapper();
        injectIfNeeded();
    }
}
