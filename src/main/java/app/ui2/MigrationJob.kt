/*
 * Prepares data on the splash screen: it runs the internal migration when migrationRequired is
 * true, reloads settings and sets cardSupportMissing. An unregistered user without a stored
 * settings id above zero has the migration cancelled and the flag raised; everyone else has it
 * cleared.
 */
package app.ui2

import app.common2.SettingsStore
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.activity.SplashFragmentViewModel

/** Выполняет миграцию данных и проверку поддержки карты. */
class MigrationJob(private val viewModel: SplashFragmentViewModel) {

    suspend fun run() {
        // Migration failures are swallowed so the settings load and the flag update still happen.
        try {
            if (this.viewModel.migrationRequired.value == true) {
                val migrationHelper = this.viewModel.migrationHelper
                val regions = this.viewModel.loadRegions()
                migrationHelper.internalMigration(regions)
                this.viewModel.refreshCardSupport()
            }
        } catch (th: Exception) {
        }
        SettingsStore.loadSettings()
        if (!SettingsStore.isRegistered()) {
            val hasSettings = try {
                PrefsStore.readLong("siticard_settings", "id") > 0L
            } catch (th2: Exception) {
                false
            }
            if (!hasSettings) {
                this.viewModel.migrationHelper.cancelMigration()
                this.viewModel.migrationRequired.value = false
                this.viewModel.cardSupportMissing.value = true
                return
            }
        }
        this.viewModel.cardSupportMissing.value = false
    }

}

/**
 * Run once the splash has finished its update check (SplashFragment.finishLoading): the data
 * migration and the card support check (MigrationJob).
 */
class SnackbarManagerCoroutine(private val vm: SplashFragmentViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores scope and runs a fresh MigrationJob on each call.
     */
    override suspend fun invoke(scope: CoroutineScope) = MigrationJob(vm).run()
}
