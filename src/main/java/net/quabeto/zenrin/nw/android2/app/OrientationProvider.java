/*
 * Base for heading providers that listen to device sensors. create tries the rotation-vector
 * provider first and falls back to the legacy accelerometer-plus-magnetometer provider when the
 * registered flag shows no sensor was registered. Subclasses set that flag from register. register
 * and unregister look up the default sensor of a type, and they do nothing when the sensor service
 * or the sensor is missing.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public abstract class OrientationProvider implements SensorEventListener {

    public enum SensorType {
        TYPE_ROTATION_VECTORE,
        TYPE_OLD
    }

    public static OrientationProvider create(Context context) {
        OrientationProvider provider = new RotationVectorHeading(context);
        if (provider.isConnected()) {
            return provider;
        }
        return new LegacyOrientationProvider(context);
    }

    static void unregister(SensorEventListener listener, Context context, int sensorType) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return;
        }
        Sensor s = sm.getDefaultSensor(sensorType);
        if (s == null) {
            return;
        }
        sm.unregisterListener(listener, s);
    }

    private boolean isConnected() {
        return registered;
    }

    protected boolean register(SensorEventListener listener, Context context, int sensorType) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return false;
        }
        Sensor s = sm.getDefaultSensor(sensorType);
        if (s == null) {
            return false;
        }
        sm.registerListener(listener, s, SensorManager.SENSOR_DELAY_NORMAL);
        return true;
    }

    /**
     * Keeps the Display after the first successful lookup but reads its rotation on each call;
     * without a display it returns 0, the value of Surface.ROTATION_0.
     */
    int getRotation() {
        Display display = cachedDisplay;
        if (display == null) {
            display = CommonUtils.getDisplayForContext(MapApplication.getInstance());
            cachedDisplay = display;
        }
        return display != null ? display.getRotation() : 0;
    }

    public abstract void display();
    public abstract int getAzimuth(int def);
    public abstract SensorType getType();
    public abstract boolean isAvailable();

    /**
     * Set by subclass constructors from the results of register.
     */
    boolean registered = false;
    private Display cachedDisplay = null;
}
