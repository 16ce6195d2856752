/*
 * Replaces the map's clustered markers with a new item list and then moves the camera to suit
 * them. The first phase clears the map, the fragment's cluster list, the selected item and the
 * cluster manager. It then adds each item to both the manager and clusterItems, stores the list as
 * mapItems and reclusters. The second phase picks one camera move: fit the bounds of all items,
 * restore initialBounds when the list is empty, or, when neither is available, launch a separate
 * coroutine that centers on 0,0 at zoom 10.
 */
package app.ui;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import map.markers.ClusterTagItem;
import kotlinx.coroutines.CoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

public final class MapClusterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final MapFragment fragment;

    public MapClusterCoroutine(MapFragment mapFragment, List list, Continuation continuation) {
        super(2, continuation);
        this.fragment = mapFragment;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MapClusterCoroutine(this.fragment, this.items, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        return ((MapClusterCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List items = this.items;
        MapFragment mapFragment = this.fragment;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Any exception in this phase, such as an unset map or manager, ends the phase quietly.
        // mapItems may then still hold the previous list, which the camera logic below uses.
        try {
            GoogleMap map = mapFragment.googleMap;
            Intrinsics.checkNotNull(map);
            map.clear();
            mapFragment.clusterItems.clear();
            mapFragment.selectedItem = null;
            ClusterManager manager = mapFragment.clusterManager;
            Intrinsics.checkNotNull(manager);
            manager.clearItems();
            // Each item is added in its own try, so a failing item is skipped and the rest still
            // appear; the failed item also stays out of clusterItems.
            for (ClusterTagItem item : (List<ClusterTagItem>) items) {
                try {
                    ClusterManager itemManager = mapFragment.clusterManager;
                    Intrinsics.checkNotNull(itemManager);
                    itemManager.addItem(item);
                    mapFragment.clusterItems.add(item);
                } catch (Exception unused) {
                }
            }
            // Assigned after the loop, so mapItems holds every given item, including any that
            // failed to add.
            mapFragment.mapItems = (ArrayList) items;
            ClusterManager clusterManager = mapFragment.clusterManager;
            Intrinsics.checkNotNull(clusterManager);
            clusterManager.cluster();
        } catch (Exception unused) {
        }
        if (!((Collection) mapFragment.mapItems).isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each item here needs markerOptions; a null one throws from checkNotNull, which is
            // outside any try.
            for (ClusterTagItem item : (List<ClusterTagItem>) mapFragment.mapItems) {
                MarkerOptions markerOptions = item.markerOptions;
                Intrinsics.checkNotNull(markerOptions);
                builder.include(markerOptions.getPosition());
            }
            LatLngBounds bounds = builder.build();
            Intrinsics.checkNotNullExpressionValue(bounds, "build(...)");
            // Only the first non-empty result is kept, so later loads never change the bounds that
            // are restored for an empty list.
            if (mapFragment.initialBounds == null) {
                mapFragment.initialBounds = bounds;
            }
            int widthPixels = mapFragment.getResources().getDisplayMetrics().widthPixels;
            // On a display of 1080 by 2400 pixels, mapHeight is 2040 (85 percent, rounded) and
            // padding is 162 (15 percent of the width, truncated).
            int mapHeight = kotlin.math.MathKt.roundToInt(mapFragment.getResources().getDisplayMetrics().heightPixels * 0.85F);
            int padding = (int) (widthPixels * 0.15);
            Activity activity = mapFragment.getActivity();
            // With no activity the fragment is detached, and the camera move is skipped.
            if (activity != null) {
                activity.runOnUiThread(new FitBoundsRunnable(mapFragment, bounds, widthPixels, mapHeight, padding));
            }
        } else if (mapFragment.initialBounds != null) {
            int widthPixels = mapFragment.getResources().getDisplayMetrics().widthPixels;
            int mapHeight = kotlin.math.MathKt.roundToInt(mapFragment.getResources().getDisplayMetrics().heightPixels * 0.85F);
            int padding = (int) (widthPixels * 0.15);
            Activity activity = mapFragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new RestoreBoundsRunnable(mapFragment, widthPixels, mapHeight, padding));
            }
        } else {
            // Fallback when there are no items and no bounds were ever recorded; the move runs in
            // the fragment's lifecycle scope.
            CameraPosition position = new CameraPosition.Builder().target(new LatLng(0.0, 0.0)).zoom(10.0F).build();
            Intrinsics.checkNotNullExpressionValue(position, "build(...)");
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mapFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MoveCameraCoroutine(mapFragment, position, null));
        }
        return Unit.INSTANCE;
    }
}
