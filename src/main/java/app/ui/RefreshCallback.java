/*
 * Marker interface; no methods are declared, so it carries no contract.
 */
package app.ui;

public interface RefreshCallback {
}
