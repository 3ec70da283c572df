/*
 * Reference-counted ARGB_8888 bitmap of a fixed size. When its last reference is released, dispose
 * hands it back to its pool, or recycles the bitmap if there is no pool.
 */
package com.duowan.bi.videocropper.media;

import android.graphics.Bitmap;

public class FrameBuffer extends PooledRef<FrameBuffer> {

    private final Bitmap bitmap;

    public FrameBuffer(Recycler<FrameBuffer> pool, int width, int height) {
        super(pool);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void dispose() {
        if (pool != null) {
            pool.recycle(this);
        } else {
            bitmap.recycle();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
