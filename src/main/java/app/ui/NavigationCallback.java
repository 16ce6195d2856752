/*
 * Marker interface with no methods; implementing it changes nothing.
 */
package app.ui;

public interface NavigationCallback {
}
