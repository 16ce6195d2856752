/*
 * Fixed set of eight anchor positions, exposed as shared constants with no fields.
 */
package map.model;

/**
 * equals is not overridden, so two values match only when they are the same constant instance.
 */
public final class Alignment implements Anchor {
    public static final Alignment TOP = new Alignment();
    public static final Alignment BOTTOM = new Alignment();
    public static final Alignment LEFT = new Alignment();
    public static final Alignment RIGHT = new Alignment();
    public static final Alignment TOP_LEFT = new Alignment();
    public static final Alignment TOP_RIGHT = new Alignment();
    public static final Alignment BOTTOM_LEFT = new Alignment();
    public static final Alignment BOTTOM_RIGHT = new Alignment();
}
