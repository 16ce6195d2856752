/*
 * Shows service points either on a Google map with clustered markers or in a list, with a city
 * picker and a filter drawer. onCreateView inflates the layout, binds the views and registers
 * observers on the fragment's MapFragmentViewModel. The numbered helper objects it creates get
 * this fragment and a code, then read and write its public fields. onViewCreated then asks the
 * child map fragment for the map through mapReadyCallback. When network use is not allowed or Play
 * services are missing, the list is shown in place of the map, and the menu icons always offer the
 * view that is not currently shown.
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.navigation.NavigationView
import com.google.maps.android.clustering.ClusterManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.ui.adapters.PointAdapter
import map.markers.ClusterTagItem as ClusterItem2
import map.markers.ClusterItemRenderer
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.map.MapTag
import ru.cyvezo.transport.fragment.MapFragmentViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel

class MapFragment : BaseHiltFragment() {
    /**
     * Scoped to this fragment, whereas regionViewModel is shared with every fragment of the same
     * activity.
     */
    val mapViewModel: MapFragmentViewModel by viewModels()
    val regionViewModel: RegionMapViewModel by activityViewModels()
    lateinit var mFragmentManager: FragmentManager
    /**
     * Built when the fragment is constructed and holds this fragment; it is handed to getMapAsync
     * in onViewCreated.
     */
    val mapReadyCallback: MapSetupCallback = MapSetupCallback(this)
    @JvmField
    var autoLoad: Boolean = true

    @JvmField
    var filterEnabled: Boolean = false

    lateinit var citySelector: View

    lateinit var cityName: TextView

    lateinit var citySelectArrow: ImageView

    @JvmField val defaultZoom = 17f

    /**
     * Nullable because findViewById returns null when the layout has no drawer. It is locked
     * closed both after inflation and again when the menu is created.
     */
    @JvmField var drawer: DrawerLayout? = null

    @JvmField var mapFragment: SupportMapFragment? = null

    @JvmField var googleMap: GoogleMap? = null

    /** The first non-empty bounds of the shown points; cleared when a new city loads. */
    @JvmField var initialBounds: LatLngBounds? = null

    /**
     * Writes through to initialBounds; the two names share one value.
     */
    var mapBounds: LatLngBounds?
        get() = initialBounds
        set(value) {
            initialBounds = value
        }

    /** The points last placed on the map. */
    @JvmField var mapItems: ArrayList<ClusterItem2> = ArrayList()

    @JvmField var markerIcon: BitmapDescriptor? = null

    /**
     * Handed to the adapter each time the list becomes visible.
     */
    @JvmField var lastLocation: Location? = null

    /**
     * Kept so that a picker that is still showing can be dismissed before a new one opens.
     */
    private var cityBottomSheet: CityBottomSheetDialogFragment? = null

    @JvmField var infoHolder: ServicePointBottomSheet? = null

    @JvmField var clusterManager: ClusterManager<ClusterItem2>? = null

    @JvmField var clusterRenderer: ClusterItemRenderer? = null

    private var clusterItem: ClusterItem2? = null

    @JvmField val clusterItems = ArrayList<ClusterItem2>()

    private var contentView: View? = null

    lateinit var root: ViewGroup

    lateinit var listView: FrameLayout

    lateinit var listTopHolder: View

    lateinit var filterMenu: LinearLayout

    @JvmField var filterMenuItem: MenuItem? = null

    private var headerView: View? = null

    lateinit var adapter: PointAdapter

    private lateinit var recyclerView: RecyclerView

    private var serviceItems = mutableListOf<Any?>()

    /**
     * Set only in onCreateOptionsMenu, so toggleListMap throws if it runs before the menu exists.
     */
    private lateinit var menu: Menu

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no map fragment is found, getMapAsync is skipped and the map never gets set up.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(mapReadyCallback)
    }


    /**
     * Opens the picker only when selectedFeature holds more than one entry. For example, two
     * cities open it and one city does nothing, though an already visible picker is still
     * dismissed. A null city id is passed as -1, and the root height is passed along too.
     */
    fun showCityPicker() {
        if (cityBottomSheet != null && cityBottomSheet!!.isVisible) {
            cityBottomSheet!!.dismiss()
        }
        if (((mapViewModel).selectedFeature.value as List<*>?
            ?: emptyList<Any?>()).size > 1) {
            cityBottomSheet = CityBottomSheetDialogFragment(
                (mapViewModel).selectedFeature.value as List<MapListItem>?
                    ?: emptyList<MapListItem>()
                , (mapViewModel).cityId.value as Int? ?: -1
                , root.height).also {
                it.dialogCallback = MapTagClickHandler(this, 1)
                // mFragmentManager is the child fragment manager, so the picker belongs to this
                // fragment.
                it.show(mFragmentManager, "CityBottomSheetDialogFragment")
            }
        }
    }

    fun loadMapObjects(north: Double, east: Double, filterRadius: Float, mapTag: MapTag?) {
        // Runs in the fragment's lifecycleScope, so the load is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch(block = CameraMoveCoroutine(north, east, filterRadius, this, mapTag, null) as suspend CoroutineScope.() -> Unit)
    }

    fun toggleListMap() {
        val listMenuItem = menu.findItem(R.id.listIconMenu)
        val mapMenuItem = menu.findItem(R.id.mapIconMenu)
        if (listView.visibility == View.VISIBLE) {
            // The map is shown only when Play services are available; otherwise an error appears
            // and the list stays visible.
            if (BaseActivity.isPlayServicesAvailable()) {
                listMenuItem.isVisible = true
                mapMenuItem.isVisible = false
                listView.visibility = View.GONE
                listTopHolder.visibility = View.GONE
            } else (requireActivity() as BaseActivity).showPlayServicesError()
        } else {
            // The adapter gets the latest location before the list appears.
            adapter.updateLocation(lastLocation)
            listMenuItem.isVisible = false
            mapMenuItem.isVisible = true
            listView.visibility = View.VISIBLE
            listTopHolder.visibility = View.VISIBLE
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Stored so that toggleListMap can swap the icons later.
        this.menu = menu
        inflater.inflate(R.menu.map_menu, menu)
        val listMenuItem = menu.findItem(R.id.listIconMenu)
        val mapMenuItem = menu.findItem(R.id.mapIconMenu)
        filterMenuItem = menu.findItem(R.id.filterIconMenu)
        // Listeners go on the action views; an item without an action view gets no listener.
        listMenuItem.actionView?.setOnClickListener(NavigationClickListener(this, 0))
        mapMenuItem.actionView?.setOnClickListener(NavigationClickListener(this, 1))
        filterMenuItem?.actionView?.setOnClickListener(NavigationClickListener(this, 2))
        mapMenuItem.isVisible = !App.isNetworkAllowed ||
                !BaseActivity.isPlayServicesAvailable()
        listMenuItem.isVisible = App.isNetworkAllowed &&
                BaseActivity.isPlayServicesAvailable()
        filterMenuItem?.isVisible = filterEnabled
        drawer?.let {
            it.isEnabled = false
            it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_map, container, false).apply {
            // Every step after inflation is in one try. On an exception the rest of the setup is
            // skipped, the fields that come later stay unset, and the view is still returned.
            try {
                drawer = findViewById<DrawerLayout?>(R.id.drawer)
                drawer?.let {
                    it.isEnabled = false
                    it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
                root = findViewById(R.id.fragmentRoot)
                // The filter list comes from the first header view of the navigation drawer.
                filterMenu = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
                    .findViewById(R.id.MapFilterMenu)
                mFragmentManager = childFragmentManager
                citySelector = findViewById(R.id.citySelector)
                cityName = findViewById(R.id.cityName)
                citySelectArrow = findViewById(R.id.citySelectArrow)
                cityName.setOnClickListener(NavigationClickListener(this@MapFragment, 3))
                citySelectArrow.setOnClickListener(NavigationClickListener(this@MapFragment, 4))
                (mapViewModel).search.observe(getViewLifecycleOwner(), RegionMapClickHandler(this@MapFragment, 0))
                (mapViewModel).cityId.observe(getViewLifecycleOwner(), RegionMapClickHandler(this@MapFragment, 1))
                (mapViewModel).selectedFeature.observe(getViewLifecycleOwner(), RegionMapClickHandler(this@MapFragment, 2))
                listView = findViewById(R.id.list)
                listTopHolder = findViewById(R.id.listTopHolder)
                recyclerView = findViewById<RecyclerView>(R.id.serviceList)
                adapter = PointAdapter(requireActivity()).also {
                    it.onItemClick = MapTagClickHandler(this@MapFragment, 0)
                }
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.adapter = adapter
                (mapViewModel).mapItem.observe(getViewLifecycleOwner(), RegionMapClickHandler(this@MapFragment, 3))
                (mapViewModel).loading.observe(getViewLifecycleOwner(), RegionMapClickHandler(this@MapFragment, 4))
                // Runs on every layout pass of the root, not only the first.
                root.viewTreeObserver.addOnGlobalLayoutListener(MapButtonsLayoutListener(this@MapFragment, 2))
                // The list is the starting view when the map cannot be used.
                if (!App.isNetworkAllowed || !BaseActivity.isPlayServicesAvailable()) {
                    if (listView.visibility != View.VISIBLE) {
                        adapter.updateLocation(lastLocation)
                        listView.visibility = View.VISIBLE
                        listTopHolder.visibility = View.VISIBLE
                    }
                }
                // Requests an options menu so that onCreateOptionsMenu runs and sets menu.
                setHasOptionsMenu(true)
            } catch (Exception4: Exception) {
            }
        }
    }

    /** The Google map's own fragment, whose view holds the built-in map buttons. */
    val mapHostFragment: SupportMapFragment?
        get() = mapFragment

    /** The built-in my-location button and compass, moved into place once the map is ready. */
    lateinit var myLocationButtonView: View

    lateinit var myCompassView: View

    /** The marker last selected on the map; its own icon is kept in markerIcon. */
    @JvmField var selectedItem: ClusterItem2? = null

    /**
     * Reads selectedItem, so both names give the same marker.
     */
    val selectedMarkerItem: ClusterItem2?
        get() = selectedItem

    /** The city selector row, shown only when a city name is known. */
    val citySelectorFrame: View
        get() = citySelector

    /** The filter drawer's list that holds the group headers and feature chips. */
    val filterPointsList: LinearLayout
        get() = filterMenu

    companion object {
        const val INITIAL_MODE = 0

    }
}
