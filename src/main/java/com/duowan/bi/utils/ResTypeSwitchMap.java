/*
 * Maps each ResType constant's ordinal to a case number from 1 to 3 for int-based switching; any
 * other constant maps to 0.
 */
package com.duowan.bi.utils;

/**
 * ResType 的 switch 映射表
 */
public final class ResTypeSwitchMap {

    public static final int[] $SwitchMap$com$duowan$bi$utils$ResType = new int[ResType.values().length];

    static {
        $SwitchMap$com$duowan$bi$utils$ResType[ResType.PICTURE.ordinal()] = 1;
        $SwitchMap$com$duowan$bi$utils$ResType[ResType.VIDEO.ordinal()] = 2;
        $SwitchMap$com$duowan$bi$utils$ResType[ResType.OTHER.ordinal()] = 3;
    }

}
