package app.core;

import app.common2.SettingsStore;

/**
 * App-wide helpers reached through {@link AppState#utils}.
 */
public final class AppUtils {

    /** The account e-mail saved for the current region group, "" when none is stored. */
    public static String getSavedEmail() {
        return SettingsStore.getEmail();
    }
}
