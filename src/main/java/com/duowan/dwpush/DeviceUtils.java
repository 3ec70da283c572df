/*
 * Detects one phone model from the Build.MODEL string.
 */
package com.duowan.dwpush;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {
    /**
     * 是否是OPPO r9sk 型号
     */
    public static boolean isOppoR9sk(){
        String model = Build.MODEL;
        if(!TextUtils.isEmpty(model)){
            // Both checks lower-case the model, so "OPPO R9sk" matches; a null or empty model
            // gives false.
            if (model.toLowerCase().contains("oppo") && model.toLowerCase().contains("r9sk")){
                return true;
            }
        }
        return false;
    }
}
