// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.api.videorecord;

import com.zalsaza.ymrmodel.MediaSampleExtraInfo;

/** Asked for extra information to attach to each frame while encoding. */
public interface IMediaInfoRequireListener {
    void onRequireMediaInfo(MediaSampleExtraInfo info);

    void onRequireMediaInfo(MediaSampleExtraInfo info, long sampleTimeMs);
}
