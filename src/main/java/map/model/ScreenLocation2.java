/*
 * Immutable screen point with double x and y, compared and hashed by value.
 */
package map.model;

public final class ScreenLocation2 {
    public final double x;
    public final double y;

    public ScreenLocation2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenLocation2)) {
            return false;
        }
        ScreenLocation2 screenLocation = (ScreenLocation2) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // Double.hashCode below.
        return Double.compare(this.x, screenLocation.x) == 0 && Double.compare(this.y, screenLocation.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.y) + (Double.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "ScreenLocation(x=" + this.x + ", y=" + this.y + ')';
    }
}
