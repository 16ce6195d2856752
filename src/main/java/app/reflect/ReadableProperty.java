package app.reflect;

/**
 * Property read through get(obj), which also exposes its delegate and Getter.
 */
public interface ReadableProperty extends PropertyTraits, y2.l_2 {
    Object get(Object obj);

    Object getDelegate(Object obj);

    Getter getGetter();
}
