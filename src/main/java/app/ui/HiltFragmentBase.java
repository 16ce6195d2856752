/*
 * Gives a fragment base the Hilt pattern of a wrapped context plus one-time injection. Attaching
 * lazily creates a FragmentContextWrapper around the host context and then injects once.
 * getContext and inflated views both see a wrapper rather than the raw context. The wrapper is
 * created only once, and later attaches must resolve to the same activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.di.ComponentManager;
import app.di.FragmentContextWrapper;

public abstract class HiltFragmentBase extends NewsMenuFragment {
    public boolean wrapperNeeded;
    public FragmentContextWrapper componentContext;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.componentContext;
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public final Context getContext() {
        // Returns null when the fragment is detached, unless the flag recorded at wrapper creation
        // says to keep returning the wrapper.
        if (super.getContext() == null && !this.wrapperNeeded) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override
    public final void injectIfNeeded() {
        // Guarded by the injected flag, so repeated onAttach calls inject only once.
        if (!this.injected) {
            this.injected = true;
            CardFragmentComponent component = (CardFragmentComponent) generatedComponent();
            FaqFragment faqFragment = (FaqFragment) this;
            component.getClass();
        }
    }

    /**
     * Creates the wrapper only the first time; nothing in this class resets either field
     * afterwards.
     */
    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.wrapperNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }
}
