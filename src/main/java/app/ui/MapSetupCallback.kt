/*
 * Finishes setting up the map once Google Maps hands it over. It stores the map on MapFragment,
 * and when location permission is granted it enables the my-location layer and moves the built-in
 * location and compass buttons. It then wires a ClusterManager with a custom renderer and routes
 * marker, camera, cluster and map-click events. Without network permission or Play Services it
 * reveals the list view, and it ends by launching StartupCoroutine on the fragment's lifecycle
 * scope.
 */
package app.ui

import android.widget.RelativeLayout
import app.core.AppCore
import androidx.core.content.ContextCompat as PermissionHelper
import androidx.lifecycle.lifecycleScope
import app.ui.util.Coroutines
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.ClusterRenderer
import map.markers.ClusterItemRenderer
import map.markers.ClusterTagItem
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.BaseActivity

class MapSetupCallback(
    val mapFragment: MapFragment
) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        val TIME_CAR = MapFragment.INITIAL_MODE
        mapFragment.googleMap = googleMap
        val checkPermFine =
            PermissionHelper.checkSelfPermission(AppCore.getAppContext(), "android.permission.ACCESS_FINE_LOCATION")
        // checkSelfPermission returns 0 for a granted permission, and both fine and coarse
        // location must be granted before the location layer is turned on.
        if (checkPermFine == 0) {
            val checkPermCoarse =
                PermissionHelper.checkSelfPermission(AppCore.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION")
            if (checkPermCoarse == 0) {
                mapFragment.googleMap!!.setMyLocationEnabled(true)
                // The built-in buttons stay enabled only when they could be repositioned.
                var buttonsPlaced = false
                try {
                    // requireView throws when the host fragment has no view. That failure, and any
                    // other while repositioning, is caught and leaves buttonsPlaced false.
                    if (mapFragment.mapHostFragment?.requireView() != null) {
                        mapFragment.myLocationButtonView = mapFragment.mapHostFragment!!.requireView()
                            .findViewWithTag("GoogleMapMyLocationButton")
                        // The button wraps its content in both directions and is pinned to the
                        // parent's right, end and bottom edges with 10 dp margins.
                        var params2 = RelativeLayout.LayoutParams(-2, -2)
                        params2.addRule(11, -1)
                        params2.addRule(21, -1)
                        params2.addRule(12, -1)
                        params2.bottomMargin = Coroutines.dpToPx(10)
                        params2.rightMargin = Coroutines.dpToPx(10)
                        params2.setMarginEnd(Coroutines.dpToPx(10))
                        mapFragment.myLocationButtonView.setLayoutParams(params2)
                        mapFragment.myCompassView = mapFragment.mapHostFragment!!.requireView()
                            .findViewWithTag("GoogleMapCompass")
                        // A 50 by 50 pixel box aligned with both sides of the location button and
                        // placed above it, so the compass stacks over that button.
                        var params3 = RelativeLayout.LayoutParams(50, 50)
                        params3.addRule(7, mapFragment.myLocationButtonView.getId())
                        params3.addRule(5, mapFragment.myLocationButtonView.getId())
                        params3.addRule(2, mapFragment.myLocationButtonView.getId())
                        params3.bottomMargin = Coroutines.dpToPx(10)
                        mapFragment.myCompassView.setLayoutParams(params3)
                        buttonsPlaced = true
                    }
                } catch (e: Exception) {
                }
                if (!buttonsPlaced) {
                    mapFragment.googleMap!!.getUiSettings().setMyLocationButtonEnabled(false)
                    mapFragment.googleMap!!.getUiSettings().setCompassEnabled(false)
                }
            }
        }
        // Cluster setup runs whether or not permission was granted.
        mapFragment.clusterManager =
            ClusterManager(AppCore.getAppContext(), mapFragment.googleMap)
        mapFragment.clusterRenderer = ClusterItemRenderer(
            AppCore.getAppContext(),
            mapFragment.googleMap!!,
            mapFragment.clusterManager!!
        )
        mapFragment.clusterManager!!.setRenderer(mapFragment.clusterRenderer as ClusterRenderer<ClusterTagItem>)
        // Marker taps go through the cluster manager. One handler class serves the camera,
        // cluster-item, cluster and map-click events, told apart by action codes 5 to 8.
        mapFragment.googleMap!!.setOnMarkerClickListener(mapFragment.clusterManager)
        mapFragment.googleMap!!.setOnCameraChangeListener(RegionMapClickHandler(mapFragment, 5))
        mapFragment.clusterManager!!
            .setOnClusterItemClickListener(RegionMapClickHandler(mapFragment, 6))
        mapFragment.clusterManager!!
            .setOnClusterClickListener(RegionMapClickHandler(mapFragment, 7))
        mapFragment.googleMap!!.setOnMapClickListener(RegionMapClickHandler(mapFragment, 8))
        if (!App.isNetworkAllowed || !BaseActivity.isPlayServicesAvailable()) {
            // 0 is View.VISIBLE. The adapter gets the last known location before the list and its
            // top holder are shown, and this happens only if the list was hidden.
            if (mapFragment.listView.getVisibility() != 0) {
                mapFragment.adapter.updateLocation(mapFragment.lastLocation)
                mapFragment.listView.setVisibility(0)
                mapFragment.listTopHolder.setVisibility(0)
            }
        }
        Coroutines.launch(
            mapFragment.lifecycleScope,
            block = StartupCoroutine(mapFragment, null)
        )
    }
}
