package app.reflect;

/**
 * An accessor of a property (as kotlin.reflect.KProperty.Accessor): Getter extends it and gives
 * the property it reads.
 */
public interface Accessor {
    PropertyInfo getProperty();
}
