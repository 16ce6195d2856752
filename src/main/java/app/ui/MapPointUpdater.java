/*
 * Coroutine body that moves a MapFragment2's camera to a given latitude, longitude and zoom. If a
 * tag was given, it then launches a ServicePointSheetCoroutine for that tag. create copies all
 * five captured values into a new instance, and invoke builds one and runs invokeSuspend straight
 * away. The body never suspends.
 */
package app.ui;

import map.clusters.MapClusterController;
import map.model.MapLocation2;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class MapPointUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MapFragment2 mapFragment;
    public final double latitude;
    public final double longitude;
    public final float zoom;
    /**
     * May be null. When it is null, only the camera moves.
     */
    public final MapTag tag;

    public MapPointUpdater(MapFragment2 mapFragment, double latitude, double longitude, float zoom, MapTag tag, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.mapFragment = mapFragment;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        this.tag = tag;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new MapPointUpdater(mapFragment, latitude, longitude, zoom, tag, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((MapPointUpdater) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        MapFragment2 mapFragment = this.mapFragment;
        MapClusterController mapModel = mapFragment.mapModel;
        // If mapModel is still null, the camera move is skipped but the tag step below still runs.
        if (mapModel != null) {
            // Latitude comes first, then longitude, each boxed into a Double.
            MapLocation2 location = new MapLocation2(new Double(latitude), new Double(longitude));
            mapModel.moveCameraTo(location, zoom, true);
        }
        MapTag tag = this.tag;
        if (tag != null) {
            // Launched in the fragment's lifecycle scope, so it is cancelled when that lifecycle
            // is destroyed. This method returns without waiting for it.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mapFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ServicePointSheetCoroutine(mapFragment, tag, null));
        }
        return kotlin.Unit.INSTANCE;
    }
}
