/*
 * Extends ReflectElement without declaring any members of its own.
 */
package app.reflect;

public interface TypeInfo extends ReflectElement {
}
