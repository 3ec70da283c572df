/*
 * Stand-in replacement for the KSY media player SDK (com.ksyun.media.player), written for this project because no Maven registry serves it: media bytes that come from the app
 * instead of a path or url.
 */
package com.ksyun.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    /** Reads up to size bytes at position into buffer from offset; -1 at the end. */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
