package com.yy.bivideowallpaper.biz.respreview.view.subsampling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixtebex.lang.utils.TaskExecutor;

import java.io.File;
import java.io.InputStream;

/**
 * Description: 长图查看控件
 * <p>
 * Shows one bitmap, decoded from a file at a sample size that keeps it near the screen width, and
 * scaled to the view: to the view's width when fit-screen is on, otherwise by the minimum scale
 * type. A drag pans the image when it is larger than the view. Taps and long presses still reach
 * the click listeners set on the view.
 */
public class SubsamplingScaleImageView extends View {
    /**
     * 整图可见
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /**
     * 铺满控件
     */
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    /**
     * Callbacks of a load from a URL, all on the main thread.
     */
    public interface LLongImageLoadingListener {
        void loadingStart();

        void loadingComplete();

        void loadingFailed();
    }

    private Bitmap bitmap;
    private final Matrix drawMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private boolean fitScreen;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    /**
     * The URL of the latest remote load; an older load that finishes later is dropped.
     */
    private String pendingUrl;
    private GestureDetector gestureDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /**
     * true: the image is scaled to the view's width, so a long image fills the width and scrolls
     * vertically.
     */
    public void setFitScreen(boolean fitScreen) {
        this.fitScreen = fitScreen;
        resetScale();
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        resetScale();
    }

    /**
     * Shows the image file at path. A null path, or a file that does not decode, releases the
     * bitmap and leaves the view empty.
     */
    public void setImageFile(String path) {
        pendingUrl = null;
        setBitmap(path == null ? null : decodeFile(path));
    }

    /**
     * 加载网络图片: the cached copy when there is one, otherwise a download that is stored in the
     * cache first. Runs in the background and reports through listener.
     */
    public void setImageUrl(final String url, final LLongImageLoadingListener listener) {
        pendingUrl = url;
        if (listener != null) {
            listener.loadingStart();
        }
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                File file = ImageStreamCache.getCacheFile(url);
                if (!file.isFile() || file.length() == 0) {
                    InputStream in = ImageStreamCache.downloadStream(url);
                    if (in != null) {
                        closeQuietly(ImageStreamCache.cacheStream(url, in));
                        closeQuietly(in);
                    }
                }
                final Bitmap loaded = file.isFile() ? decodeFile(file.getAbsolutePath()) : null;
                TaskExecutor.runTaskOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(pendingUrl)) {
                            return;
                        }
                        pendingUrl = null;
                        if (loaded != null) {
                            setBitmap(loaded);
                            if (listener != null) {
                                listener.loadingComplete();
                            }
                        } else if (listener != null) {
                            listener.loadingFailed();
                        }
                    }
                });
            }
        });
    }

    private static void closeQuietly(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the width at or above the
     * screen width, so long images are not held at full size.
     */
    private Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int targetWidth = Math.max(1, getResources().getDisplayMetrics().widthPixels);
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= targetWidth) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void setBitmap(Bitmap newBitmap) {
        if (bitmap != null && bitmap != newBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = newBitmap;
        resetScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetScale();
    }

    /**
     * Picks the scale for the current bitmap and view size, then centers the image (a long image
     * starts at its top).
     */
    private void resetScale() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scaleX = (float) getWidth() / bitmap.getWidth();
            float scaleY = (float) getHeight() / bitmap.getHeight();
            if (fitScreen) {
                scale = scaleX;
            } else if (minimumScaleType == SCALE_TYPE_CENTER_CROP) {
                scale = Math.max(scaleX, scaleY);
            } else {
                scale = Math.min(scaleX, scaleY);
            }
            translateX = (getWidth() - bitmap.getWidth() * scale) / 2f;
            float scaledHeight = bitmap.getHeight() * scale;
            translateY = scaledHeight > getHeight() ? 0 : (getHeight() - scaledHeight) / 2f;
        }
        invalidate();
    }

    /**
     * Moves the image by dx, dy, kept so that no gap opens at an edge of an image larger than the
     * view.
     */
    private void panBy(float dx, float dy) {
        if (bitmap == null) {
            return;
        }
        float scaledWidth = bitmap.getWidth() * scale;
        float scaledHeight = bitmap.getHeight() * scale;
        if (scaledWidth > getWidth()) {
            translateX = Math.min(0, Math.max(getWidth() - scaledWidth, translateX + dx));
        }
        if (scaledHeight > getHeight()) {
            translateY = Math.min(0, Math.max(getHeight() - scaledHeight, translateY + dy));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The view's own handling turns taps and long presses into the click listeners' calls;
        // it also cancels them once the finger moves beyond the touch slop.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            drawMatrix.reset();
            drawMatrix.postScale(scale, scale);
            drawMatrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
    }
}
