/*
 * Extends Callable2 with two boolean queries: isConst and isLateinit.
 */
package app.reflect;

public interface PropertyTraits extends Callable2 {
    boolean isConst();

    boolean isLateinit();
}
