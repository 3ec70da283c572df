/*
 * Holds one crop rectangle, clipRect, in view pixels, shared by layout, drawing and touch
 * handling. setClipSize and onSizeChanged both recentre it, so a size given before layout is
 * applied again once the view has its size. A press near a corner (when resizing is allowed) or
 * inside the frame fixes the drag kind for the gesture, and each move updates the rectangle while
 * keeping it inside the view.
 */
package com.duowan.bi.videocropper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame laid over the video: the area outside the frame is dimmed, and the frame is
 * dragged to move it. Ratio mode 0 keeps the frame's size; mode 1 lets a corner resize it keeping
 * its aspect ratio; mode 2 resizes it freely. getClipRect gives the frame in this view's pixels.
 */
public class ClipView extends View {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_RESIZE = 2;

    private final Paint dimPaint = new Paint();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect clipRect = new Rect();
    /**
     * Corner hit distance, scaled by density: 24dp is 72px at density 3.
     */
    private final float touchSlop;
    private final int minSize;

    /**
     * Requested frame size; in ratio mode 1 it also gives the aspect ratio kept while resizing.
     */
    private int clipWidth;
    private int clipHeight;
    private int ratioMode = 2;

    /**
     * Set on ACTION_DOWN and kept until UP or CANCEL, so one gesture never switches between moving
     * and resizing.
     */
    private int dragMode = DRAG_NONE;
    /**
     * The corner that stays put while another corner is dragged.
     */
    private int anchorX;
    private int anchorY;
    private float lastX;
    private float lastY;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = (int) (48 * density);
        dimPaint.setColor(0x99000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(Color.WHITE);
    }

    public void setClipStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * The frame's size in view pixels; it is centred in the view.
     */
    public void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        centerClip();
    }

    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
    }

    /**
     * Returns a copy, so callers cannot change the frame held here.
     */
    public Rect getClipRect() {
        return new Rect(clipRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerClip();
    }

    private void centerClip() {
        // Before the first layout the size is 0, so layout params are used; MATCH_PARENT or
        // WRAP_CONTENT are negative and leave the frame at its requested size at the origin.
        int w = getWidth() > 0 ? getWidth() : getLayoutParamsSize(true);
        int h = getHeight() > 0 ? getHeight() : getLayoutParamsSize(false);
        int cw = w > 0 ? Math.min(clipWidth, w) : clipWidth;
        int ch = h > 0 ? Math.min(clipHeight, h) : clipHeight;
        // Example: view 1080x1920 and frame 720x720 give left 180 and top 600, so the rect is
        // 180,600 to 900,1320; a frame larger than the view was first cut to the view's size.
        int left = Math.max(0, (w - cw) / 2);
        int top = Math.max(0, (h - ch) / 2);
        clipRect.set(left, top, left + cw, top + ch);
        invalidate();
    }

    private int getLayoutParamsSize(boolean width) {
        if (getLayoutParams() == null) {
            return 0;
        }
        return width ? getLayoutParams().width : getLayoutParams().height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Strips above and below span the full width, while the left and right pieces only span
        // the frame's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, clipRect.top, dimPaint);
        canvas.drawRect(0, clipRect.bottom, w, h, dimPaint);
        canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, dimPaint);
        canvas.drawRect(clipRect.right, clipRect.top, w, clipRect.bottom, dimPaint);
        canvas.drawRect(clipRect, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = DRAG_NONE;
                // Corners are tested before the interior, so a press just inside a corner resizes;
                // mode 0 never resizes.
                if (ratioMode != 0 && pickCorner(x, y)) {
                    dragMode = DRAG_RESIZE;
                } else if (clipRect.contains((int) x, (int) y)) {
                    dragMode = DRAG_MOVE;
                }
                lastX = x;
                lastY = y;
                // False for a press away from the frame lets the rest of that gesture go
                // elsewhere.
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    moveClip((int) (x - lastX), (int) (y - lastY));
                } else if (dragMode == DRAG_RESIZE) {
                    resizeClip((int) x, (int) y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
            default:
                return dragMode != DRAG_NONE;
        }
    }

    /**
     * A touch near a corner picks the opposite corner as the fixed one.
     */
    private boolean pickCorner(float x, float y) {
        boolean nearLeft = Math.abs(x - clipRect.left) < touchSlop;
        boolean nearRight = Math.abs(x - clipRect.right) < touchSlop;
        boolean nearTop = Math.abs(y - clipRect.top) < touchSlop;
        boolean nearBottom = Math.abs(y - clipRect.bottom) < touchSlop;
        // Needs both an x edge and a y edge within touchSlop. Example: frame 180,600 to 900,1320,
        // slop 72, touch (890,610) is near right and top, so the anchor is (180,1320).
        if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
            anchorX = nearLeft ? clipRect.right : clipRect.left;
            anchorY = nearTop ? clipRect.bottom : clipRect.top;
            return true;
        }
        return false;
    }

    private void moveClip(int dx, int dy) {
        // Clamps the delta so the frame stays inside the view: with left 180, dx -300 becomes
        // -180.
        dx = Math.max(-clipRect.left, Math.min(dx, getWidth() - clipRect.right));
        dy = Math.max(-clipRect.top, Math.min(dy, getHeight() - clipRect.bottom));
        clipRect.offset(dx, dy);
    }

    private void resizeClip(int x, int y) {
        x = Math.max(0, Math.min(x, getWidth()));
        y = Math.max(0, Math.min(y, getHeight()));
        int w = Math.max(minSize, Math.abs(x - anchorX));
        int h = Math.max(minSize, Math.abs(y - anchorY));
        if (ratioMode == 1 && clipWidth > 0 && clipHeight > 0) {
            // Keeps the configured aspect ratio, following the axis dragged further.
            if ((float) w / h > (float) clipWidth / clipHeight) {
                // Example: frame 720x405 and a drag giving 600x200; 3.0 exceeds 1.78, so h becomes
                // 600*405/720 = 337.
                h = w * clipHeight / clipWidth;
            } else {
                w = h * clipWidth / clipHeight;
            }
        }
        int left = x < anchorX ? anchorX - w : anchorX;
        int top = y < anchorY ? anchorY - h : anchorY;
        Rect next = new Rect(left, top, left + w, top + h);
        // A frame that would leave the view, as minSize or the ratio can cause, is dropped and the
        // old one stays.
        if (next.left >= 0 && next.top >= 0 && next.right <= getWidth() && next.bottom <= getHeight()) {
            clipRect.set(next);
        }
    }
}
