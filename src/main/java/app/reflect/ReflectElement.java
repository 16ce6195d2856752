package app.reflect;

import java.util.List;

/**
 * The root of the reflection interfaces (as kotlin.reflect.KAnnotatedElement): an element that
 * carries annotations.
 */
public interface ReflectElement {
    List getAnnotations();
}
