package app.common2;

/**
 * A name some callers use for the settings state: the static fields (region, regionGroup, ...)
 * are those of {@link SettingsStore}, reached through this subclass.
 */
public final class RegionSettings extends SettingsStore {
    private RegionSettings() {
    }
}
