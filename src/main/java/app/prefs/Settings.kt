package app.prefs

import app.ui2.SettingsStore

/** Stores an int setting of a group (the form RegionsUpdate saves the chosen region with). */
fun putSetting(value: Int, group: String, key: String): Boolean = SettingsStore.putInt(value, group, key)
