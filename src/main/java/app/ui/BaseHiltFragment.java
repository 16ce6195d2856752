/*
 * Same wiring as the dialog base, for an ordinary fragment. It lazily wraps the host context in a
 * FragmentContextWrapper and runs a once-only injection step from either onAttach overload. A
 * repeat attach must come from the same activity. getContext returns the wrapper, and
 * onGetLayoutInflater clones the inflater around a new wrapper.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.di.ComponentManager;
import app.di.FragmentContextWrapper;

public abstract class BaseHiltFragment extends BaseFragment {
    public FragmentContextWrapper componentContext;
    public boolean componentContextFlag;
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Null is returned only when there is no host context and the flag from ensureContext is
        // false. Otherwise the wrapper is created if needed and returned.
        if (super.getContext() == null && !this.componentContextFlag) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public final void injectIfNeeded() {
        // Setting the flag first keeps the generated-component lookup to a single run per
        // instance.
        if (!this.injected) {
            this.injected = true;
            HiltFragmentComponentMarker component = (HiltFragmentComponentMarker) generatedComponent();
            MapFragment fragment = (MapFragment) this;
            component.getClass();
        }
    }

    public final void ensureContext() {
        if (this.componentContext == null) {
            // Created on first need and never replaced, so every later getContext returns this
            // same object.
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.componentContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return result.cloneInContext(new FragmentContextWrapper(result, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper fragmentContextWrapper = this.componentContext;
        boolean z = true;
        // Fails the state check when an existing wrapper's host differs from the new activity. A
        // null wrapper means this is the first attach.
        if (fragmentContextWrapper != null && ComponentManager.getHostContext(fragmentContextWrapper) != activity) {
            z = false;
        }
        dagger.hilt.internal.Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
}
