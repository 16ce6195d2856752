package app.ui;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface TransportListener {
}
