// Stand-in for the VK push SDK (not served): the members the app's code calls.
package preferences

/** A preferences store of the push SDK, by file name (stored as datastore/<name>.preferences_pb). */
class PreferencesFileSpec(val name: String)
