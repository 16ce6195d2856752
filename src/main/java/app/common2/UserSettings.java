package app.common2;

/**
 * The name SettingsStore2 uses for the settings state: its fields (region, regionGroup, label,
 * settingsKey, pinSecure, ...) and getTag() are those of {@link SettingsStore}, reached through
 * this subclass, so both names read and write the same values.
 */
public final class UserSettings extends SettingsStore {
    private UserSettings() {
    }
}
