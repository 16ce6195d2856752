/*
 * Moves the map camera to a given point and zoom as the body of a coroutine. create copies the
 * captured coordinates, zoom, fragment and tag into a new instance. invoke runs that instance
 * straight away. invokeSuspend builds the camera position and starts a 500 ms animation, passing
 * the tag and the fragment to a ServicePointCameraCallback. The body never suspends, so a single
 * call completes it.
 */
package app.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class CameraMoveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final double latitude;
    public final double longitude;
    public final float zoom;
    public final MapFragment mapFragment;
    public final MapTag tag;

    public CameraMoveCoroutine(double latitude, double longitude, float zoom, MapFragment mapFragment, MapTag mapTag, Continuation continuation) {
        super(2, continuation);
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        this.mapFragment = mapFragment;
        this.tag = mapTag;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets its own instance bound to the supplied continuation, carrying the same
        // target and tag.
        return new CameraMoveCoroutine(this.latitude, this.longitude, this.zoom, this.mapFragment, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance for the given scope and continuation and runs its body once. The
        // result is always Unit.
        CameraMoveCoroutine cameraMoveCoroutine = (CameraMoveCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        cameraMoveCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any map work starts.
        kotlin.ResultKt.throwOnFailure(result);
        CameraPosition build = new CameraPosition.Builder().target(new LatLng(this.latitude, this.longitude)).zoom(this.zoom).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        MapFragment mapFragment = this.mapFragment;
        GoogleMap googleMap = mapFragment.googleMap;
        // The fragment's googleMap must already be set; if it is null, this throws a
        // NullPointerException and no animation starts.
        Intrinsics.checkNotNull(googleMap);
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(build), 500, new ServicePointCameraCallback(this.tag, mapFragment));
        return Unit.INSTANCE;
    }
}
