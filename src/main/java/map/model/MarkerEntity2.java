/*
 * Value type for a map marker with an id, coordinates, an image source and an anchor, compared and
 * hashed field by field.
 */
package map.model;

import kotlin.jvm.internal.Intrinsics;

public final class MarkerEntity2 {
    public final Anchor alignment;
    public final MapLocation2 coordinates;
    public final ImageSource imageSrc;
    public final String id;

    /**
     * The anchor is always a new Center, and since all Center instances are equal, it never makes
     * two markers differ.
     */
    public MarkerEntity2(String id, MapLocation2 coordinates, DefaultImageSource imageSrc) {
        Center center = new Center();
        this.id = id;
        this.coordinates = coordinates;
        this.imageSrc = imageSrc;
        this.alignment = center;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MarkerEntity2)) {
            return false;
        }
        MarkerEntity2 markerEntity = (MarkerEntity2) obj;
        // DefaultImageSource keeps identity equality, so markers built with different image source
        // instances are unequal even when their id and coordinates match.
        return Intrinsics.areEqual(this.id, markerEntity.id) && Intrinsics.areEqual(this.coordinates, markerEntity.coordinates) && Intrinsics.areEqual(this.imageSrc, markerEntity.imageSrc) && Intrinsics.areEqual(this.alignment, markerEntity.alignment);
    }

    @Override
    public final int hashCode() {
        // Hashes id, coordinates, imageSrc and alignment in that order, multiplying by 31 between
        // steps. It calls hashCode on each field directly, so id, coordinates and imageSrc must be
        // non-null.
        return this.alignment.hashCode() + ((this.imageSrc.hashCode() + ((this.coordinates.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MarkerEntity(id=" + this.id + ", coordinates=" + this.coordinates + ", imageSrc=" + this.imageSrc + ", alignment=" + this.alignment + ')';
    }
}
