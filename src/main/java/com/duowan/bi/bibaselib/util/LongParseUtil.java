/*
 * Parses a decimal long and falls back to the default on null or malformed input, so "12a" gives
 * nDefault.
 */
package com.duowan.bi.bibaselib.util;

public class LongParseUtil {
    public static long parseLongOrDefault(String sNum, long nDefault) {
        try{
            return sNum != null ? Long.parseLong(sNum) : nDefault;
        }catch(Exception e)
        {
            e.printStackTrace();
            return nDefault;
        }
    }

}
