/*
 * Singleton bit set of red-dot reasons: setState ORs a flag in and unsetState clears one under the
 * instance lock, and needShowRedPoint is true while any flag remains.
 */
package com.yy.bivideowallpaper.biz.user;

public enum MeTabRedPointUtil {
    instance;

    public static final int STATE_UNREAD_MSG = 1;
    public static final int STATE_VIDEO_LOAD_FAILED = 2;

    private int mRedPointState = 0;

    public boolean needShowRedPoint(){
        return mRedPointState != 0;
    }

    public void setState(int state) {
        synchronized (this) {
            mRedPointState |= state;
        }
    }

    public void unsetState(int state) {
        synchronized (this) {
            mRedPointState &= ~state;
        }
    }
}
