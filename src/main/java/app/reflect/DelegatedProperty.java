package app.reflect;

import kotlin.jvm.functions.Function2;

/**
 * PropertyTraits plus kotlin.jvm.functions.Function2; it declares no members of its own.
 */
public interface DelegatedProperty extends PropertyTraits, Function2 {
}
