/*
 * Gives a dialog fragment base a wrapped context and performs one-time component injection when
 * attached. getContext and both onAttach overloads go through initContextWrapper, which creates
 * the FragmentContextWrapper once; onGetLayoutInflater instead wraps a new one around each
 * inflater. Both onAttach overloads create the wrapper before calling injectIfNeeded, and the
 * Activity overload rejects attachment to a different activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import app.di.FragmentContextWrapper;
import app.di.ComponentManager;

/** Base fragment that wraps its context and injects its dependencies on attach. */
public abstract class InjectableDialogFragment extends NewsMenuFragment {
    /**
     * Created once from the host context and never replaced afterwards.
     */
    public FragmentContextWrapper componentContextWrapper;
    /**
     * Set from the Hilt flag when the wrapper is created; when true, getContext returns the
     * wrapper even without a host context.
     */
    public boolean usesWrappedContext;
    /**
     * Stops injectIfNeeded from fetching the component twice, since both onAttach overloads call
     * it.
     */
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Without a host context, null is returned unless the wrapped context is in use.
        if (super.getContext() == null && !usesWrappedContext) {
            return null;
        }
        initContextWrapper();
        return componentContextWrapper;
    }

    /**
     * The flag is set before the component lookup, so a lookup that throws is not retried.
     */
    @Override
    public final void injectIfNeeded() {
        if (!injected) {
            injected = true;
            // The casts require the generated component to be a MapOverlay and this instance to be
            // a SettingsFragment; any other subclass throws ClassCastException here.
            MapOverlay component = ( MapOverlay) generatedComponent();
            final InjectableDialogFragment injectableDialogFragment = this;
            app.ui.SettingsFragment settingsFragment = (app.ui.SettingsFragment) injectableDialogFragment;
            component.getClass();
        }
    }

    public final void initContextWrapper() {
        if (componentContextWrapper == null) {
            Context context = super.getContext();
            componentContextWrapper = new FragmentContextWrapper(context, this);
            // The flag is evaluated against the same host context the wrapper was built from.
            usesWrappedContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle outState) {
        LayoutInflater layoutInflter = super.onGetLayoutInflater(outState);
        // Clones the inflater so that views inflated by this fragment see a wrapped context.
        return layoutInflter.cloneInContext(new FragmentContextWrapper(layoutInflter, this));
    }

    // The fragment must not be attached again to a different activity.
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.componentContextWrapper;
        // Passes when no wrapper exists yet or the wrapper's activity is the one being attached;
        // otherwise it throws IllegalStateException before injection runs.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null
                                || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
