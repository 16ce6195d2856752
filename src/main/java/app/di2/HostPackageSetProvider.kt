/*
 * Returns a single-element list holding a SharedPrefsMigration for the given context, built over
 * the host package and host key entries.
 */
package app.di2

import android.content.Context
import kotlin.collections.listOf
import migration.KeysMigrationCheck
import migration.MigrationKeys
import migration.MigrationStep
import prefs.DefaultKeys
import prefs.SharedPrefsMigration

internal object HostPackageSetProvider : (Context) -> Any? {
    override fun invoke(context: Context): Any? {
        // These two keys are passed both as the migrated key set and to the KeysMigrationCheck.
        val keys = setOf("master_host_package", "master_host_pub")
        // the shared marker set is replaced by the default key set
        val migration = if (keys === MigrationKeys.all) {
            // In this branch the migrated keys and the checked keys differ: DefaultKeys.keys
            // migrate, while the check still uses the local set.
            SharedPrefsMigration(context, DefaultKeys.keys, KeysMigrationCheck(keys, null), MigrationStep(0, null))
        } else {
            SharedPrefsMigration(context, keys, KeysMigrationCheck(keys, null), MigrationStep(0, null))
        }
        return listOf(migration)
    }
}
