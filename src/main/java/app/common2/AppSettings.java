/*
 * Keeps process-wide app settings in static fields, loaded once when the class is first used. The
 * static block creates a SettingsStore2 and reads first-launch, key, region, pin-secure and
 * region-group from the "settings" group. It fixes the three enabled flags at true and sets an
 * empty text and an empty list. The other fields keep Java defaults until assigned elsewhere.
 * FeatureFlags reads regionGroup while it loads, so this class always loads before it.
 */
package app.common2;

import app.ui2.SettingsStore;

import java.util.List;

public abstract class AppSettings {
    public static final SettingsStore2 store;

    public static int count;
    public static String token;
    public static int lastIndex;
    public static String label;
    public static String mode;
    public static boolean flag;
    public static String code;

    public static boolean firstLaunch;
    public static String key;
    public static int region;
    public static boolean primaryEnabled;
    public static boolean secondaryEnabled;
    public static boolean extraEnabled;
    public static String emptyText;
    public static boolean pinSecure;
    public static List emptyList;
    /**
     * FeatureFlags builds its regional settings group name from this value when it loads, saves
     * and refreshes.
     */
    public static int regionGroup;

    static {
        store = new SettingsStore2();

        firstLaunch = SettingsStore.getBoolean("settings", "first-launch", true);
        key = SettingsStore.getString("settings", "key", "");
        region = SettingsStore.getInt(0, "settings", "region");
        primaryEnabled = true;
        secondaryEnabled = true;
        extraEnabled = true;
        emptyText = "";
        pinSecure = SettingsStore.getBoolean("settings", "pin-secure", false);
        SettingsStore.getBoolean("settings", "biometric-secure", false);
        emptyList = kotlin.collections.EmptyList.INSTANCE;
        regionGroup = SettingsStore.getInt(0, "settings", "region-group");
        TAG = AppSettings.class.getSimpleName();
    }

    private static final String TAG;

    public static final String getTag() {
        return TAG;
    }
}
