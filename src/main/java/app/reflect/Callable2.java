/*
 * Declares a callable's contract: call with positional arguments, callBy with a Map, and queries
 * for parameters, return type, visibility and modifier flags.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Callable2 extends ReflectElement {
    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    TypeInfo getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
