/*
 * Stand-in replacement for the PhotoDraweeView library (here under the package bi.photo.draweeview), written for this project because no Maven registry serves it: told of a tap on the photo, with the
 * tap's place as a fraction (0..1) of the photo's width and height, or of a tap beside the photo.
 */
package bi.photo.draweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);

    void onOutsidePhotoTap();
}
