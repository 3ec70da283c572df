/*
 * Declares the accessors a title bar exposes for its back icon, right icon, right text and title.
 */
package com.yy.bivideowallpaper.view.titlebar;

import android.widget.ImageView;
import android.widget.TextView;

public interface ITitleBar {

    ImageView backImageView();

    ImageView rightImageView();

    TextView rightTextView();

    TextView titleView();
}
