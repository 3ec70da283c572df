package com.yy.flowimage.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

/**
 * The host's music picker: the editor opens it for a result and reads the picked file back.
 */
public interface IMusicSrc {

    void openMusicSelectorForResult(Activity activity, RequestInfo requestInfo, int requestCode);

    /**
     * Returns null when nothing was picked.
     */
    ResultInfo parseResult(int resultCode, Intent data);

    class RequestInfo {
        /**
         * The music picked last time (a ResultInfo.musicParcelable), or null.
         */
        public Parcelable musicParcelable;
    }

    class ResultInfo {
        /**
         * Local file of the picked music, mixed into the preview and the video.
         */
        public String musicPath;
        public Parcelable musicParcelable;
    }
}
