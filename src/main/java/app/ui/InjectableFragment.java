/*
 * Base fragment that supplies a wrapped context and runs injection once on attach, following
 * Hilt's fragment pattern. getContext and both onAttach overloads share one
 * FragmentContextWrapper. That wrapper is created lazily from the fragment's base context and kept
 * for the life of the instance. onGetLayoutInflater builds a separate wrapper around the inflater
 * each time it is called.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.ComponentManager;
import app.di.FragmentContextWrapper;

public abstract class InjectableFragment extends NewsMenuFragment implements InjectedFragment {
    public boolean contextWrapped;
    public FragmentContextWrapper contextWrapper;
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Returns null only when there is no base context and the stored FragmentGetContextFix
        // flag is false. Otherwise the cached wrapper is returned, creating it first if needed.
        if (super.getContext() == null && !this.contextWrapped) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final void injectIfNeeded() {
        // Both attach overloads call this method, so the flag limits it to one run per instance.
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentComponent component = (FragmentComponent) generatedComponent();
        InjectedFragment fragment = (InjectedFragment) this;
        component.getClass();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            // The flag is read once, when the wrapper is first built, and getContext consults it
            // from then on.
            this.contextWrapped = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // Throws IllegalStateException if an earlier wrapper was built around a different activity
        // than the one now attaching.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || ComponentManager.unwrap(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
