/*
 * Holds the nested PhoneType enum, whose first constant, OTHER, has ordinal zero.
 */
package com.dralavo.commonutil.android;

public class AndroidUtil {

    public enum PhoneType {
        OTHER,VIVO,OPPO,COOLPAD,MEIZU,XIAOMI,SAMSUNG,HUAWEI
    }

}
