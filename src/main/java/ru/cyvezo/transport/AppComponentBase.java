package ru.cyvezo.transport;

import java.lang.reflect.Field;

import javax.inject.Provider;

/**
 * Base of a component that keeps one provider field per binding index: {@code provider<N>} for an
 * unscoped binding, {@code singletonProvider<N>} for a scoped (DoubleCheck) one. The field names
 * carry the index, so a provider is found by its number.
 */
public abstract class AppComponentBase {

    /** The provider this component holds for binding {@code index}. */
    public Provider<?> provider(int index) {
        Object value = field("singletonProvider" + index);
        if (value == null) {
            value = field("provider" + index);
        }
        if (value == null) {
            throw new IllegalArgumentException(getClass().getName() + " holds no provider " + index);
        }
        return (Provider<?>) value;
    }

    /** True if this component holds a provider for binding {@code index}. */
    public boolean hasProvider(int index) {
        return field("singletonProvider" + index) != null || field("provider" + index) != null;
    }

    private Object field(String name) {
        try {
            Field field = getClass().getField(name);
            return field.get(this);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
