/*
 * Empty marker interface with no methods; implementing types share only the type.
 */
package app.ui;

public interface ViewBinder {}
