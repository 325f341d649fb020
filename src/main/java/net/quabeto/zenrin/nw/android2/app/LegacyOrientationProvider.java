/*
 * Computes a compass heading from the accelerometer and the magnetometer. Each accelerometer event
 * stores the latest reading. Each magnetic-field event turns that reading and the field values
 * into a rotation matrix, remaps it for the screen rotation and stores the azimuth in a ring
 * buffer. getAzimuth averages the buffer once both sensors have reported, and display unregisters
 * both sensors.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;

class LegacyOrientationProvider extends OrientationProvider {

    /**
     * registered becomes true when at least one of the two sensors could be registered; the
     * one-slot buffer makes the average equal the latest reading.
     */
    LegacyOrientationProvider(Context context) {
        this.context = context;
        azimuthSamples = new float[1];
        registered |= register(this, context, Sensor.TYPE_ACCELEROMETER);
        registered |= register(this, context, Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void display() {
        unregister(this, context, Sensor.TYPE_ACCELEROMETER);
        unregister(this, context, Sensor.TYPE_MAGNETIC_FIELD);
        context = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignored
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            accelValues = event.values.clone();
            accelReady = true;
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            // Writes at sampleIndex, wraps the index and caps sampleCount at the buffer length;
            // with one slot, the index returns to 0 after each write and the count stays 1.
            azimuthSamples[sampleIndex++] = LegacyOrientationProvider.this.getAzimuthDegrees(event.values);
            sampleIndex %= azimuthSamples.length;
            sampleCount = Math.min(sampleCount + 1, azimuthSamples.length);
            magReady = true;
            break;
        }
    }

    @Override
    public SensorType getType() {
        return SensorType.TYPE_OLD;
    }

    @Override
    public int getAzimuth(int def) {

        if (!isAvailable()) {
            return def;
        }

        float base = 0;
        float sum = 0;
        // Averages offsets from the first sample, corrected across the 0/360 seam: for samples 350
        // and 10 the offset -340 becomes +20, so avg = 350 + 20 / 2 = 360.
        for (int i = 0; i < azimuthSamples.length; ++i) {
            if (i >= sampleCount) {
              break;
            }
            final float next = azimuthSamples[i];
            if (i == 0) {
                base = next;
            } else {
                float diff = next - base;
                if (diff < -180) diff += 360;
                if (diff > 180)  diff -= 360;
                sum += diff;
            }
        }
        if (sampleCount <= 0) {
            // Samples not yet gathered
            return 0;
        }
        float avg = base + sum / sampleCount;
        // Mirrors the averaged heading: an average of 90 returns 270.
        return 360 - (int) avg;
    }

    @Override
    public boolean isAvailable() {
        return accelReady && magReady;
    }

    private int getAzimuthDegrees(float[] mags) {
        float[] Rtx = new float[16];
        SensorManager.getRotationMatrix(Rtx, new float[16], accelValues, mags);
        return (int) Math.toDegrees(getOrientationAngle(Rtx));
    }

    private float[] accelValues = new float[3];
    private boolean accelReady;
    private boolean magReady;
    private Context context;
    private final float[] azimuthSamples;
    private int sampleIndex;
    private int sampleCount;

    /**
     * Remaps the matrix for the display rotation: one quarter turn for ROTATION_90, the same remap
     * twice for ROTATION_180, the opposite quarter turn for ROTATION_270, and none otherwise.
     */
    private float getOrientationAngle(float[] Rtx) {
        // convert to android coord
        switch (getRotation()) {
        case Surface.ROTATION_90: {
            float[] Rtx2 = new float[16];
            SensorManager.remapCoordinateSystem(Rtx, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, Rtx2);
            return getOrientationAzimuth(Rtx2);
            }
        case Surface.ROTATION_180: {
            float[] Rtx2 = new float[16];
            float[] Rtx3 = new float[16];
            SensorManager.remapCoordinateSystem(Rtx, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, Rtx2);
            SensorManager.remapCoordinateSystem(Rtx2, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, Rtx3);
            return getOrientationAzimuth(Rtx3);
            }
        case Surface.ROTATION_270: {
            float[] Rtx2 = new float[16];
            SensorManager.remapCoordinateSystem(Rtx, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, Rtx2);
            return getOrientationAzimuth(Rtx2);
            }
        default:
            // ROTATION_0
        }
        return getOrientationAzimuth(Rtx);
    }

    private static float getOrientationAzimuth(final float[] Rtx) {
        float[] values = new float[3];
        SensorManager.getOrientation(Rtx, values);

        return values[0];
    }
}
