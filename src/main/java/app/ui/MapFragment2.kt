/*
 * Shows service points either on an SDK map or as a list, with a city selector and a filter
 * drawer. onCreateView inflates the layout, binds the views and wires numbered
 * MapControlClickListener and MapClickHandler instances. It also observes the view model's
 * loading, search, cityId and cityName through MapDataObserver. onViewCreated runs the map-ready
 * handler at once if mapModel exists, otherwise from the map view's initCallback. toggleListMap
 * needs onCreateOptionsMenu to have run first, because it reads the lateinit optionsMenu.
 */
package app.ui

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.navigation.NavigationView
import app.common2.DeviceUtils
import app.ui.adapters.PointAdapter
import map.clusters.MapClusterController
import map.model.MapLocation2
import map.model.MarkerEntity2
import ru.cyvezo.transport.api.models.map.MapTag
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.pelraro.maps.sdk.views.MapView
import ru.pelraro.maps.sdk.views.MyLocationButton
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.MapFragmentViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel

class MapFragment2 : HiltSheetBase() {

    /**
     * Passed to adapter.updateLocation each time the list is shown, so the list works from the
     * last known location.
     */
    @JvmField var lastLocation: Location? = null

    /**
     * Read only in onCreateOptionsMenu to decide whether the filter icon shows.
     */
    @JvmField var filterEnabled = false

    lateinit var adapter: PointAdapter
    lateinit var listView: FrameLayout
    lateinit var citySelector: View
    lateinit var cityNameView: TextView
    lateinit var serviceList: RecyclerView
    lateinit var rootView: ViewGroup
    lateinit var listTopHolder: View
    lateinit var citySelectArrow: ImageView

    @JvmField var drawerLayout: DrawerLayout? = null
    lateinit var filterLayout: LinearLayout
    @JvmField var filterMenuItem: MenuItem? = null

    @JvmField var cities: List<MarkerEntity2> = emptyList()
    @JvmField var visibleCities: List<MapTag> = emptyList()
    /**
     * A snapshot of connectivity taken in onCreateView; it is not refreshed later.
     */
    @JvmField var noNetwork = false
    /**
     * Stays null until the map is ready; while null, moveCamera does nothing.
     */
    @JvmField var mapModel: MapClusterController? = null
    private lateinit var optionsMenu: Menu
    @JvmField var citySheet: CityBottomSheetDialogFragment? = null
    /**
     * The open service point sheet; resetSelection dismisses it and sets it back to null.
     */
    @JvmField var mapState: ServicePointBottomSheet? = null
    /**
     * Set to childFragmentManager in onCreateView; city sheets are shown on it.
     */
    lateinit var childManager: FragmentManager

    val mapViewModel: MapFragmentViewModel by viewModels()
    @JvmField var initialized: Boolean = true
    /**
     * The getter is renamed on the JVM so that the explicit getRegionViewModel below does not
     * clash with it. activityViewModels scopes the instance to the activity, so fragments of the
     * same activity share it.
     */
    @get:JvmName("regionViewModelDelegate")
    private val regionViewModel: RegionMapViewModel by activityViewModels()
    @JvmField var mapView: MapView? = null
    @JvmField var bounds: LatLngBounds? = null

    companion object {
        const val ZERO = 0
    }

    /**
     * The inflated view and the child fragment manager, as the sheet coroutines read them (null
     * until onCreateView).
     */
    @JvmField
    var root: View? = null

    @JvmField
    var mFragmentManager: FragmentManager? = null

    /**
     * The city name above the map (MapDataObserver writes it).
     */
    val cityName: TextView get() = cityNameView

    /**
     * The frame holding the city name and its arrow; hidden while no city is named.
     */
    val citySelectorFrame: View get() = citySelector

    /**
     * The filter drawer's list of feature groups and their chips.
     */
    val filterPointsList: LinearLayout get() = filterLayout

    fun getRegionViewModel(): RegionMapViewModel = regionViewModel

    /**
     * Drops the open service point sheet, so a new selection starts clean.
     */
    fun resetSelection() {
        mapState?.dismiss()
        mapState = null
    }

    /**
     * Centres the SDK map on a point at the given zoom, animated; then runs onMoved, if any.
     * Nothing happens before the map is ready (no mapModel).
     */
    fun moveCamera(lat: Double, lng: Double, zoom: Float, onMoved: (() -> Unit)?) {
        val model = mapModel ?: return
        model.moveCameraTo(MapLocation2(lat, lng), zoom, true)
        // onMoved runs as soon as moveCameraTo returns; it is not handed to the map.
        onMoved?.invoke()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // The cast throws if the fragment is hosted by any other activity.
        val mainActivity = activity as NewMainActivity

        mainActivity.refreshState()

        // onCreateView assigns mapView before the lifecycle calls this method; if the layout gave
        // no map view, the whole block is skipped.
        mapView?.apply {
            val onMapReady = MapClickHandler(this@MapFragment2, 2)

            // Run right away if the map is ready, otherwise once it becomes ready
            val map = mapModel
            if (map != null) {
                onMapReady.invoke(map)
            } else {
                initCallback = { view -> onMapReady.invoke(view.clusterController()) }
            }
        }
    }

