/*
 * Keeps a map's feature filter in step with a chip's checked state. Checking adds the feature to
 * the map view model and appends its id to the shared selectedIds list; unchecking undoes both.
 * mode picks the fragment type the stored fragment is cast to: 0 for MapFragment and any other
 * value for MapFragment2. The steps are the same for both types.
 */
package app.ui;

import android.widget.CompoundButton;

import java.util.ArrayList;

import ru.cyvezo.transport.api.models.map.MapFeature;

public final class FilterChipListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final androidx.fragment.app.Fragment fragment;
    public final MapFeature feature;
    /**
     * List of selected feature ids owned by the caller and changed in place; it holds Integer ids.
     */
    public final ArrayList selectedIds;

    public FilterChipListener(androidx.fragment.app.Fragment hiltBaseFragment2, MapFeature mapFeature, ArrayList arrayList, int mode) {
        this.mode = mode;
        this.fragment = hiltBaseFragment2;
        this.feature = mapFeature;
        this.selectedIds = arrayList;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ArrayList selectedIds = this.selectedIds;
        MapFeature feature = this.feature;
        switch (this.mode) {
            case 0:
                MapFragment mapFragment = (MapFragment) this.fragment;
                int initialMode = MapFragment.INITIAL_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feature, "$feature");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedIds, "$selectedIds");
                // add does not check for duplicates. remove is given an Integer object, so it
                // deletes the first equal id rather than the element at that index.
                if (isChecked) {
                    mapFragment.getMapViewModel().addFeature(feature);
                    selectedIds.add(Integer.valueOf(feature.getId()));
                    return;
                } else {
                    mapFragment.getMapViewModel().removeFeature(feature);
                    selectedIds.remove(Integer.valueOf(feature.getId()));
                    return;
                }
            default:
                // A nonzero mode paired with a fragment that is not a MapFragment2 throws
                // ClassCastException here.
                MapFragment2 mapFragment2 = (MapFragment2) this.fragment;
                int zero = MapFragment2.ZERO;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mapFragment2, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feature, "$feature");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedIds, "$selectedIds");
                if (isChecked) {
                    mapFragment2.getMapViewModel().addFeature(feature);
                    selectedIds.add(Integer.valueOf(feature.getId()));
                    return;
                } else {
                    mapFragment2.getMapViewModel().removeFeature(feature);
                    selectedIds.remove(Integer.valueOf(feature.getId()));
                    return;
                }
        }
    }
}
