/*
 * Defines a fixed set of share-source constants, each pairing an int id with a label that toString
 * returns. The int constants count up from 0, so each instance's id equals its array slot. The
 * private constructor records every instance in SOURCES, which is sized as the last constant plus
 * one (five slots).
 */
package com.yy.bivideowallpaper.share;

/**
 * Source platform of a share.
 */
public final class ShareSource {
    public static final int E_SHARESRC_WEIXINHAOYOU_VALUE = 0;
    public static final int E_SHARESRC_PENGYOUQUAN_VALUE = E_SHARESRC_WEIXINHAOYOU_VALUE + 1;
    public static final int E_SHARESRC_QQHAOYOU_VALUE = E_SHARESRC_PENGYOUQUAN_VALUE + 1;
    public static final int E_SHARESRC_QQKONGJIAN_VALUE = E_SHARESRC_QQHAOYOU_VALUE + 1;
    public static final int E_SHARESRC_WEIBO_VALUE = E_SHARESRC_QQKONGJIAN_VALUE + 1;

    /**
     * Must stay above the instances: static fields initialize top to bottom, so declaring it after
     * them would leave it null when the constructor stores into it.
     */
    private static ShareSource[] SOURCES = new ShareSource[
            E_SHARESRC_WEIBO_VALUE + 1];
    private String label = new String();
    private int id;

    public static final ShareSource WEIXIN_FRIEND = new ShareSource(
            E_SHARESRC_WEIXINHAOYOU_VALUE, E_SHARESRC_WEIXINHAOYOU_VALUE, "ESHARESRC_WEIXINHAOYOU");

    public static final ShareSource WEIXIN_MOMENT = new ShareSource(
            E_SHARESRC_PENGYOUQUAN_VALUE, E_SHARESRC_PENGYOUQUAN_VALUE, "ESHARESRC_PENGYOUQUAN");

    public static final ShareSource QQ_FRIEND = new ShareSource(
            E_SHARESRC_QQHAOYOU_VALUE, E_SHARESRC_QQHAOYOU_VALUE, "ESHARESRC_QQHAOYOU");

    public static final ShareSource QQ_ZONE = new ShareSource(
            E_SHARESRC_QQKONGJIAN_VALUE, E_SHARESRC_QQKONGJIAN_VALUE, "ESHARESRC_QQKONGJIAN");

    public static final ShareSource WEIBO = new ShareSource(
            E_SHARESRC_WEIBO_VALUE, E_SHARESRC_WEIBO_VALUE, "ESHARESRC_WEIBO");

    private ShareSource(int index, int id, String label) {
        this.label = label;
        this.id = id;
        // Slot and id are passed the same constant, so SOURCES[getId()] is the instance itself.
        SOURCES[index] = this;
    }

    public int getId() {
        return id;
    }

    public String toString() {
        return label;
    }
}
