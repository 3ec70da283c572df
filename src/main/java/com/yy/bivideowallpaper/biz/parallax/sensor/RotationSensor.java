package com.yy.bivideowallpaper.biz.parallax.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports how far the device has turned since start(), as angle changes in radians
 * {around z, around x, around y} (SensorManager.getAngleChange), from the rotation-vector sensor.
 * The parallax renderers tilt their layers by data[1] and data[2].
 */
public class RotationSensor implements SensorEventListener {

    public interface Callback {
        void onSensorChanged(float[] data);
    }

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final Callback callback;
    private final int samplingPeriodUs;

    private final float[] rotationMatrix = new float[9];
    private final float[] startMatrix = new float[9];
    private final float[] angles = new float[3];
    private boolean hasStart;
    private boolean started;

    /**
     * @param rate readings per second
     */
    public RotationSensor(Context context, Callback callback, int rate) {
        this.callback = callback;
        this.samplingPeriodUs = 1000000 / Math.max(rate, 1);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /**
     * Starts listening; the first reading after this becomes the neutral position. A device
     * without the sensor reports nothing.
     */
    public void start() {
        if (started || sensor == null) {
            return;
        }
        started = true;
        hasStart = false;
        sensorManager.registerListener(this, sensor, samplingPeriodUs);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        if (!hasStart) {
            System.arraycopy(rotationMatrix, 0, startMatrix, 0, 9);
            hasStart = true;
        }
        SensorManager.getAngleChange(angles, rotationMatrix, startMatrix);
        callback.onSensorChanged(angles);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
