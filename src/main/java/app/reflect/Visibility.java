package app.reflect;

/**
 * Declared visibility of a callable (as kotlin.reflect.KVisibility), returned by
 * Callable2.getVisibility.
 */
public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
