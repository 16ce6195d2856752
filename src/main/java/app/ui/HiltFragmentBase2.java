/*
 * Abstract base that adds Hilt context and injection handling to a NewsMenuFragment. On attach it
 * wraps the base context once in a FragmentContextWrapper, which getContext then returns, and it
 * performs the component lookup only once. onGetLayoutInflater gives each inflater its own fresh
 * wrapper. Both onAttach overloads run the same two steps in the same order: first the wrapper,
 * then injection.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentBase2 extends NewsMenuFragment {
    /**
     * When true, getContext keeps returning the wrapper after the base context becomes null.
     */
    public boolean contextReady;
    public app.di.FragmentContextWrapper contextWrapper6;
    public boolean injected14 = false;

    @Override
    public final Context getContext() {
        // Returns null only when the base context is null and contextReady is false, as before the
        // first attach.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper6;
    }

    @Override
    public final void injectIfNeeded() {
        // Both onAttach overloads call this, and the flag keeps the lookup to the first call.
        if (!injected14) {
            injected14 = true;
            PlainMarkerCallback generatedComponent = (PlainMarkerCallback) generatedComponent();
            // The cast throws ClassCastException, so a subclass that is not a NewsListFragment
            // fails on its first attach.
            NewsListFragment fragment = (NewsListFragment) this;
            generatedComponent.getClass();
        }
    }

    public final void ensureContextWrapper() {
        // The wrapper is built once, and later attaches keep it.
        if (contextWrapper6 == null) {
            Context context = super.getContext();
            contextWrapper6 = new app.di.FragmentContextWrapper(context, this);
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle instanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(instanceState);
        // Each call wraps in a new app.di.FragmentContextWrapper rather than the cached contextWrapper6.
        return inflater.cloneInContext(new app.di.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        app.di.FragmentContextWrapper fragmentContextWrapper = contextWrapper6;
        // Throws IllegalStateException if an earlier wrapper belongs to a different activity than
        // the one now attaching.
        dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper == null || app.di.ComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
