/*
 * Creates single-use ProtoRequest objects, with or without a tag; cancel passes a non-null tag to
 * WupMaster.cancel, and a null tag does nothing.
 */
package com.yy.bivideowallpaper.net;

import com.ixtebex.lang.wup.WupMaster;

public class ProtoRequestFactory {
    public static ProtoRequest create(Object tag, ProtoBase protocol) {
        return new ProtoRequest(tag, protocol);
    }

    public static ProtoRequest create(ProtoBase protocol) {
        return create(null, protocol);
    }

    public static void cancel(Object tag) {
        if (tag != null) {
            WupMaster.cancel(tag);
        }
    }
}
