/*
 * Wraps an Accelerometer built from the given context so callers can start and stop its sensing
 * through two methods.
 */
package com.zalsaza.facedetection;

import android.content.Context;

import com.sensetime.stmobile.utils.Accelerometer;

public class AccelerometerHelper {
    private Accelerometer accelerometer;

    public AccelerometerHelper(Context ctx) {
        accelerometer = new Accelerometer(ctx);
    }

    public void startSensing() {
        accelerometer.start();
    }

    public void stopSensing() {
        accelerometer.stop();
    }
}
