/*
 * Holds one scroll reading: the page position, its fractional offset and the offset in pixels.
 */
package app.pager;

public final class PageInfo {
    public int position;
    public float positionOffset;
    public int positionOffsetPixels;
}
