package app.ui

import android.view.View

/**
 * Clicks on the location screen: kind 4 opens the region picker, kind 5 the city picker; other
 * kinds save (back to the profile).
 */
class LocationsClickListener(private val fragment: LocationFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> fragment.showRegionDialog()
            5 -> fragment.showCityDialog()
            else -> fragment.buttonSave.performClick()
        }
    }
}
