// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.ymrmodel;

/** One frame going through the filter chain: its texture, frame buffer, size and time. */
public class YYMediaSample {
    public int mWidth;
    public int mHeight;
    public long mTimestampMs;
    public int mTextureId = -1;
    public int mFrameBufferId = -1;
}
