// Replacement for SenseTime's Accelerometer helper (com.sensetime.stmobile), which no registry serves; written for this project.
package com.sensetime.stmobile.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between start and stop, keeping the last reading.
 */
public class Accelerometer implements SensorEventListener {

    private final SensorManager sensorManager;
    private final float[] lastValues = new float[3];
    private boolean started;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the raw x, y, z reading is kept here; unlike SenseTime's helper, no device
        // direction is worked out from it or offered to callers.
        System.arraycopy(event.values, 0, lastValues, 0, Math.min(3, event.values.length));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
