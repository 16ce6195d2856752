/*
 * Shows the sector list passed to the constructor in a RecyclerView and carries its own Hilt-style
 * wiring. generatedComponent creates a ComponentManager lazily under double-checked locking.
 * getContext and ensureContext wrap the host context once, and both onAttach overloads run a
 * once-only injection step after the wrapper exists. The Activity overload also checks that a
 * reattach uses the same activity. View models come from Hilt's default factories wrapped around
 * the fragment default. onCreateView inflates the layout, builds a CardListAdapter over the
 * sectors on a linear layout, sets an item click handler and turns on the options menu.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import dagger.hilt.android.flags.FragmentGetContextFix;
import kotlin.jvm.internal.Intrinsics;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import java.util.List;

import app.callbacks.CallbackHandler;
import component.GeneratedComponentHolder;
import app.di.ComponentManager;
import app.di.FragmentContextWrapper;
import app.ui.adapters.CardListAdapter;
import ru.cyvezo.transport.R;

public final class VirtualCardsListFragment2 extends Fragment implements GeneratedComponentHolder {
    public CardListAdapter adapter;
    public FragmentContextWrapper componentContext;
    public boolean componentContextFlag;
    /**
     * Volatile so a thread that sees the field non-null also sees a fully built manager, which the
     * double-checked read depends on.
     */
    public volatile ComponentManager componentManager;
    /**
     * Guards creation of componentManager.
     */
    public final Object componentLock;
    public boolean injected;
    public RecyclerView recyclerView;
    /**
     * Kept by reference and handed to the adapter in onCreateView.
     */
    public final List sectors;

    public VirtualCardsListFragment2(List list) {
        // A null list throws here.
        Intrinsics.checkNotNullParameter(list, "sectors");
        this.sectors = list;
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The first check skips locking once the manager exists. The second check inside the lock
        // stops two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only when detached and the flag from ensureContext is false.
        if (super.getContext() == null && !this.componentContextFlag) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models resolved through Hilt's factories can be
        // created for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (this.componentContext == null) {
            // The wrapper is built once and reused, which the Activity overload of onAttach relies
            // on.
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.componentContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Both onAttach overloads share this flag, so the component cast runs once.
        if (!this.injected) {
            this.injected = true;
            ((VirtualCardsListComponentMarker) generatedComponent()).getClass();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_virtual_cards_list, viewGroup, false);
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        List sectorList = this.sectors;
        // The adapter wraps the sectors list the fragment was given.
        this.adapter = new CardListAdapter(context, sectorList, 1);
        View findViewById = inflate.findViewById(R.id.cardsList);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        RecyclerView cardsList = this.recyclerView = (RecyclerView) findViewById;
        requireContext();
        // A LinearLayoutManager built this way lays items out vertically.
        cardsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        CardListAdapter p = this.adapter;
        if (p == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView3.setAdapter(p);
        CardListAdapter p1 = this.adapter;
        if (p1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        CallbackHandler callbackHandler = new CallbackHandler(this, 28);
        // Both branches assign the same handler, so every adapter view type gets it.
        switch (p1.viewType) {
            case 0:
                p1.onItemClickListener = callbackHandler;
                break;
            default:
                p1.onItemClickListener = callbackHandler;
                break;
        }
        // Lets the fragment take part in options-menu callbacks.
        setHasOptionsMenu(true);
        return inflate;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Each call clones the inflater around a new wrapper, so views inflated through it get
        // this fragment's component context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper fragmentContextWrapper = this.componentContext;
        // Passes on the first attach, when there is no wrapper, or when the stored wrapper's host
        // is this activity.
        dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper == null || ComponentManager.getHostContext(fragmentContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            ((VirtualCardsListComponentMarker) generatedComponent()).getClass();
        }
    }
}
