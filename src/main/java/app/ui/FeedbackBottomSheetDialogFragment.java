/*
 * Shows a Hilt-aware bottom sheet listing feedback cards so one can be picked. On attach it wraps
 * the base context in a Hilt component wrapper once and runs injection once; getContext and
 * onGetLayoutInflater then hand out that wrapper, so views inflated by this sheet see the
 * component context. onCreateView inflates the sheet and sets the toolbar title from a string
 * resource. It then binds a FeedbackCardsAdapter over the cards to a vertical RecyclerView and
 * installs a CallbackHandler for this fragment as the adapter's onItemClick.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import dagger.hilt.android.flags.FragmentGetContextFix;
import kotlin.jvm.internal.Intrinsics;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import java.util.List;

import app.callbacks.CallbackHandler;
import app.ui.adapters.FeedbackCardsAdapter;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.R;

public final class FeedbackBottomSheetDialogFragment extends BaseBottomSheetFragment {
    public FeedbackCardsAdapter adapter;
    public final List cards;
    /**
     * Wrapper built lazily around the base context; it stays null until initComponentContext runs.
     */
    public ContextWrapper componentContext;
    public Function1 dialogCallback;
    /**
     * Set at the same moment as the wrapper; when true, getContext keeps returning the wrapper
     * even after the base context has gone.
     */
    public boolean hasWrappedContext;
    public boolean injected = false;
    public RecyclerView recyclerView;

    /**
     * A null card list fails the Kotlin not-null check at once, before the sheet is ever shown.
     */
    public FeedbackBottomSheetDialogFragment(final List cards, final int height) {
        super(height, false);
        Intrinsics.checkNotNullParameter(cards, "cardList");
        this.cards = cards;
    }

    /**
     * Returns null only when the base context is null and hasWrappedContext is false. Otherwise it
     * makes sure the wrapper exists and returns it; for example, after detach with the flag true,
     * the wrapper created at attach is returned.
     */
    @Override
    public final Context getContext() {
        ContextWrapper componentContext;
        if (super.getContext() == null && !this.hasWrappedContext) {
            componentContext = null;
        }
        else {
            this.initComponentContext();
            componentContext = this.componentContext;
        }
        return componentContext;
    }

    /**
     * The flag is set before the component is fetched, so a second call does nothing even if the
     * first one threw. The cast requires the generated component to implement
     * FeedbackSheetComponent.
     */
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            ((FeedbackSheetComponent) generatedComponent()).getClass();
        }
    }

    /**
     * Creates the wrapper only once; later calls leave both fields untouched, so the first context
     * seen decides them.
     */
    public final void initComponentContext() {
        if (this.componentContext == null) {
            final Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            this.hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The base attach has to run first so that super.getContext() is available when the wrapper is
     * built; injection follows.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initComponentContext();
        this.inject();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View view = layoutInflater.inflate(R.layout.feedback_bottom_sheet, viewGroup, false);
        final View sheetRoot = view.findViewById(R.id.feedbackBottomSheetRoot);
        Intrinsics.checkNotNullExpressionValue(sheetRoot, "findViewById(...)");
        this.root = sheetRoot;
        final View toolbar = view.findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "findViewById(...)");
        ((TextView)toolbar).setText(this.getResources().getString(R.string.feedbackSelectCard));
        this.adapter = new FeedbackCardsAdapter(this.cards);
        final View themesList = view.findViewById(R.id.themesList);
        Intrinsics.checkNotNullExpressionValue(themesList, "findViewById(...)");
        this.recyclerView = (RecyclerView)themesList;
        final RecyclerView layoutTarget = this.recyclerView;
        String missingProperty;
        if (layoutTarget != null) {
            // requireContext goes through the overridden getContext, so the layout manager gets
            // the wrapped context, and it throws if the fragment is not attached.
            layoutTarget.setLayoutManager(new LinearLayoutManager(this.requireContext()));
            final RecyclerView adapterTarget = this.recyclerView;
            if (adapterTarget != null) {
                final FeedbackCardsAdapter currentAdapter = this.adapter;
                missingProperty = "adapter";
                setup: {
                    if (currentAdapter != null) {
                        adapterTarget.setAdapter(currentAdapter);
                        final FeedbackCardsAdapter clickAdapter = this.adapter;
                        if (clickAdapter == null) {
                            break setup;
                        }
                        // Installs the handler, bound to this fragment with selector 16, as the
                        // adapter's onItemClick.
                        clickAdapter.onItemClick = new CallbackHandler(this, 16);
                        return view;
                    }
                }
                // Reached only when the adapter is null; the Kotlin helper always throws, so throw
                // null never runs.
                Intrinsics.throwUninitializedPropertyAccessException(missingProperty);
                throw null;
            }
            missingProperty = "recyclerView";
        }
        else {
            missingProperty = "recyclerView";
        }
        Intrinsics.throwUninitializedPropertyAccessException(missingProperty);
        throw null;
    }

    /**
     * Clones the base inflater with a Hilt wrapper so that views inflated through it resolve the
     * fragment's component context.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * Fails the state check if a wrapper already exists and belongs to a different activity, as
     * when the same instance is attached to a new activity. Otherwise it proceeds like
     * onAttach(Context).
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentContext = this.componentContext;
        dagger.hilt.internal.Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        this.inject();
    }
}
