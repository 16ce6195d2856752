/*
 * Defines an empty interface, so implementing it requires no code.
 */
package app.ui;

public interface RegionSelectionListener {
}
