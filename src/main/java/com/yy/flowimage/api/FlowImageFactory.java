package com.yy.flowimage.api;

import android.content.Context;

/**
 * Supplied by the host app (FlowImageOptions.Builder.setFactory): the editor creates it with its
 * no-argument constructor and takes its statistics and music services from it.
 */
public interface FlowImageFactory {

    /**
     * May return null; the editor then reports to a NullStatSrv.
     */
    IStatSrv createStatSrv(Context context);

    IMusicSrc createMusicSrc(Context context);
}