    override
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Kept so toggleListMap can swap the list and map icons later.
        optionsMenu = menu
        inflater.inflate(R.menu.map_menu, menu)
        val itemList = menu.findItem(R.id.listIconMenu)
        val itemMap = menu.findItem(R.id.mapIconMenu)
        filterMenuItem = menu.findItem(R.id.filterIconMenu)

        itemList.actionView?.setOnClickListener(MapControlClickListener(this,0))
        itemMap.actionView?.setOnClickListener(MapControlClickListener(this,1))
        filterMenuItem?.actionView?.setOnClickListener(MapControlClickListener(this,2))

        // The menu starts in map mode: the map icon is hidden, and the list icon shows only when
        // network use is allowed and internet is reachable.
        itemMap.isVisible = false
        itemList.isVisible = App.isNetworkAllowed && DeviceUtils.hasInternetAccess()
        filterMenuItem?.isVisible = filterEnabled

        drawerLayout?.also {
            it.isEnabled = false
            it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

    }


    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Records connectivity once, before any view is bound.
        noNetwork = !DeviceUtils.hasInternetAccess()
        val root = inflater.inflate(R.layout.fragment_openmap, container, false)

        rootView = root.findViewById(R.id.fragmentRoot)
        val locationButton: MyLocationButton = root.findViewById(R.id.locationButton)
        // childManager and mFragmentManager both hold childFragmentManager; root keeps the
        // inflated view for the sheet coroutines.
        childManager = childFragmentManager
        this.root = root
        mFragmentManager = childFragmentManager

        drawerLayout = root.findViewById(R.id.drawer)
        drawerLayout?.also {
            it.isEnabled = false
            it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        val navView: NavigationView = root.findViewById(R.id.nav_view)

        // The filter list lives in the navigation view's first header, not in its menu.
        val headerView = navView.getHeaderView(0)

        filterLayout = headerView.findViewById(R.id.MapFilterMenu)

        citySelector = root.findViewById(R.id.citySelector)
        cityNameView = root.findViewById(R.id.cityName)
        citySelectArrow = root.findViewById(R.id.citySelectArrow)

        cityNameView.setOnClickListener(MapControlClickListener(this,3))
        citySelectArrow.setOnClickListener(MapControlClickListener(this,4))
        locationButton.setOnClickListener(MapControlClickListener(this,5))

        mapView = root.findViewById(R.id.map)

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed rather
        // than when the fragment is.
        mapViewModel.loading.observe(viewLifecycleOwner, MapDataObserver(this,0))
        mapViewModel.search.observe(viewLifecycleOwner, MapDataObserver(this,1))
        mapViewModel.cityId.observe(viewLifecycleOwner, MapDataObserver(this,2))

        listView = root.findViewById(R.id.list)
        listTopHolder = root.findViewById<View>(R.id.listTopHolder)
        serviceList = root.findViewById(R.id.serviceList)
        adapter = PointAdapter(requireActivity())

        // List item clicks go through the same MapClickHandler type as the map, with its own
        // number.
        adapter.onItemClick = MapClickHandler(this,0)

        serviceList.layoutManager = LinearLayoutManager(activity)
        serviceList.adapter = adapter

        mapViewModel.cityName.observe(viewLifecycleOwner, MapDataObserver(this,3))

       // show the list instead of the map when offline

        if (!DeviceUtils.hasInternetAccess()) {
            // The visibility check avoids refreshing the adapter when the list already shows; the
            // location is set before the list appears.
            if (listView.getVisibility() != View.VISIBLE) {
                adapter.updateLocation(lastLocation)
                listView.visibility = View.VISIBLE
                listTopHolder.visibility = View.VISIBLE
            }
        }
        // Without this call, the system never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
        return root
    }

   /**
    * Leaving the list for the map needs internet access; offline, a snackbar appears and the list
    * stays. Going from map to list always works and refreshes the adapter's location first.
    */
   fun toggleListMap() {
        val itemList = optionsMenu.findItem(R.id.listIconMenu)
        val itemMap = optionsMenu.findItem(R.id.mapIconMenu)
        if (listView.visibility == View.VISIBLE) {


            if (DeviceUtils.hasInternetAccess()) {
                itemList.isVisible = true
                itemMap.isVisible = false

                listView.visibility = View.GONE
                listTopHolder.visibility = View.GONE
            } else {
                (requireActivity() as BaseActivity).showSnackbar(
                    ZERO, getString(
                        R.string.snackbarErrorConnection
                    )
                )
            }
        } else {
            adapter.updateLocation(lastLocation)

            itemList.isVisible = false
            itemMap.isVisible = true

            listView.visibility = View.VISIBLE
            listTopHolder.visibility = View.VISIBLE
        }
    }

    fun showCitySheet() {
        if (citySheet != null && citySheet!!.isVisible) {
            citySheet?.dismiss()
        }
        // A null value gives an empty list.
        val features = (mapViewModel.selectedFeature.value as List<MapListItem>?) ?: emptyList()
        // The sheet opens only with at least two features: with one, a visible sheet is still
        // dismissed and none replaces it.
        if (features.size > 1) {
            val cities =
                (mapViewModel.selectedFeature.value as List<MapListItem>?) ?: emptyList()
            citySheet =
                CityBottomSheetDialogFragment(cities, (mapViewModel.cityId.value as Int?) ?: -1, rootView.height)
            citySheet?.dialogCallback = MapClickHandler(this,3)
            citySheet?.show(childManager, "CityBottomSheetDialogFragment")

        }
    }

}
