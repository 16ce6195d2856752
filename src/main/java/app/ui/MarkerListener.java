/*
 * Marker interface; it declares no methods and adds no behaviour.
 */
package app.ui;

public interface MarkerListener {
}
