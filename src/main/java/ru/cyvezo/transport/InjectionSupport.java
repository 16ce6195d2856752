package ru.cyvezo.transport;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * What the generated component code did per class, done from the graph by type: constructor
 * injection (view models and the @Inject-constructed helpers they take, such as the paging source
 * factories) and member injection of {@code @Inject} fields (activities, fragments, services).
 */
public final class InjectionSupport {

    private InjectionSupport() {
    }

    /**
     * The value for a parameter or field of {@code type}: a graph binding, an instance from
     * {@code extras} (e.g. the view model's SavedStateHandle), the application context, or a new
     * object built through its own public constructor.
     */
    public static Object resolve(ProviderComponent graph, Class<?> type, Map<Class<?>, Object> extras) {
        Provider<?> provider = graph.providerOf(type);
        if (provider != null) {
            return provider.get();
        }
        if (extras != null && extras.containsKey(type)) {
            return extras.get(type);
        }
        Context context = graph.context();
        if (type == Context.class || type == Application.class && context instanceof Application) {
            return context;
        }
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.isPrimitive()
                || type.getName().startsWith("java.") || type.getName().startsWith("android.")) {
            throw new IllegalStateException("No binding for " + type.getName());
        }
        return construct(graph, type, extras);
    }

    /** True if {@code type} takes at least one graph binding in its public constructor. */
    public static boolean takesBindings(ProviderComponent graph, Class<?> type) {
        Constructor<?> constructor = constructor(type);
        if (constructor == null) {
            return false;
        }
        for (Class<?> parameter : constructor.getParameterTypes()) {
            if (graph.providerOf(parameter) != null || constructor(parameter) != null && takesBindings(graph, parameter)) {
                return true;
            }
        }
        return false;
    }

    /** Builds {@code type} through its public constructor with the most parameters. */
    public static Object construct(ProviderComponent graph, Class<?> type, Map<Class<?>, Object> extras) {
        Constructor<?> constructor = constructor(type);
        if (constructor == null) {
            throw new IllegalStateException(type.getName() + " has no public constructor");
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = resolve(graph, types[i], extras);
        }
        try {
            Object instance = constructor.newInstance(args);
            injectMembers(graph, instance);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /** Sets every {@code @Inject} field of {@code target} and of its superclasses. */
    public static void injectMembers(ProviderComponent graph, Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.") || c.getName().startsWith("androidx.")) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class) && !Modifier.isStatic(field.getModifiers())) {
                    Object value = resolve(graph, field.getType(), null);
                    try {
                        field.setAccessible(true);
                        field.set(target, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Cannot inject " + field, e);
                    }
                }
            }
        }
    }

    /** The public constructor with the most parameters, as the one Dagger would use. */
    private static Constructor<?> constructor(Class<?> type) {
        Constructor<?> best = null;
        for (Constructor<?> constructor : type.getConstructors()) {
            if (constructor.isSynthetic()) {
                continue;
            }
            if (best == null || constructor.getParameterTypes().length > best.getParameterTypes().length) {
                best = constructor;
            }
        }
        return best;
    }
}
