/*
 * Turns counts and byte sizes into short display strings: counts in thousands (k) or ten-thousands
 * (w) with one decimal, capped counts as limit minus one with a plus, and sizes in KB or MB with
 * two decimals.
 */
package com.yy.bivideowallpaper.util;

import java.util.Locale;

public class NumberFormatUtils {

    /**
     * 格式化数字显示
     * 超出1000显示为xk的格式
     * 超出10000显示位xw的格式,一位小数
     */
    public static String formatCount(int num) {
        // 12345 gives 1.2w and 1500 gives 1.5k; 9999 stays in the k branch and rounds to 10.0k.
        // The default locale decides the decimal mark, which may be a comma.
        if (num >= 10000) {
            return String.format("%.1f", num / 10000f) + "w";
        }

        if (num >= 1000) {
            return String.format("%.1f", num / 1000f) + "k";
        }
        return String.valueOf(num);
    }

    public static String formatCountK(int num){
        if(num >= 1000){
            return String.format("%.1f", num / 1000f) + "k";
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 将字节转换成有两位小数点M
     */
    public static String formatSizeMB(long value) {

        double a = value / (float) (1024 * 1024);
        // Zero or negative input prints 0.00M; 1572864 bytes prints 1.50M.
        if (!(a > 0)) {
            a = 0.00;
        }

        return String.format(Locale.getDefault(), "%.2fM", a);
    }

    public static String formatLimit(int value, int limit) {
        if (value < limit) {
            return String.valueOf(value);
        } else {
            // At or above the limit shows limit minus one with a plus: formatLimit(150, 100) gives
            // 99+.
            return String.format("%d+", limit - 1);
        }
    }

    /**
     * 将字节转文件保留两位小数的KB单位
     */
    public static String formatSizeKB(long value) {
        double a = value / (float) 1024;
        if (!(a > 0)) {
            a = 0.00;
        }

        return String.format(Locale.getDefault(), "%.2fK", a);
    }
}
