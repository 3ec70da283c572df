// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.player.widget;

import android.os.Message;

/** Hears player events: what 4 is the end of playback, what 6 a finished seek. */
public interface MediaPlayerListener {
    void notify(Message msg);
}
