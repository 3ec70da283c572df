/*
 * Clips the drawing of the app's web view to a rectangle with separately rounded corners. Radii
 * come from XML attributes or setCornerRadii, and onMeasure records the size. Each onDraw rebuilds
 * the clip path at the current scroll offset before the page draws.
 */
package com.yy.bivideowallpaper.biz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yy.bivideowallpaper.R;

public class CornerInternalWebView extends BiWebView {

    private int viewWidth;
    private int viewHeight;
    private int scrollX;
    private int scrollY;

    private float radiusTopLeft = 0f;
    private float radiusTopRight = 0f;
    private float radiusBottomLeft = 0f;
    private float radiusBottomRight = 0f;
    private float[] cornerRadii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    public CornerInternalWebView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CornerInternalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CornerInternalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Drawing goes through a software layer because path clipping is not supported on
        // hardware-accelerated canvases on older API levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerInternalWebView);
        // Attributes are read by index: 2 is top-left, 3 top-right, 0 bottom-left and 1
        // bottom-right. A missing attribute gives 0, which leaves that corner square.
        radiusTopLeft = array.getDimension(2, 0f);
        radiusTopRight = array.getDimension(3, 0f);
        radiusBottomLeft = array.getDimension(0, 0f);
        radiusBottomRight = array.getDimension(1, 0f);
        array.recycle();
        setCornerRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        clipPath.reset();
        scrollX = getScrollX();
        scrollY = getScrollY();
        // The canvas is already shifted by the scroll, so the clip follows it. For example, a
        // 1080x1920 view scrolled 300 down clips to (0,300)-(1080,2220), keeping the corners at
        // the visible edges.
        clipRect.left = scrollX;
        clipRect.top = scrollY;
        clipRect.right = viewWidth + scrollX;
        clipRect.bottom = viewHeight + scrollY;
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    /**
     * 设置圆角半径
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // The path takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left; equal pairs give circular corners.
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
    }
}
