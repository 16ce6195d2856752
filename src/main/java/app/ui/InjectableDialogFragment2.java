/*
 * Provides an abstract fragment base that, on attach, wraps its context in a
 * FragmentContextWrapper and runs a one-time injection step. onAttach builds the wrapper through
 * ensureContext before injectIfNeeded, and getContext and onGetLayoutInflater then hand out that
 * wrapped context.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.di.ComponentManager;
import app.di.FragmentContextWrapper;

public abstract class InjectableDialogFragment2 extends HiltBaseFragment2 {
    /**
     * Set on the first injectIfNeeded call so repeated attaches inject at most once.
     */
    public boolean injected13 = false;
    public FragmentContextWrapper layoutContext;
    public boolean rtl;

    /**
     * Returns null only when the framework context is gone and rtl is false; rtl comes from
     * FragmentGetContextFix, so when that fix is disabled the wrapper is still returned after
     * detach.
     */
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.rtl) {
            return null;
        }
        ensureContext();
        return this.layoutContext;
    }

    public final void ensureContext() {
        if (this.layoutContext == null) {
            Context superContext = super.getContext();
            this.layoutContext = new FragmentContextWrapper(superContext, this);
            this.rtl = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void injectIfNeeded() {
        if (!this.injected13) {
            this.injected13 = true;
            DismissCallback component = (DismissCallback) generatedComponent();
            VirtualCardFragment fragment = (VirtualCardFragment) this;
            component.getClass();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    /**
     * Fails when a second attach brings a different activity than the one behind the existing
     * wrapper.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.layoutContext;
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
}
