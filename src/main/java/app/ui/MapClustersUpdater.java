/*
 * Redraws a map's clusters from a list of marker entities as a coroutine body, then centers the
 * camera on them. It clears all markers, drops the cluster stored under a fixed key and adds one
 * Cluster2 built from the list. It then folds every marker's coordinates into a LatLngBounds. The
 * map fragment keeps those bounds only the first time, and the camera moves to the center of the
 * stored bounds at zoom 9. Any exception silently skips the remaining steps.
 */
package app.ui;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import map.clusters.MapClusterController;
import map.model.Cluster2;
import map.model.MapLocation2;
import map.model.MarkerEntity2;

public final class MapClustersUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List clusters;
    public final MapFragment2 mapController;

    /**
     * clusters must hold MarkerEntity2 items, because the loop below casts each element to that
     * type.
     */
    public MapClustersUpdater(MapFragment2 mapController, List clusters, Continuation continuation) {
        super(2, continuation);
        this.mapController = mapController;
        this.clusters = clusters;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MapClustersUpdater(this.mapController, this.clusters, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MapClustersUpdater mapClustersUpdater = (MapClustersUpdater) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        mapClustersUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        try {
            // mapModel is read and null-checked again before each step, so a null model skips that
            // step without stopping the bounds work.
            MapClusterController markerController = this.mapController.mapModel;
            if (markerController != null) {
                markerController.map.removeAllMarkers();
            }
            MapClusterController clusterController = this.mapController.mapModel;
            if (clusterController != null) {
                clusterController.map.removeCluster("123456");
            }
            Cluster2 cluster = new Cluster2(this.clusters);
            MapClusterController addController = this.mapController.mapModel;
            if (addController != null) {
                addController.addCluster(cluster);
            }
            // An empty list adds no points, so build() throws IllegalStateException and the catch
            // skips the camera move; the new cluster has already been added by then.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (MarkerEntity2 marker : (List<MarkerEntity2>) this.clusters) {
                Double latitude = marker.coordinates.latitude;
                // A null latitude or longitude throws here and ends the body before any bounds are
                // built.
                Intrinsics.checkNotNull(latitude);
                double doubleValue = latitude.doubleValue();
                Double longitude = marker.coordinates.longitude;
                Intrinsics.checkNotNull(longitude);
                builder.include(new LatLng(doubleValue, longitude.doubleValue()));
            }
            LatLngBounds build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            // Only the first successful call stores bounds, so later calls keep centering on those
            // first bounds rather than on the current list.
            if (this.mapController.bounds == null) {
                this.mapController.bounds = build;
            }
            MapClusterController cameraController = this.mapController.mapModel;
            if (cameraController != null) {
                LatLngBounds latitudeBounds = this.mapController.bounds;
                Intrinsics.checkNotNull(latitudeBounds);
                // Worked example: a southwest corner of (55.0, 37.0) and a northeast corner of
                // (56.0, 38.0) give a center of (55.5, 37.5).
                Double centerLatitude = new Double(latitudeBounds.getCenter().latitude);
                LatLngBounds longitudeBounds = this.mapController.bounds;
                Intrinsics.checkNotNull(longitudeBounds);
                Double centerLongitude = new Double(longitudeBounds.getCenter().longitude);
                // Zoom is fixed at 9 however wide the bounds are.
                cameraController.moveCameraTo(new MapLocation2(centerLatitude, centerLongitude), 9.0f, false);
            }
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
