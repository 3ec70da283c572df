package com.dralavo.imageselector;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a picture (a file:// uri) in the selector's grid; the host supplies it as a class with a
 * no-argument constructor.
 */
public interface ImageLoader {

    void displayImage(Context context, String uri, SimpleDraweeView view);
}
