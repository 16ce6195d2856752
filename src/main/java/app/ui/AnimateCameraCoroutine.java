package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Moves the owner's map to the given camera position in a single pass without suspending. Each
 * invoke builds a new instance with the same position.
 */
public final class AnimateCameraCoroutine extends s2.i_2 implements y2.p_2 {
    public final MapFragment owner;
    public final CameraPosition position;

    public AnimateCameraCoroutine(MapFragment mapFragment, CameraPosition cameraPosition, q2.f_2 continuation) {
        super(2, continuation);
        this.owner = mapFragment;
        this.position = cameraPosition;
    }

    @Override
    public final q2.f_2 create(Object obj, q2.f_2 continuation) {
        return new AnimateCameraCoroutine(this.owner, this.position, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AnimateCameraCoroutine coroutine = (AnimateCameraCoroutine) create((i3.g0_2) scope, (q2.f_2) continuation);
        m2.m_2 unit = m2.m_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r2.a_2 coroutineSingletons = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        try {
            GoogleMap map = this.owner.googleMap;
            // If the map is not set yet, the resulting exception is caught and the move is
            // dropped.
            g_2.q(map);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(this.position));
        } catch (Exception unused) {
        }
        return m2.m_2.a;
    }
}
