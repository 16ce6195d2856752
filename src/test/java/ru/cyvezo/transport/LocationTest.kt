package ru.cyvezo.transport

import android.view.View
import app.common2.SettingsStore
import app.ui.LocationFragment
import app.ui2.SignupFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * From the settings' city row: the city sheet moves the map to another city of the
 * region, and the region sheet moves the app to another region, where it signs in again.
 */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private lateinit var activity: NewMainActivity

    private fun shows(vararg texts: String) =
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).containsAll(texts.toList()) })

    private fun openLocation() {
        AppScreen.menu(activity, "Profile")
        AppScreen.clickText(activity, "City")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).lastOrNull() is LocationFragment })
    }

    @Test
    fun anotherCityMovesTheMapAndAnotherRegionReloadsTheApp() {
        AppScreen.signUp("location@example.com")
        activity = AppScreen.home()

        openLocation()
        AppScreen.view<View>(activity, R.id.citySelectArrow).performClick()
        AppScreen.clickText(activity, "Riverside")
        AppScreen.clickText(activity, "Save")
        activity.navigationBar.selectedItemId = R.id.navigationMap
        shows("River pier")

        openLocation()
        AppScreen.view<View>(activity, R.id.regionSelectArrow).performClick()
        shows("Northern Region", "Southern Region")
        AppScreen.clickText(activity, "Southern Region")
        AppScreen.clickText(activity, "Save")
        assertTrue(AppScreen.runUntil { SettingsStore.region == 2 })
        // The account belongs to the first region's group: in the new one the app offers its signup.
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.fragments(activity).any { it is SignupFragment } })
    }
}
