/*
 * Shows a bottom sheet that lists regions so one can be picked, with the current region marked.
 * onCreateView inflates the region layout and records its root for the base class. It then builds
 * a SelectionAdapter in mode 1 over the regions and binds it to a vertical RecyclerView whose row
 * clicks go to a CallbackHandler bound to this fragment. Errors during setup are not caught here
 * and reach the caller.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.callbacks.CallbackHandler;
import app.ui.adapters.SelectionAdapter;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.R;

public final class RegionBottomSheetDialogFragment extends BaseBottomSheetFragment {
    public static final String TAG = "RegionBottomSheetDialogFragment";
    public SelectionAdapter adapter;
    public Function1 dialogCallback;
    public final List regions;
    public RecyclerView recyclerView;
    public final int selectedRegionId;

    /**
     * selectedRegionId can be -1 when nothing is chosen, since RegionSheetClickListener passes
     * that fallback; height goes to the base sheet together with false.
     */
    public RegionBottomSheetDialogFragment(final List regions, final int selectedRegionId, final int height) {
        super(height, false);
        this.regions = regions;
        this.selectedRegionId = selectedRegionId;
    }

    /**
     * Returns the view only when both recyclerView and adapter are set; otherwise the Kotlin
     * helper throws UninitializedPropertyAccessException naming the missing field.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View view = layoutInflater.inflate(R.layout.region_bottom_sheet, viewGroup, false);
        final View sheetRoot = view.findViewById(R.id.regionBottomSheetRoot);
        Intrinsics.checkNotNullExpressionValue(sheetRoot, "findViewById(...)");
        this.root = sheetRoot;
        // 1 is the adapter mode for this list; the city sheet passes 0 to the same adapter.
        this.adapter = new SelectionAdapter(this.regions, this.selectedRegionId, 1);
        final View regionList = view.findViewById(R.id.regionList);
        Intrinsics.checkNotNullExpressionValue(regionList, "findViewById(...)");
        this.recyclerView = (RecyclerView)regionList;
        final RecyclerView layoutTarget = this.recyclerView;
        String missingProperty;
        if (layoutTarget != null) {
            // LinearLayoutManager arranges the regions in a single vertical column.
            layoutTarget.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            final RecyclerView adapterTarget = this.recyclerView;
            if (adapterTarget != null) {
                final SelectionAdapter currentAdapter = this.adapter;
                missingProperty = "adapter";
                setup: {
                    if (currentAdapter != null) {
                        adapterTarget.setAdapter(currentAdapter);
                        final SelectionAdapter clickAdapter = this.adapter;
                        if (clickAdapter == null) {
                            break setup;
                        }
                        // Selector 20 binds the handler to this fragment; both switch branches set
                        // it as the row listener, and no rebind follows.
                        final CallbackHandler callback = new CallbackHandler(this, 20);
                        switch (clickAdapter.viewType) {
                            case 0:
                                clickAdapter.listener = callback;
                                break;
                            default:
                                clickAdapter.listener = callback;
                                break;
                        }
                        return view;
                    }
                }
                // Reached only when the adapter is null; the helper always throws, so throw null
                // never runs.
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
}
