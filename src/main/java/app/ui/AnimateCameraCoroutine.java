/*
 * Coroutine body that animates a MapFragment's Google map to a stored camera position. create
 * copies the owner and the target into a fresh instance for each run. invoke runs that instance's
 * body straight away and always returns Unit. invokeSuspend issues the animation once and never
 * suspends.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

public final class AnimateCameraCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MapFragment owner;
    public final CameraPosition position;

    public AnimateCameraCoroutine(MapFragment mapFragment, CameraPosition cameraPosition, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = mapFragment;
        this.position = cameraPosition;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AnimateCameraCoroutine(this.owner, this.position, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AnimateCameraCoroutine coroutine = (AnimateCameraCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown here, so the animation is skipped when the value passed
        // in carries a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        // Any exception is caught, including the null check failing because the map is not ready
        // yet, so the coroutine still completes with Unit.
        try {
            GoogleMap map = this.owner.googleMap;
            Intrinsics.checkNotNull(map);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(this.position));
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
