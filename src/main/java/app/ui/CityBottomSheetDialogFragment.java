/*
 * Shows a bottom sheet that lists cities so one can be picked, with the current city marked.
 * onCreateView inflates the sheet layout and records its root for the base class. It then builds a
 * SelectionAdapter over the given list and selected id, and binds it to a vertical RecyclerView
 * whose row clicks go to a CallbackHandler bound to this fragment. The list, the selected id and
 * the height are fixed at construction, while the adapter and the RecyclerView are created again
 * each time the view is created.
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

public final class CityBottomSheetDialogFragment extends BaseBottomSheetFragment {
    public static final String TAG = "CityBottomSheetDialogFragment";
    public SelectionAdapter adapter;
    /**
     * City entries handed to the adapter as given; the fragment neither copies nor filters them.
     */
    public final List cities;
    public Function1 dialogCallback;
    public RecyclerView recyclerView;
    public final int selectedCityId;

    /**
     * height goes to the base sheet together with false; cities and selectedCityId are only read
     * later in onCreateView, so they must be set before the sheet is shown.
     */
    public CityBottomSheetDialogFragment(final List cities, final int selectedCityId, final int height) {
        super(height, false);
        this.cities = cities;
        this.selectedCityId = selectedCityId;
    }

    /**
     * Returns the inflated view on every path that reaches the try block. Any exception inside it,
     * including the uninitialized-property errors below, is caught, and the view is then returned
     * without a working list.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View view = layoutInflater.inflate(R.layout.city_bottom_sheet, viewGroup, false);
        try {
            final View sheetRoot = view.findViewById(R.id.cityBottomSheetRoot);
            Intrinsics.checkNotNullExpressionValue(sheetRoot, "findViewById(...)");
            this.root = sheetRoot;
            // The trailing 0 is the adapter mode for this list; the region sheet builds the same
            // adapter with 1.
            this.adapter = new SelectionAdapter(this.cities, this.selectedCityId, 0);
            final View cityList = view.findViewById(R.id.cityList);
            Intrinsics.checkNotNullExpressionValue(cityList, "findViewById(...)");
            this.recyclerView = (RecyclerView)cityList;
            final RecyclerView layoutTarget = this.recyclerView;
            String missingProperty;
            if (layoutTarget != null) {
                // The list cannot lay out rows until a layout manager is set; LinearLayoutManager
                // arranges them in a single vertical column.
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
                            // The handler is bound to this fragment with selector 12, and both
                            // switch branches install it as the row listener.
                            final CallbackHandler callback = new CallbackHandler(this, 12);
                            switch (clickAdapter.viewType) {
                                case 0:
                                    clickAdapter.listener = callback;
                                    break;
                                default:
                                    clickAdapter.listener = callback;
                                    break;
                            }
                            if (clickAdapter == null) {
                                break setup;
                            }
                            // Asks the adapter to rebind every row once the listener is in place.
                            clickAdapter.notifyDataSetChanged();
                            return view;
                        }
                    }
                    // Reached only when the adapter field is null here; the Kotlin helper always
                    // throws, so the throw null after it never runs.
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
        catch (final Exception ex) {
            return view;
        }
    }
}
