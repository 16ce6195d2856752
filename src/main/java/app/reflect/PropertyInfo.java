/*
 * Joins ReadableProperty and PropertyTraits without adding any members of its own.
 */
package app.reflect;

public interface PropertyInfo extends ReadableProperty, PropertyTraits {
}
