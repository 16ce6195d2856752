package app.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Moves the map camera to a position without animation, launched in the fragment's lifecycle
 * scope (MapClusterCoroutine uses it for the fallback position when there is nothing to show).
 */
public final class MoveCameraCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MapFragment mapFragment;
    public final CameraPosition position;

    public MoveCameraCoroutine(MapFragment mapFragment, CameraPosition position, Continuation continuation) {
        super(2, continuation);
        this.mapFragment = mapFragment;
        this.position = position;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MoveCameraCoroutine(this.mapFragment, this.position, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MoveCameraCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        GoogleMap googleMap = this.mapFragment.googleMap;
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(this.position));
        }
        return Unit.INSTANCE;
    }
}
