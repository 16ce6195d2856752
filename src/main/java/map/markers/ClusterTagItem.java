/*
 * Wraps one MapTag as a clustering item. The tag's latitude and longitude become the item's
 * position, and a MarkerOptions carrying a default pin icon is built once and kept for the
 * renderer, which reads the icon from it. Title and snippet return empty strings, and z-index
 * returns null.
 */
package map.markers;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

import ru.cyvezo.transport.api.models.map.MapTag;

public final class ClusterTagItem implements ClusterItem {
    public final double latitude;
    public final double longitude;

    public final MarkerOptions markerOptions;

    public final MapTag mapTag;

    public ClusterTagItem(MapTag tag) {
        Intrinsics.checkNotNullParameter(tag, "mapTag");
        double lat = tag.getLat();
        double lng = tag.getLng();
        // The 20.0f is the hue of the default pin, in degrees on the 0–360 colour wheel. The
        // coordinates are read once, so later changes to the tag do not move the item.
        MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.defaultMarker(20.0f));
        Intrinsics.checkNotNullExpressionValue(options, "icon(...)");
        this.markerOptions = options;
        this.latitude = lat;
        this.longitude = lng;
        this.mapTag = tag;
    }

    @Override // com.google.maps.android.clustering.ClusterItem
    public Float getZIndex() {
        // Returning null leaves the stacking order to the clustering library's default.
        return null;
    }

    @Override // com.google.maps.android.clustering.ClusterItem
    public LatLng getPosition() {
        return new LatLng(this.latitude, this.longitude);
    }

    @Override // com.google.maps.android.clustering.ClusterItem
    public String getSnippet() {
        return "";
    }

    @Override // com.google.maps.android.clustering.ClusterItem
    public String getTitle() {
        return "";
    }
}
