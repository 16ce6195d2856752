/*
 * One observer class handles four LiveData streams, and `kind` picks which one; it writes each
 * result into the owning MapFragment2. Kind 0 stores the last location, kind 1 shows or hides the
 * city selector, and kind 2 forwards a selected item id to the region view model. Any other kind
 * rebuilds the map from a MapItem: it feeds the adapter, builds the filter drawer while
 * `initialized` is true, turns tags into markers and starts cluster updating. The MapItem path
 * reads the `lastLocation` that kind 0 writes, so the adapter gets whatever location was observed
 * most recently.
 */
package app.ui

import android.location.Location
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.common2.Base64Codec
import app.common2.ByteUtils
import androidx.core.content.ContextCompat
import app.core.AppCore
import androidx.core.content.res.ResourcesCompat
import app.ui2.SettingsStore
import app.host.session.DimensionUtils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import map.model.DefaultImageSource
import map.model.MapLocation2
import map.model.MarkerEntity2
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapItem

/**
 * Each instance serves one stream with a fixed `kind`. Any value other than 0, 1 or 2 requires the
 * observed value to be a MapItem, because the else branch casts it without a check.
 */
class MapDataObserver(val owner: MapFragment2, val kind: Int) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val d = owner
        when (kind) {
            // A null location is stored as it is, which replaces the previous one.
            0 -> d.lastLocation = o as Location?
            1 -> {
                val s1 = o as String
                // An empty name hides the whole selector frame rather than showing blank text, and
                // cityName keeps its old text.
                if (s1.isNotEmpty()) {
                    d.cityName.text = s1
                    d.citySelectorFrame.visibility = View.VISIBLE
                } else {
                    d.citySelectorFrame.visibility = View.GONE
                }
            }
            2 -> {
                val it = o as Int?
                it?.let {
                    d.getRegionViewModel()
                        .selectMapItem(it)
                    d.getRegionViewModel()
                        .refreshSelection()
                    (d.requireActivity() as NewMainActivity).pendingRefresh = true
                }
            }
            else -> {
                val it = o as MapItem
                (d.activity as NewMainActivity).refreshState()
                // Bounds are cleared only while `initialized` is true. The filter block below
                // resets that flag, so later MapItems keep the current bounds.
                if (d.initialized)
                    d.bounds = null
                d.adapter.setData(
                    it.getTags(),
                    it.getFeatures(),
                    it.getGroups(),
                    d.lastLocation
                )
                // The filter drawer is built only while `initialized` is true. The menu item is
                // hidden and the drawer locked closed first, and both are opened up at the end
                // only if at least one chip was added.
                if (d.initialized) {
                    d.filterMenuItem?.isVisible = false
                    d.filterEnabled = false
                    d.drawerLayout?.apply {
                        isEnabled = d.filterEnabled
                        setDrawerLockMode(
                            if (!d.filterEnabled) {
                                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                            } else {
                                DrawerLayout.LOCK_MODE_UNLOCKED
                            }
                        )
                    }
                    val groups = it.getGroups()
                    val features = it.getFeatures()
                    d.filterPointsList.removeAllViews()
                    // Every chip listener receives the ids of the items now held by mapViewModel.
                    // A null list gives an empty id list.
                    val items =
                        (
                            d.mapViewModel.getMapItems()
                                .getValue() ?: emptyList<MapFeature>()
                        ) as List<MapFeature>
                    val userFeatures = ArrayList<Int>()
                    for (item in items) {
                        userFeatures.add(item.getId())
                    }

                    d.filterEnabled = false
                    d.drawerLayout?.apply {
                        isEnabled = d.filterEnabled
                        setDrawerLockMode(
                            if (!d.filterEnabled) {
                                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                            } else {
                                DrawerLayout.LOCK_MODE_UNLOCKED
                            }
                        )
                    }

                    // cnt counts groups so that only the first title has no top padding. For
                    // example, with three groups the first title has 0 top padding and the second
                    // and third have dp(15).
                    var cnt = 0
                    for (group in groups) {
                        cnt++
                        val title = TextView(d.activity)
                        title.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            d.resources.getDimension(R.dimen.dimen_17sp)
                        )
                        title.setTextColor(
                            ContextCompat.getColor(
                                AppCore.getAppContext(),
                                R.color.mapFilterGroupColor
                            )
                        )
                        title.setTypeface(
                            ResourcesCompat.getFont(
                                AppCore.getAppContext(),
                                R.font.opensans_semibold
                            )
                        )
                        title.setText(group.getName())
                        title.setPadding(
                            0,
                            if (cnt > 1) DimensionUtils.dp(15) else 0,
                            0,
                            DimensionUtils.dp(15)
                        )
                        d.filterPointsList.addView(title)
                        // A ChipGroup is added for every group, even when no feature matches, so
                        // an empty group still shows its title.
                        val ll = ChipGroup(d.activity, null)
                        ll.setChipSpacingVertical(DimensionUtils.dp(10))
                        for (feature in features) {
                            // A feature gets a chip only when its group id equals this group's id
                            // and its filter flag is set. A feature whose group matches no group
                            // gets no chip.
                            if (feature.getGroup() == group.getId() && feature.getFilter()) {
                                val cb = d.layoutInflater
                                    .inflate(R.layout.filter_chip, null, false) as Chip
                                cb.setText(feature.getName())
                                cb.setOnCheckedChangeListener(
                                    FilterChipListener(
                                        d,
                                        feature,
                                        userFeatures,
                                        1
                                    )
                                )
                                ll.addView(cb)
                                // A single chip is enough to enable the filter. The menu item and
                                // drawer lock below follow that result.
                                d.filterEnabled = true
                            }
                        }
                        d.filterPointsList.addView(ll)
                    }
                    d.filterMenuItem?.isVisible = d.filterEnabled
                    d.drawerLayout?.apply {
                        isEnabled = d.filterEnabled
                        setDrawerLockMode(
                            if (!d.filterEnabled) {
                                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                            } else {
                                DrawerLayout.LOCK_MODE_UNLOCKED
                            }
                        )
                    }
                    // Cleared so that later MapItems skip both the filter rebuild and the bounds
                    // reset.
                    d.initialized = false
                }
                // Marker id is a hash of the tag's name and coordinates
                d.cities = it.getTags().map {
                    // The name, latitude and longitude are joined as strings, Base64-encoded,
                    // digested and hex-encoded. Tags with equal name and coordinates therefore get
                    // the same id.
                    MarkerEntity2(
                        ByteUtils.toHexString(
                            SettingsStore.digest(
                                Base64Codec.encode(
                                    it.getName() + it.getLat() + it.getLng()
                                )
                            )
                        ),
                        MapLocation2(it.getLat(), it.getLng()),
                        DefaultImageSource()
                    )
                }
                // visibleCities holds the raw tags, while cities holds the marker entities built
                // from them.
                d.visibleCities = it.getTags()
                // Clustering runs in the fragment's lifecycle scope on the newly built markers, so
                // it is cancelled when that lifecycle is destroyed.
                d.lifecycleScope.launch {
                    (MapClustersUpdater(d, d.cities, null) as suspend CoroutineScope.() -> Unit).invoke(this)
                }
                // User data is refreshed as well whenever the owner's noNetwork flag is set.
                if (d.noNetwork)
                    (d.activity as NewMainActivity).refreshUserData()
            }
        }
    }
}
