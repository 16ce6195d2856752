package app.ui2;

/**
 * A name some callers use for the low-level settings store: every method is that of
 * {@link SettingsStore}, reached through this subclass.
 */
public final class SettingsPrefs extends SettingsStore {
    private SettingsPrefs() {
    }
}
