/*
 * Serves as one click listener for several map-screen controls, with the index fixed at
 * construction choosing the action on each click. Indices 0 and 1 both call toggleListMap on the
 * fragment. Index 2 opens or closes the fragment's drawer at its end edge. Indices 3 and 4 both
 * call showCitySheet. Any other index installs a fresh location source on the map controller and
 * then moves the camera to the fragment's current location.
 */
package app.ui;

import android.location.Location;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import kotlin.jvm.internal.Intrinsics;

import map.clusters.MapClusterController;
import map.model.MapLocation2;
import map.source.CallbackLocationSource;

public final class MapControlClickListener implements View.OnClickListener {

    /**
     * Any value outside 0 to 4 falls to the default branch; for example, 5 and 6 both re-centre
     * the map.
     */
    public final int index;
    public final MapFragment2 fragment;

    public MapControlClickListener(MapFragment2 mapFragment2, int index) {
        this.index = index;
        this.fragment = mapFragment2;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        MapFragment2 mapFragment2 = this.fragment;
        switch (index) {
            case 0: {
                int zero = MapFragment2.ZERO;
                Intrinsics.checkNotNullParameter(mapFragment2, "this$0");
                mapFragment2.toggleListMap();
                return;
            }
            case 1: {
                int zero = MapFragment2.ZERO;
                Intrinsics.checkNotNullParameter(mapFragment2, "this$0");
                mapFragment2.toggleListMap();
                return;
            }
            case 2: {
                int zero = MapFragment2.ZERO;
                Intrinsics.checkNotNullParameter(mapFragment2, "this$0");
                // When the drawer layout is null, both the open check and the open or close call
                // are skipped, so the click does nothing.
                DrawerLayout drawerLayout = mapFragment2.drawerLayout;
                // 8388613 is Gravity.END
                boolean drawerOpen = drawerLayout != null && drawerLayout.isDrawerOpen(8388613);
                // Acts as a toggle: an open drawer is closed, and a closed one is opened.
                if (!drawerOpen) {
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(8388613);
                        return;
                    }
                    return;
                } else {
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawer(8388613);
                        return;
                    }
                    return;
                }
            }
            case 3: {
                int zero = MapFragment2.ZERO;
                Intrinsics.checkNotNullParameter(mapFragment2, "this$0");
                mapFragment2.showCitySheet();
                return;
            }
            case 4: {
                int zero = MapFragment2.ZERO;
                Intrinsics.checkNotNullParameter(mapFragment2, "this$0");
                mapFragment2.showCitySheet();
                return;
            }
            default: {
                int zero = MapFragment2.ZERO;
                Intrinsics.checkNotNullParameter(mapFragment2, "this$0");
                // Each of the two steps below is skipped when mapModel is null, so a click before
                // the map model exists has no effect.
                MapClusterController mapClusterController = mapFragment2.mapModel;
                if (mapClusterController != null) {
                    // The new CallbackLocationSource carries an IndexedCallback bound to this
                    // fragment with index 0. It is installed on the map controller before the
                    // camera move below.
                    IndexedCallback indexedCallback = new IndexedCallback(mapFragment2, 0);
                    CallbackLocationSource locationSource = new CallbackLocationSource();
                    locationSource.callback = indexedCallback;
                    mapClusterController.mapController.setLocationSource(locationSource);
                }
                MapClusterController mapClusterController2 = mapFragment2.mapModel;
                if (mapClusterController2 != null) {
                    // currentLocation is read once per field; when it holds no value, every one of
                    // the six values passed to MapLocation2 is null.
                    Location location = (Location) mapFragment2.getMapViewModel().currentLocation.getValue();
                    Double valueOf = location != null ? Double.valueOf(location.getLatitude()) : null;
                    Location location2 = (Location) mapFragment2.getMapViewModel().currentLocation.getValue();
                    Double valueOf2 = location2 != null ? Double.valueOf(location2.getLongitude()) : null;
                    Location location3 = (Location) mapFragment2.getMapViewModel().currentLocation.getValue();
                    Float valueOf3 = location3 != null ? Float.valueOf(location3.getSpeed()) : null;
                    Location location4 = (Location) mapFragment2.getMapViewModel().currentLocation.getValue();
                    Float valueOf4 = location4 != null ? Float.valueOf(location4.getBearing()) : null;
                    Location location5 = (Location) mapFragment2.getMapViewModel().currentLocation.getValue();
                    Float valueOf5 = location5 != null ? Float.valueOf(location5.getAccuracy()) : null;
                    Location location6 = (Location) mapFragment2.getMapViewModel().currentLocation.getValue();
                    Double valueOf6 = location6 != null ? Double.valueOf(location6.getAltitude()) : null;
                    // The six values go into MapLocation2 in the order latitude, longitude, speed,
                    // bearing, accuracy, altitude. The 15.5f and true are passed to moveCameraTo
                    // as given.
                    mapClusterController2.moveCameraTo(new MapLocation2(valueOf, valueOf2, valueOf3, valueOf4, valueOf5, valueOf6), 15.5f, true);
                }
                return;
            }
        }
    }
}
