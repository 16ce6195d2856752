/*
 * Draws each clustered item with the icon stored on its own ClusterTagItem instead of the
 * renderer's default icon. The icon is copied onto the library's MarkerOptions before the base
 * class's hook runs.
 */
package map.markers;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public final class ClusterItemRenderer extends DefaultClusterRenderer {
    public ClusterItemRenderer(Context context, GoogleMap googleMap, ClusterManager clusterManager) {
        super(context, googleMap, clusterManager);
    }

    @Override // com.google.maps.android.clustering.view.DefaultClusterRenderer
    public void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(markerOptions, "markerOptions");
        // Casts without a check, so any ClusterItem other than ClusterTagItem throws
        // ClassCastException here.
        markerOptions.icon(((ClusterTagItem) item).markerOptions.getIcon());
        super.onBeforeClusterItemRendered(item, markerOptions);
    }
}
