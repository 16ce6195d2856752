/*
 * Bottom sheet that lists feedback themes with one of them pre-selected. onCreateView inflates the
 * layout, builds an OptionListAdapter from the theme list and the selected id, attaches it to a
 * RecyclerView with a LinearLayoutManager, and sets a CallbackHandler as its click handler. The
 * chosen theme can reach a caller through the callback stored by setOnItemSelected. The rest
 * follows the Hilt fragment pattern: onAttach creates a FragmentContextWrapper once, getContext
 * returns that wrapper, and inject performs the component lookup only on the first attach.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import app.callbacks.CallbackHandler;
import app.ui.adapters.OptionListAdapter;

import java.util.List;

import ru.cyvezo.transport.R;

public final class FeedbackBottomSheet extends BaseBottomSheetFragment {
    /**
     * Not null-checked, unlike themes. It is passed unchanged to the adapter as the pre-selected
     * id.
     */
    public final String selectedThemeId;
    public final List themes;
    public OptionListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Stays null until a caller uses setOnItemSelected.
     */
    public kotlin.jvm.functions.Function1 themeCallback;
    /**
     * Holds dagger's FragmentGetContextFix flag. When true, getContext keeps returning the wrapper
     * even after the fragment's own context becomes null.
     */
    public boolean contextReady;
    public app.di.FragmentContextWrapper contextWrapper7;
    public boolean injected16 = false;

    public FeedbackBottomSheet(String selectedThemeId, int bottomSheetHeight, List themes) {
        super(bottomSheetHeight, false);
        Intrinsics.checkNotNullParameter(themes, "themes");
        this.themes = themes;
        this.selectedThemeId = selectedThemeId;
    }

    @Override
    public final Context getContext() {

        // Before the first attach, the base context is null and contextReady is still false, so
        // this returns null instead of creating a wrapper.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContextWrapper3();
        return contextWrapper7;
    }

    @Override
    public final void inject() {

        // Both onAttach overloads call inject, and this flag keeps the component lookup to the
        // first call.
        if (!injected16) {
            injected16 = true;
            FeedbackComponent generatedComponent = (FeedbackComponent) generatedComponent();
            // Calling getClass throws if the component is null. Nothing is assigned from the
            // component.
            generatedComponent.getClass();
        }
    }

    public final void ensureContextWrapper3() {
        // The wrapper is built only once, and later attaches keep the first wrapper.
        if (contextWrapper7 == null) {
            Context context = super.getContext();
            contextWrapper7 = new app.di.FragmentContextWrapper(context, this);
            // The flag is read from the base context after the wrapper exists.
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper3();
        inject();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the inflated view is returned to the framework rather than
        // added to container here.
        View inflate = inflater.inflate(R.layout.feedback_bottom_sheet, container, false);
        View findViewById = inflate.findViewById(R.id.feedbackBottomSheetRoot);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");

        root = findViewById;
        List list = themes;
        String selectedThemeId = this.selectedThemeId;
        adapter = new OptionListAdapter(selectedThemeId, 0, list);
        View findViewById2 = inflate.findViewById(R.id.themesList);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        RecyclerView recyclerView = this.recyclerView = (RecyclerView) findViewById2;
        // requireContext goes through the overridden getContext, so the layout manager receives
        // the wrapper.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        OptionListAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView2.setAdapter(adapter);
        OptionListAdapter optionListAdapter = this.adapter;
        if (optionListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The CallbackHandler gets this sheet and the code 15 and becomes the adapter's click
        // handler.
        CallbackHandler callback = new CallbackHandler(this, 15);
        int i = optionListAdapter.viewType;
        // Both branches make the same assignment, so viewType does not change the outcome.
        switch (i) {
            case 0:
                optionListAdapter.onItemClick = callback;
                break;
            default:
                optionListAdapter.onItemClick = callback;
                break;
        }
        return inflate;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle instanceState) {

        LayoutInflater inflater = super.onGetLayoutInflater(instanceState);
        // Each call clones the inflater with a new wrapper around it, so views inflated for this
        // sheet get a context bound to this fragment.
        return inflater.cloneInContext(new app.di.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        app.di.FragmentContextWrapper fragmentContextWrapper = contextWrapper7;
        // Throws IllegalStateException if a wrapper already exists and its activity differs from
        // the one now attaching. This happens when the fragment is carried over to a new activity.
        dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper == null || app.di.ComponentManager.findActivity(
                fragmentContextWrapper
        ) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper3();
        inject();
    }

    /** The subject picked in the list, as the feedback form names the callback. */
    public final kotlin.jvm.functions.Function1 getOnItemSelected() {
        // Returns the callback last stored by setOnItemSelected, or null if none was set.
        return themeCallback;
    }

    public final void setOnItemSelected(kotlin.jvm.functions.Function1 callback) {
        themeCallback = callback;
    }
}
