/*
 * Image source with no fields; equals is not overridden, so instances match only by identity.
 */
package map.model;

public final class DefaultImageSource implements ImageSource {}
