/*
 * Computes the device's compass heading in degrees from one gravity reading and one magnetometer
 * reading. Returns NaN when the readings cannot produce a rotation matrix.
 */
package ru.brisarex.geo.mapssdk.utils;

import android.hardware.SensorManager;

import androidx.annotation.FloatRange;

import ru.brisarex.geo.data.GravityEvent;
import ru.brisarex.geo.data.MagnetometerEvent;

public final class SensorUtilsKt {

    private static final int DEGREES = 360;

    /**
     * NaN marks failure; callers must test it with Float.isNaN, because NaN never equals itself.
     */
    @FloatRange(from = 0.0, to = 360.0)
    public static final float INVALID_ROTATION = Float.NaN;

    private SensorUtilsKt() {
    }

    @FloatRange(from = 0.0, to = 360.0)
    public static float getDeviceRotationFromSensors(
            MagnetometerEvent magnetometerEvent,
            GravityEvent gravityEvent
    ) {
        float[] rotation = new float[9];
        float[] identity = new float[9];

        float[] gravity = new float[]{gravityEvent.getX(), gravityEvent.getY(), gravityEvent.getZ()};
        float[] geomagnetic = new float[]{magnetometerEvent.getX(), magnetometerEvent.getY(), magnetometerEvent.getZ()};

        // getRotationMatrix returns false when the inputs cannot give a valid orientation, e.g.
        // when the device is close to free fall. The second array receives the inclination matrix,
        // which is not used afterwards.
        boolean success = SensorManager.getRotationMatrix(
                rotation,
                identity,
                gravity,
                geomagnetic
        );

        if (success) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // The azimuth comes back in radians within [-π, π]. Adding 360 and taking the
            // remainder maps it into [0, 360), e.g. -90° becomes 270° and 45° stays 45°.
            double azimuth = Math.toDegrees(orientation[0]);
            return (float) ((azimuth + DEGREES) % DEGREES);
        } else {
            return INVALID_ROTATION;
        }
    }
}
