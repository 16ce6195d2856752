package app.ui2

import app.common.CommonUtils
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.card.error.ViewModelException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.App
import ru.cyvezo.transport.CardService
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SplashFragmentViewModel
import ru.cyvezo.transport.api.models.session.LoginMigration

private suspend fun loginMigrationCoroutine(vm: SplashFragmentViewModel, scope: CoroutineScope) {
    try {
        vm.regionsState.value = null
        if (SettingsStore.isRegistered())
            vm.cityExport.mapsWorker.refreshMaps(DeviceUtils.loadSavedLanguage())
        try {
            // Any pending migration is cancelled first, and again on every exit path below.
            vm.migrationHelper.cancelMigration()
            var migrations: LoginMigration? = null
            // A failed online migration is treated the same as no migration.
            try {
                if (vm.migrationRequired.value == true)
                    migrations = vm.migrationHelper.onlineMigration()
            } catch (ignored: Exception) {}
            // With no migrations the flag is cleared, so the check below depends only on region.
            // For example, region 3 runs auth, while region 0 wipes the data and throws.
            if (migrations == null)
                vm.migrationRequired.value = false
            if (migrations == null || SettingsStore.region <= 0 || SettingsStore.lastIndex <= 0) {
                if (vm.migrationRequired.value == false && SettingsStore.region > 0) {
                    vm.cityExport.apiSessionWorker.runAuth()
                } else {
                    SettingsStore.clearUserData(false)
                    SettingsStore.mode = null
                    vm.migrationHelper.cancelMigration()
                    // handled below: resets the session and returns to the splash screen
                    throw Exception()
                }
            } else {
                vm.cityExport.apiSessionWorker.syncMigration(migrations)
                vm.cityExport.profileWorker.fetchEmail()
            }
            vm.migrationHelper.cancelMigration()
            if (vm.migrationRequired.value == true)
                vm.migrationRequired.value = false
            vm.appReadyState.value = false
        } catch (e: Exception) {
            // Failures after the scope is cancelled are dropped.
            if (scope.isActive) {
                vm.migrationHelper.cancelMigration()
                // With a region and no pending migration, the error goes to regionsState.
                // Otherwise user data is wiped and the splash is shown again.
                if (vm.migrationRequired.value != true && SettingsStore.region > 0)
                    vm.regionsState.value = ViewModelException(e, false)
                else {
                    SettingsStore.clearUserData(false)
                    SettingsStore.mode = null
                    vm.migrationRequired.value = false
                    // The cast throws unless the current activity is a NewMainActivity. The outer
                    // catch then posts that error.
                    val activity = App.currentActivity
                    NewMainActivity.showSplashFragment(activity as NewMainActivity, false, 1)
                }
            }
        }
    } catch (e: Exception) {
        if (scope.isActive)
            CommonUtils.postException(e, false, vm.regionsState)
    }
}

/**
 * The online start (SplashFragment.startOnlineMode, through SnackbarMessageCoroutine): a user with
 * an account and a region logs in (with any migration); anyone else starts without an account
 * (splashStartupCoroutine). appReadyState / initialState false lets the splash load the screens'
 * data.
 */
internal suspend fun runStartSequence(vm: SplashFragmentViewModel, scope: CoroutineScope) {
    if (SettingsStore.isRegistered() && SettingsStore.region > 0) {
        // The login opens the secret key; a PIN-secured one is held again as the partner service does.
        CardService.restoreControlKey()
        loginMigrationCoroutine(vm, scope)
    } else {
        startWithoutAccount(vm, scope)
    }
}

/** The stored maps of the regions are brought up to date (the maps worker is the map repository). */
private suspend fun controllers.MapController.refreshMaps(language: String) =
    (this as app.news.sync.MapRepositoryImpl).refreshMaps(language)

/** The account e-mail is read from the server again after a migration. */
private suspend fun app.news.sync.ProfileHolder.fetchEmail() {
    app.news.sync.EmailFetcher(this).fetch()
}
