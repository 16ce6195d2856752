/*
 * Marker interface with no members; implementers get no behavior from it.
 */
package app.ui;

public interface CardSelectionMarker {
}
