/*
 * Declares an empty interface with no methods, fields or constants.
 */
package app.ui;

public interface PlainMarkerContract {}
