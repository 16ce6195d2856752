/*
 * Adds get, getDelegate and getGetter to PropertyTraits, and is also a Function1.
 */
package app.reflect;

public interface ReadableProperty extends PropertyTraits, kotlin.jvm.functions.Function1 {
    Object get(Object obj);

    Object getDelegate(Object obj);

    Getter getGetter();
}
