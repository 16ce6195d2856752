package app.core;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;

/**
 * App-wide helpers reached through {@link AppState#utils}.
 */
public final class AppUtils {

    /** The account e-mail saved for the current region group, "" when none is stored. */
    public static String getSavedEmail() {
        return SettingsStore.getEmail();
    }

    /**
     * A card number as the number fields show it: digits in groups of three, or with shorten a
     * long number cut to its head and tail ({@link SettingsStore2#abbreviate}).
     */
    public static String formatCardNumber(String number, boolean shorten) {
        return SettingsStore2.abbreviate(number, shorten);
    }
}
