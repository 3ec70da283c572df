/*
 * Static entry points for video cropping: createConfig starts a CropConfig.Builder for the
 * activity, and parseResult turns an activity result into a CropResult through VideoCropActivity.
 */
package com.duowan.bi.videocropper;

import android.app.Activity;
import android.content.Intent;

public class CropHelper {

    public static CropConfig.Builder createConfig(Activity activity) {
        return new CropConfig.Builder(activity);
    }

    public static CropResult parseResult(int requestCode, int resultCode, Intent data) {
        return VideoCropActivity.parseResult(requestCode, resultCode, data);
    }
}
