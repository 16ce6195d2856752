/*
 * Advances the signup flow after a data refresh. It fetches the location and preloads content for
 * unregistered first-launch users. It then either opens a city picker when several cities exist or
 * leaves signup by going back, showing the profile or showing the secure screen.
 */
package app.ui2

import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.ui.SignupCityFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class MainRefreshJob(private val fragment: SignupFragment) {

    suspend fun run() {
        val fragment = this.fragment
        fragment.fetchLocation()
        // Info, FAQ, news, banners and services load only for an unregistered user on first
        // launch.
        if (SettingsStore.checkUnregisteredMode(false) && SettingsStore2.firstLaunch) {
            fragment.infoViewModel.loadInfo()
            fragment.faqViewModel.loadFaq()
            fragment.newsViewModel.loadNews()
            fragment.bannersViewModel.loadBanners()
            fragment.servicesViewModel.loadServices()
        }
        if (SettingsStore2.firstLaunch || SettingsStore.hasDataInOtherRegions()) {
            val regions = fragment.getRegionMapViewModel().cities.value as List<*>?
            if ((regions ?: emptyList<Any?>()).size > 1) {
                fragment.cardFragment = SignupCityFragment()
                val aVar = fragment.childFragmentManager.beginTransaction()
                aVar.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
                aVar.replace(androidx.biometric.R.id.content, fragment.cardFragment!!, "city_fragment")
                aVar.commit()
                val mainActivity = fragment.activity as NewMainActivity
                var flag = false
                // Up is enabled only in unregistered mode with two or more regionMapInfo entries,
                // matching BackPressJob, which then reloads region data instead of closing while
                // this city fragment is visible.
                if (SettingsStore.checkUnregisteredMode(false)) {
                    val list = fragment.getRegionMapViewModel().regionMapInfo.value as List<*>?
                    if ((list ?: emptyList<Any?>()).size > 1) {
                        flag = true
                    }
                }
                mainActivity.setHomeAsUpEnabled(flag)
                return
            }
        }
        if (SettingsStore.checkUnregisteredMode(false) && SettingsStore2.firstLaunch) {
            fragment.goBack()
        } else if (FeatureFlags.isProfileEnabled()) {
            fragment.showProfile()
        } else {
            fragment.showSecureFragment()
        }
    }
}
