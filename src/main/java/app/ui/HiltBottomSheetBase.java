/*
 * Serves as an abstract Hilt base over NewsMenuFragment. On attach it lazily creates a component
 * context wrapper and runs injection once, and it exposes that wrapper both through getContext and
 * through the inflater returned by onGetLayoutInflater. onAttach(Activity) adds a state check that
 * rejects reattachment to a different activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltBottomSheetBase extends NewsMenuFragment {
    public ContextWrapper componentContextWrapper;
    public boolean hasWrappedContext;
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Null only when the base context is gone and the flag recorded at wrapper creation is
        // false; in all other cases the wrapper is returned.
        if (super.getContext() == null && !hasWrappedContext) {
            return null;
        }
        initComponentContext();
        return componentContextWrapper;
    }

    public final void initComponentContext() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * injected flips to true before the casts, so a repeated call is a no-op even after a failure.
     * The cast to OperationsListFragment throws ClassCastException for any other subclass.
     */
    @Override
    public final void injectIfNeeded() {
        if (!injected) {
            injected = true;
            MarkerThree component = (MarkerThree) generatedComponent();
            OperationsListFragment fragment = (OperationsListFragment) this;
            component.getClass();
        }
    }

    /**
     * super must run first so that the base context exists when the wrapper is built.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentContextWrapper = this.componentContextWrapper;
        // A wrapper left over from an earlier attach must belong to this same activity, or the
        // state check throws.
        dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectIfNeeded();
    }
}
