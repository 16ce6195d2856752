/*
 * Marker interface in app.ui; it declares no methods.
 */
package app.ui;

public interface DismissCallback {
}
