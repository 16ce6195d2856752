package ru.cyvezo.transport.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.common2.SettingsStore
import app.card.error.StatusException
import app.cards.RegionsListHolder

import ru.cyvezo.transport.App
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.utils.MigrationHelperImpl

class SplashFragmentViewModel(
    private val cityExport: WorkersHolder,
    private val migrationHelper: MigrationHelperImpl,
    private val regionsHelper: RegionsListHolder
) : ViewModel() {
    val regionsState = MutableLiveData<List<RegionItem>>()
    val appReadyState = MutableLiveData(App.isNetworkAllowed)
    val initialState = MutableLiveData(true)
    /** The splash reads initialState under this name: false once the start sequence has run. */
    val connectionState: MutableLiveData<Boolean> get() = initialState
    /**
     * These values are read once when the view model is built; only hceAvailable is refreshed
     * later.
     */
    val migrationRequired = MutableLiveData(migrationHelper.checkMigrateRequired())
    val cardSupportMissing = MutableLiveData(!SettingsStore.isRegistered())
    val hceAvailable = MutableLiveData(SettingsStore.isPinSecure() && SettingsStore.isKeyEmpty())

    suspend fun loadRegions(): List<RegionItem> {
        // Any failure, a non-zero status or missing data all give an empty list, so callers cannot
        // tell an error from no regions.
        return try {
            val response = regionsHelper.regionsListRequest.fetchRegions()
            if (response.status != 0) {
                throw StatusException(response.status)
            }
            response.data?.regions ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun refreshCardSupport() {
        hceAvailable.value = SettingsStore.isPinSecure() && SettingsStore.isKeyEmpty()
    }
}
