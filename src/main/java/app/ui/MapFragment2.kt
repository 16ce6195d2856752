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
import ru.pelraro.maps.sdk.views.MapView
import ru.pelraro.maps.sdk.views.MyLocationButton
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.MapFragmentViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel

/**
 * Shows service points on a map, or as a list when offline or when the user toggles to the list.
 */
class MapFragment2 : HiltSheetBase() {

    private var lastLocation: Location? = null

    private var filterEnabled = false

    private lateinit var adapter: PointAdapter
    private lateinit var listView: FrameLayout
    private lateinit var citySelector: View
    private lateinit var cityNameView: TextView
    private lateinit var serviceList: RecyclerView
    private lateinit var rootView: ViewGroup
    private lateinit var listTopHolder: View
    private lateinit var citySelectArrow: ImageView

    private var drawerLayout: DrawerLayout? = null
    private lateinit var filterLayout: LinearLayout
    private var filterMenuItem: MenuItem? = null

    private var cities: List<ServicePoint> = emptyList()
    private var visibleCities: List<ServicePoint> = emptyList()
    private var noNetwork = false
    private var mapModel: MapClusterController? = null
    private lateinit var optionsMenu: Menu
    private var citySheet: CityBottomSheetDialogFragment? = null
    private var mapState: ServicePointBottomSheet? = null
    private lateinit var childManager: FragmentManager

    val mapViewModel: MapFragmentViewModel by viewModels()
    private var initialized: Boolean = true
    private val regionViewModel: RegionMapViewModel by activityViewModels()
    private var mapView: MapView? = null
    private var bounds: LatLngBounds? = null

    companion object {
        const val ZERO = 0
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Throws ClassCastException if this fragment is hosted by any other activity.
        val mainActivity = activity as NewMainActivity

        mainActivity.refreshState()

        mapView?.apply {
            val onMapReady = MapClickHandler(this@MapFragment2, 2)

            // Run right away if the map is ready, otherwise once it becomes ready
            val map = j
            if (map != null) {
                onMapReady.invoke(map)
            } else {
                i = onMapReady
            }
        }
    }

    override
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Kept so toggleListMap can reach the items; calling toggleListMap before this runs throws
        // UninitializedPropertyAccessException.
        optionsMenu = menu
        inflater.inflate(R.menu.map_menu, menu)
        val itemList = menu.findItem(R.id.listIconMenu)
        val itemMap = menu.findItem(R.id.mapIconMenu)
        filterMenuItem = menu.findItem(R.id.filterIconMenu)

        itemList.actionView?.setOnClickListener(MapControlClickListener(this,0))
        itemMap.actionView?.setOnClickListener(MapControlClickListener(this,1))
        filterMenuItem?.actionView?.setOnClickListener(MapControlClickListener(this,2))

        // The map icon appears only after switching to the list. Offline, both toggles stay hidden
        // because the list is already showing.
        itemMap.isVisible = false
        itemList.isVisible = App.isNetworkAllowed && DeviceUtils.hasInternetAccess()
        filterMenuItem?.isVisible = filterEnabled

        // The lock is repeated here so the drawer stays closed each time the menu is rebuilt, not
        // only when the view is created.
        drawerLayout?.also {
            it.isEnabled = false
            it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

    }


    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Captured once per view creation and not refreshed when connectivity changes.
        noNetwork = !DeviceUtils.hasInternetAccess()
        val root = inflater.inflate(R.layout.fragment_openmap, container, false)

        rootView = root.findViewById(R.id.fragmentRoot)
        val locationButton: MyLocationButton = root.findViewById(R.id.locationButton)
        childManager = childFragmentManager

        drawerLayout = root.findViewById(R.id.drawer)
        drawerLayout?.also {
            it.isEnabled = false
            it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        val navView: NavigationView = root.findViewById(R.id.nav_view)

        val headerView = navView.getHeaderView(0)

        filterLayout = headerView.findViewById(R.id.MapFilterMenu)

        citySelector = root.findViewById(R.id.citySelector)
        cityNameView = root.findViewById(R.id.cityName)
        citySelectArrow = root.findViewById(R.id.citySelectArrow)

        cityNameView.setOnClickListener(MapControlClickListener(this,3))
        citySelectArrow.setOnClickListener(MapControlClickListener(this,4))
        locationButton.setOnClickListener(MapControlClickListener(this,5))

        mapView = root.findViewById(R.id.map)

        // Bound to viewLifecycleOwner so the observers are removed with the view, not kept until
        // the fragment is destroyed.
        mapViewModel.loading.observe(viewLifecycleOwner, MapDataObserver(this,0))
        mapViewModel.search.observe(viewLifecycleOwner, MapDataObserver(this,1))
        mapViewModel.cityId.observe(viewLifecycleOwner, MapDataObserver(this,2))

        listView = root.findViewById(R.id.list)
        listTopHolder = root.findViewById<View>(R.id.listTopHolder)
        serviceList = root.findViewById(R.id.serviceList)
        adapter = PointAdapter(requireActivity())

        adapter.onItemClick = MapClickHandler(this,0)

        serviceList.layoutManager = LinearLayoutManager(activity)
        serviceList.adapter = adapter

        mapViewModel.cityName.observe(viewLifecycleOwner, MapDataObserver(this,3))

       // show the list instead of the map when offline

        if (!DeviceUtils.hasInternetAccess()) {
            // The location is passed before the list becomes visible, so rows show with it from
            // the start. It may be null.
            if (listView.getVisibility() != View.VISIBLE) {
                adapter.updateLocation(lastLocation)
                listView.visibility = View.VISIBLE
                listTopHolder.visibility = View.VISIBLE
            }
        }
        // Without this, onCreateOptionsMenu is never called and optionsMenu stays uninitialized.
        setHasOptionsMenu(true)
        return root
    }

   fun toggleListMap() {
        val itemList = optionsMenu.findItem(R.id.listIconMenu)
        val itemMap = optionsMenu.findItem(R.id.mapIconMenu)
        // Leaving the list for the map requires internet. Offline, only a snackbar is shown and
        // the list stays visible.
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
            // The adapter gets the current location each time the list is shown, since the list
            // may have been hidden since the last update.
            adapter.updateLocation(lastLocation)

            itemList.isVisible = false
            itemMap.isVisible = true

            listView.visibility = View.VISIBLE
            listTopHolder.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the city picker only when more than one feature is selected. With zero or one, nothing
     * opens, though a visible sheet is still dismissed.
     */
    fun showCitySheet() {
        // Dismissing first keeps two sheets from stacking.
        if (citySheet != null && citySheet!!.isVisible) {
            citySheet?.dismiss()
        }
        val features = mapViewModel.selectedFeature.value ?: emptyList()
        if (features.size > 1) {
            val cities =
                mapViewModel.selectedFeature.value ?: emptyList()
            citySheet =
                CityBottomSheetDialogFragment(cities, mapViewModel.cityId.value ?: -1, rootView.height)
            citySheet?.dialogCallback = MapClickHandler(this,3)
            citySheet?.show(childManager, "CityBottomSheetDialogFragment")

        }
    }

}
