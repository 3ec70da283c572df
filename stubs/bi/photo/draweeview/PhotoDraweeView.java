/*
 * Stand-in replacement for the PhotoDraweeView library (here under the package bi.photo.draweeview), written for this project because no Maven registry serves it: a Fresco SimpleDraweeView for one photo,
 * fitted into the view (update() gives the photo's size), zoomed by pinching, reporting taps on it.
 */
package bi.photo.draweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private int photoWidth;
    private int photoHeight;
    private float scale = 1f;
    private float focusX;
    private float focusY;
    private OnPhotoTapListener onPhotoTapListener;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF photo = displayRect();
                if (onPhotoTapListener == null) {
                    return true;
                }
                if (photo.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - photo.left) / photo.width(), (e.getY() - photo.top) / photo.height());
                } else {
                    onPhotoTapListener.onOutsidePhotoTap();
                }
                return true;
            }
        });
        // Only pinching zooms, between 1 and MAX_SCALE around the pinch focus; a double tap does
        // not zoom and a zoomed photo cannot be dragged, unlike PhotoDraweeView, which supports
        // both.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    /** The photo's size in pixels, to fit it into the view; the zoom goes back to 1. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        photoWidth = imageInfoWidth;
        photoHeight = imageInfoHeight;
        scale = 1f;
        invalidate();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /** Where the photo is drawn in the view, after fitting and zoom. */
    private RectF displayRect() {
        float width = getWidth();
        float height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        if (photoWidth > 0 && photoHeight > 0 && width > 0 && height > 0) {
            float fit = Math.min(width / photoWidth, height / photoHeight);
            float w = photoWidth * fit;
            float h = photoHeight * fit;
            rect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
        if (scale != 1f) {
            rect.set(focusX + (rect.left - focusX) * scale, focusY + (rect.top - focusY) * scale,
                    focusX + (rect.right - focusX) * scale, focusY + (rect.bottom - focusY) * scale);
        }
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
