package app.common2;

/**
 * Assigned in a static block, so ZERO is not a compile-time constant and callers read it at run
 * time.
 */
public abstract class DefaultValues {
    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
