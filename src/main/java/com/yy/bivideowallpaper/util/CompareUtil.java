package com.yy.bivideowallpaper.util;

import android.content.Context;

/**
 * Checks on payment events and goods: whether a purchase (goods id or key with its goods type)
 * is the membership (goods type EGOODSTYPE_HONOR), whether a user honor is a membership, and the
 * discount text.
 */
public class CompareUtil {

    /** GoodsType EGOODSTYPE_HONOR: the membership goods. */
    private static final int GOODS_TYPE_HONOR = 3;

    public static boolean isSameValue(String key, int goodsType) {
        return goodsType == GOODS_TYPE_HONOR;
    }

    public static boolean isSameValue(long goodsId, int goodsType) {
        return isSameValue(String.valueOf(goodsId), goodsType);
    }

    public static boolean isMatched(String key, int goodsType) {
        return isSameValue(key, goodsType);
    }

    public static boolean matches(String key, int goodsType) {
        return isSameValue(key, goodsType);
    }

    public static boolean isSameTarget(String key, int goodsType) {
        return isSameValue(key, goodsType);
    }

    public static boolean isEqual(String key, int goodsType) {
        return isSameValue(key, goodsType);
    }

    /**
     * The membership honors, as LoginCache.isHonorUser counts them.
     */
    public static boolean isHonorMember(int honor) {
        return honor == 1 || honor == 2 || honor == 4 || honor == 8;
    }

    /**
     * A discount in percent as "8折" (80) or "8.5折" (85).
     */
    public static String formatDiscount(Context context, int discount) {
        if (discount % 10 == 0) {
            return (discount / 10) + "折";
        }
        return (discount / 10) + "." + (discount % 10) + "折";
    }
}
