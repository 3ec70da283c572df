/*
 * Caches Build.MODEL, the device model string, once when the class loads.
 */
package com.dralavo.commonutil.model;

import android.os.Build;

public class DeviceInfo {

    private static final String MODEL = Build.MODEL;

}
