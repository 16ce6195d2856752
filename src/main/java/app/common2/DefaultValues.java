package app.common2;

/**
 * Assigned in a static block, so ZERO is not a compile-time constant and callers read it at run
 * time.
 */
public abstract class DefaultValues {
    public static final int ZERO;

    /**
     * The same zero under the name SettingsStore2 reads it by.
     */
    public static final int initialValue = 0;

    static {
        ZERO = 0;
    }
}
