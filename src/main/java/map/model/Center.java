/*
 * Anchor with x and y offsets, compared, hashed and printed by those two values.
 */
package map.model;

public final class Center implements Anchor {
    public final int offsetX;
    public final int offsetY;

    /**
     * The only constructor sets both offsets to 0, so every instance equals every other and hashes
     * to 0 * 31 + 0 = 0.
     */
    public Center() {
        this.offsetX = 0;
        this.offsetY = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Center)) {
            return false;
        }
        Center center = (Center) obj;
        return this.offsetX == center.offsetX && this.offsetY == center.offsetY;
    }

    @Override
    public int hashCode() {
        return (this.offsetX * 31) + this.offsetY;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Center(offsetX=");
        sb.append(this.offsetX);
        sb.append(", offsetY=");
        return sb.append(this.offsetY).append(')').toString();
    }
}
