/*
 * Declares one method through which an implementer reports an integer vertical offset.
 */
package com.yy.bivideowallpaper.biz.user;

public interface IMeMainVerticalOffset {
    public int coordinatorVerticalOffset();
}
