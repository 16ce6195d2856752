/*
 * Dispatches clicks on the map screen by a fixed integer code: codes 0 and 1 call toggleListMap,
 * code 2 toggles the end-side drawer, and any other code opens the city picker.
 */
package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {

    /**
     * Chosen per view at construction; 3, 4 and any other value all reach showCityPicker.
     */
    public final int action;

    public final MapFragment fragment;

    public NavigationClickListener(MapFragment mapFragment, int i) {
        this.action = i;
        this.fragment = mapFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        MapFragment mapFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = MapFragment.INITIAL_MODE;
                // checkNotNullParameter rejects a null fragment with Kotlin's null-parameter
                // exception before any call.
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                mapFragment.toggleListMap();
                return;
            case 1:
                int i3 = MapFragment.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                mapFragment.toggleListMap();
                return;
            // 8388613 is Gravity.END. An open end drawer is closed, otherwise it is opened; when
            // drawer is null the click does nothing.
            case 2:
                int i4 = MapFragment.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                DrawerLayout drawerLayout = mapFragment.drawer;
                View drawerView;
                if (drawerLayout == null || !drawerLayout.isDrawerOpen(8388613)) {
                    DrawerLayout drawerLayout2 = mapFragment.drawer;
                    if (drawerLayout2 != null) {
                        drawerLayout2.openDrawer(8388613);
                        return;
                    }
                    return;
                }
                DrawerLayout drawerLayout3 = mapFragment.drawer;
                if (drawerLayout3 != null) {
                    drawerLayout3.closeDrawer(8388613);
                    return;
                }
                return;
            case 3:
                int i5 = MapFragment.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                mapFragment.showCityPicker();
                return;
            default:
                int i6 = MapFragment.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                mapFragment.showCityPicker();
                return;
        }
    }
}
