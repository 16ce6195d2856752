/*
 * Marker interface with no members, used to tag payment-related types.
 */
package app.ui;

public interface PaymentMarker {}
