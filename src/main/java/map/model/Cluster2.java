/*
 * Value type for a group of map markers with an id, a radius and optional text and background
 * colors. It is compared, hashed and printed field by field.
 */
package map.model;

import kotlin.jvm.internal.Intrinsics;

import app.common.CommonUtils;

import java.util.List;

public final class Cluster2 {
    public final List markers;
    public final String id;
    public final int radius;
    public final String textColor;
    public final String backgroundColor;

    /**
     * The id is always the fixed string assigned here, the radius is 100 and both colors are null.
     * Two clusters therefore differ only when their marker lists are unequal.
     */
    public Cluster2(List list) {
        String str = "123456";
        Intrinsics.checkNotNullParameter(list, "markers");
        this.id = str;
        this.markers = list;
        this.radius = 100;
        this.textColor = null;
        this.backgroundColor = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Cluster2)) {
            return false;
        }
        Cluster2 cluster = (Cluster2) obj;
        // Markers are compared with the list's own equals, so two distinct list objects holding
        // equal markers in the same order make the clusters equal.
        return Intrinsics.areEqual(this.id, cluster.id) && Intrinsics.areEqual(this.markers, cluster.markers) && this.radius == cluster.radius && Intrinsics.areEqual(this.textColor, cluster.textColor) && Intrinsics.areEqual(this.backgroundColor, cluster.backgroundColor);
    }

    @Override
    public int hashCode() {
        // Combines id, markers, radius, textColor and backgroundColor in that order, multiplying
        // by 31 between steps. A null color adds 0, matching equals, which treats two null colors
        // as equal.
        int result = (((this.markers.hashCode() + (this.id.hashCode() * 31)) * 31) + this.radius) * 31;
        String textColor = this.textColor;
        int withTextColor = (result + (textColor == null ? 0 : textColor.hashCode())) * 31;
        String backgroundColor = this.backgroundColor;
        return withTextColor + (backgroundColor != null ? backgroundColor.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The printed text begins with Cluster( rather than the class name.
        StringBuilder sb = new StringBuilder("Cluster(id=");
        sb.append(this.id);
        sb.append(", markers=");
        sb.append(this.markers);
        sb.append(", radius=");
        sb.append(this.radius);
        sb.append(", textColor=");
        sb.append(this.textColor);
        sb.append(", backgroundColor=");
        return CommonUtils.appendWithChar(sb, this.backgroundColor, ')');
    }
}
