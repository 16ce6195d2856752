package app.reflect;

import y2.p_2;

/**
 * PropertyTraits plus y2.p_2; it declares no members of its own.
 */
public interface DelegatedProperty extends PropertyTraits, p_2 {
}
