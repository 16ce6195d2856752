package app.ui;

/**
 * Marker interface with no members; it declares no behavior of its own.
 */
public interface MapOverlay {
}
