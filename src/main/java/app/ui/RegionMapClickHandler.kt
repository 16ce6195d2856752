/*
 * Serves as both a LiveData observer and the Google Maps and cluster listener that push changes
 * into a MapFragment. As an observer, the constructor's kind chooses how each value is read: city
 * name, selected index, city list, loaded map data, or location. Cluster and marker taps load map
 * objects around the tapped point and swap the highlighted marker icon. The old icon is kept in
 * fragment state so that a map tap or the next selection can restore it. Each camera change
 * re-runs clustering.
 */
package app.ui

import android.location.Location
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.host.session.DimensionUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import map.markers.ClusterTagItem
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapItem
import ru.cyvezo.transport.api.models.map.MapTag

public class RegionMapClickHandler(val fragment: MapFragment, val kind: Int) : Observer<Any?>, ClusterManager.OnClusterItemClickListener<ClusterTagItem>, ClusterManager.OnClusterClickListener<ClusterTagItem>, GoogleMap.OnMapClickListener, GoogleMap.OnCameraChangeListener {
    /**
     * Throws if the fragment's clusterManager has not been set yet.
     */
    override fun onCameraChange(cameraPosition: CameraPosition) {
        (fragment.clusterManager!!).cluster()
    }

    // kind selects which observed value this instance handles
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                var str = t as String
                if ((str).length > 0) {
                    fragment.cityName.setText(str)
                    // 0 is View.VISIBLE and 8 is View.GONE, so the selector takes space only for a
                    // non-empty name.
                    fragment.citySelectorFrame.setVisibility(0)
                } else {
                    fragment.citySelectorFrame.setVisibility(8)
                }
            }
            1 -> {
                var messageCount = (t as Int?)
                // A null index is ignored. Otherwise the item is selected, the selection refreshed
                // and the activity flagged with pendingRefresh.
                if (messageCount != null) {
                    fragment.regionViewModel.selectMapItem(messageCount)
                    fragment.regionViewModel.refreshSelection()
                    ((fragment.requireActivity() as NewMainActivity)).pendingRefresh = true
                }
            }
            2 -> {
                var pagedList = t as List<*>
                // The arrow shows only when there is more than one city. 4 is View.INVISIBLE, so
                // it keeps its space when hidden.
                if ((pagedList).size > 1) {
                    fragment.citySelectArrow.setVisibility(0)
                } else {
                    fragment.citySelectArrow.setVisibility(4)
                }
            }
            3 -> {
                // Handles a freshly loaded MapItem: clusters its tags, fills the adapter and, on
                // the first load, builds the filter drawer.
                var menu = t as MapItem
                ((fragment.activity as NewMainActivity)).refreshState()
                if (fragment.autoLoad) {
                    fragment.mapBounds = null
                }
                // This cast only checks the activity type and throws ClassCastException if it is
                // not a BaseActivity.
                fragment.requireActivity() as BaseActivity
                if (BaseActivity.isPlayServicesAvailable()) {
                    // One cluster item is made per tag and handed to MapClusterCoroutine on the
                    // fragment's lifecycleScope. This is skipped entirely without Play Services.
                    var arrayList = ArrayList<ClusterTagItem>((menu.tags).size)
                    for (item in (menu.tags)) {
                        arrayList.add(ClusterTagItem(item))
                    }

                    fragment.lifecycleScope.launch(block = MapClusterCoroutine(fragment, arrayList, null) as suspend CoroutineScope.() -> Unit)
                }

                // lastLocation comes from the location branch below, so it may be null if no
                // location has arrived yet.
                fragment.adapter.setData(menu.tags, menu.features, menu.groups, fragment.lastLocation)
                // The filter UI is rebuilt only while autoLoad is true, and autoLoad is cleared at
                // the end, so later loads keep the existing chips.
                if (fragment.autoLoad) {
                    fragment.filterMenuItem?.setVisible(false)
                    fragment.filterEnabled = false
                    // The drawer starts disabled with lock mode 1 (locked closed) until at least
                    // one filter chip proves it has content.
                    var drawer = fragment.drawer
                    if (drawer != null) {
                        drawer.setEnabled(false)
                        fragment.drawer?.setDrawerLockMode(1)
                    }

                    var groups = menu.groups
                    var features = menu.features
                    // Old headers and chip groups are cleared so that groups are not duplicated on
                    // a rebuild.
                    fragment.filterPointsList.removeAllViews()
                    // The ids of currently selected features start each chip's listener with this
                    // shared list, and a null value counts as no selection.
                    var listOfSelectedIds = (fragment.mapViewModel.features.value as List<MapFeature>?) ?: emptyList<MapFeature>()
                    var ids = ArrayList<Int>()
                    for (item2 in listOfSelectedIds) {
                        ids.add(item2.id)
                    }

                    fragment.filterEnabled = false
                    var drawer1 = fragment.drawer
                    if (drawer1 != null) {
                        drawer1.setEnabled(false)
                        fragment.drawer?.setDrawerLockMode(1)
                    }

                    // Each group gets a header TextView followed by a ChipGroup, in group order.
                    for ((i2, item2) in groups.withIndex()) {
                        var textView = TextView(fragment.activity)
                        textView.setTextSize(0, fragment.resources.getDimension(R.dimen.dimen_17sp))
                        textView.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.mapFilterGroupColor))
                        textView.setTypeface(ResourcesCompat.getFont(App.getAppContext(), R.font.opensans_semibold))
                        textView.setText(item2.name)
                        var n = 0
                        // Only groups after the first get 15dp of top padding: index 0 gets 0 and
                        // index 1 gets 15dp, while every header gets 15dp at the bottom.
                        if (i2 > 0) {
                            n = DimensionUtils.dpToPx(15)
                        }

                        textView.setPadding(0, n, 0, DimensionUtils.dpToPx(15))
                        fragment.filterPointsList.addView(textView)
                        var chipGroup = ChipGroup(fragment.activity, null)
                        chipGroup.setChipSpacingVertical(DimensionUtils.dpToPx(10))
                        for (filter in features) {
                            // A chip is added only for features in this group with filter set. A
                            // group without such features still shows its header above an empty
                            // ChipGroup.
                            if (filter.group == item2.id && filter.filter) {
                                var chip = fragment.layoutInflater.inflate(R.layout.filter_chip, null, false) as Chip
                                chip.setText(filter.name)
                                chip.setOnCheckedChangeListener(FilterChipListener(fragment, filter, ids, 0))
                                chipGroup.addView(chip)
                                // Any single chip is enough to turn filtering on.
                                fragment.filterEnabled = true
                            }
                        }

                        fragment.filterPointsList.addView(chipGroup)
                    }

                    // The menu item and drawer follow whether any chip was made. Lock mode 0
                    // unlocks the drawer and 1 keeps it locked.
                    fragment.filterMenuItem?.setVisible(fragment.filterEnabled)
                    var drawer2 = fragment.drawer
                    if (drawer2 != null) {
                        drawer2.setEnabled(fragment.filterEnabled)
                        fragment.drawer?.setDrawerLockMode(if (fragment.filterEnabled) 0 else 1)
                    }

                    fragment.autoLoad = false
                }

                ((fragment.activity as NewMainActivity)).refreshUserData()
            }
            else -> {
                // Any other kind treats the value as a nullable Location, which the next map-data
                // load passes to the adapter.
                var currentLocation = t as Location?
                fragment.lastLocation = currentLocation
            }
        }
    }

    override fun onClusterClick(cluster: Cluster<ClusterTagItem>): Boolean {
        // the computed level is not used
        var zoomLevel = 0
        // Finds the smallest level up to 9 with size <= 2^level. For example, size 5 stops at 3
        // because 5 <= 8, and sizes above 256 end at 9.
        while (zoomLevel < 9) {
            if (cluster.getSize() <= Math.pow(2.0, zoomLevel.toDouble()).toInt()) {
                break
            }
            zoomLevel++
        }

        val latitude = (cluster.getPosition()).latitude
        val longitude = (cluster.getPosition()).longitude
        val cameraPosition = (fragment.googleMap!!).getCameraPosition()
        // Loads objects centred on the cluster one zoom step closer than the current camera, with
        // no tag. Returning true consumes the click.
        fragment.loadMapObjects(latitude, longitude, cameraPosition.zoom + 1.0f, null as MapTag?)
        return true
    }

    override fun onClusterItemClick(clusterItem: ClusterTagItem): Boolean {
        var clusterRenderer = fragment.clusterRenderer
        (clusterRenderer!!).getMarker(clusterItem).setIcon(BitmapDescriptorFactory.defaultMarker(340.0f))
        if (fragment.selectedItem != null) {
            var selectedItem = fragment.selectedItem
            // The previous marker's saved icon is restored only when a different item was tapped.
            // A failure from getMarker or setIcon is ignored.
            if ((selectedItem!!) != (clusterItem)) {
                if (fragment.markerIcon != null) {
                    try {
                        var oldClusterRenderer = fragment.clusterRenderer
                        var it = fragment.markerIcon
                        var marker = (oldClusterRenderer!!).getMarker(fragment.selectedItem)
                        marker.setIcon(it)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        fragment.selectedItem = clusterItem
        // The tapped item's own icon is saved now so the next selection or a map tap can put it
        // back.
        fragment.markerIcon = (clusterItem.markerOptions).icon
        // Loads objects at the item's position using the fragment's default zoom and the item's
        // tag.
        fragment.loadMapObjects(((clusterItem.getPosition()).latitude), ((clusterItem.getPosition()).longitude), fragment.defaultZoom, clusterItem.mapTag)
        return true
    }

    override fun onMapClick(latLng: LatLng) {
        if (fragment.infoHolder != null) {
            (fragment.infoHolder!!).dismiss()
        }

        // A map tap restores the selected marker's original icon but leaves selectedItem set. A
        // failing marker lookup is ignored.
        if (fragment.selectedItem != null) {
            try {
                var selectedItem = fragment.selectedItem
                var marker = (fragment.clusterRenderer!!).getMarker(selectedItem)
                marker.setIcon(fragment.markerIcon)
            } catch (exception: Exception) {
            }
        }
    }
}
