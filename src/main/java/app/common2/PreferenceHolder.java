/*
 * Holds one shared SettingsStore instance, created when the class loads.
 */
package app.common2;

import app.ui2.SettingsStore;

public abstract class PreferenceHolder {
    public static final SettingsStore preferences = new SettingsStore(12, 0);
}
