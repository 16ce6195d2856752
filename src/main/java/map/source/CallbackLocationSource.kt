package map.source

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ui.IndexedCallback
import map.model.MapCallback
import ru.brisarex.geo.data.LocationSource
import ru.brisarex.geo.data.MapLocation

/**
 * The map SDK's location source on the map screen: while active, every location the screen's
 * view model holds (MapFragmentViewModel.currentLocation) goes to the map; a missing fix is a
 * MapLocation of nulls, which the map does not draw.
 */
class CallbackLocationSource : LocationSource {

    @JvmField
    var callback: MapCallback? = null

    private var source: LiveData<Any?>? = null

    private var observer: Observer<Any?>? = null

    @Suppress("UNCHECKED_CAST")
    override fun activate(listener: (MapLocation) -> Unit) {
        deactivate()
        val owner = (callback as? IndexedCallback)?.owner ?: return
        val live = owner.mapViewModel.currentLocation as LiveData<Any?>
        val onLocation = Observer<Any?> { value ->
            val location = value as Location?
            listener.invoke(
                MapLocation(
                    location?.latitude,
                    location?.longitude,
                    location?.speed,
                    location?.bearing,
                    location?.accuracy,
                    location?.altitude
                )
            )
        }
        source = live
        observer = onLocation
        // Bound to the view's lifecycle, so the source stops with the map screen's view.
        live.observe(owner.viewLifecycleOwner, onLocation)
    }

    override fun deactivate() {
        val live = source
        val onLocation = observer
        if (live != null && onLocation != null) {
            live.removeObserver(onLocation)
        }
        source = null
        observer = null
    }
}
