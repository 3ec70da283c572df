/*
 * Static holder of the application Context, read through getAppContext and assignable only from
 * its own package.
 */
package com.dralavo.commonutil.system;

import android.content.Context;

/**
 * 运行时上下文
 */
public class RuntimeContext {
    static Context appContext;

    static {
        PhoneType type = PhoneType.MIDDLE;
    }

    public enum PhoneType{
        LOWER,LOW,MIDDLE,HIGH
    }

    public static Context getAppContext(){
        return appContext;
    }

}
