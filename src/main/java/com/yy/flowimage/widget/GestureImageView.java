/*
 * Shows an image whose pan and pinch-zoom live in the image matrix, and hands single-finger
 * touches, drawing, undo/redo, delete and select queries to the mask, animate or anchor operate
 * chosen by the operate mode. Each frame the operates draw into a view-sized cache bitmap through
 * the image matrix, and that bitmap is then drawn over the picture. While one finger is down, a
 * magnifier box shows the image and the overlay under it. Touch points reach operates already
 * mapped back into drawable coordinates. Results go out through ICallback: delete-button
 * visibility, undo/redo changes, and requests to add or remove animates and anchors, which return
 * ids. The cache bitmap exists only after the first onSizeChanged with a positive size, so nothing
 * is overlaid before then.
 */
package com.yy.flowimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IHost so the operates can read the image matrix, the context and the drawable's
 * intrinsic size, and can request a redraw.
 */
public class GestureImageView extends FitSizeImageView implements IHost{
    private static final String TAG = "GestureImageView";

    /**
     * OPERATE_MODE_NONE, OPERATE_MODE_SELECT and OPERATE_MODE_OVERLAY map to no operate in
     * getCurrBaseOperate, so in those modes every dispatch does nothing, reports false or reports
     * SELECT_STATE_NONE.
     */
    public static final int OPERATE_MODE_NONE = 0;
    public static final int OPERATE_MODE_ANIMATE = 1;
    public static final int OPERATE_MODE_MASK = 2;
    public static final int OPERATE_MODE_SELECT = 3;
    public static final int OPERATE_MODE_ANCHOR = 4;
    public static final int OPERATE_MODE_OVERLAY = 5;
    /**
     * Only SHAPE_CUBE gives a square magnifier; every other value is drawn and clipped as a
     * circle.
     */
    public static final int SHAPE_CUBE =  0;
    public static final int SHAPE_CIRCLE = 1;

    /**
     * Upper and lower bounds for the pinch scale; setMinScale and setMinZoomHeightPixel can only
     * narrow them.
     */
    private static final float DEFAULT_MAX_SCALE = 10f;
    private static final float DEFAULT_MIN_SCALE = 0.1f;

    @Nullable
    private ICallback mICallback;

    /**
     * Transparent layer the operates draw into, at exactly the view's size; it is cleared and
     * redrawn on every onDraw.
     */
    private Bitmap mCacheBitmap;

    BaseOperate mMaskOp;
    BaseOperate mAnimateOp;
    BaseOperate mAnchorOp;
    /**
     * Holds all three operates in the order mask, animate, anchor; drawing, size changes and
     * save/restore go to each of them, while the other calls go only to the current one.
     */
    List<BaseOperate> mOperateList;

    Paint mPaint;
    Matrix mMatrix = new Matrix();
    /**
     * mSavedMatrix is the snapshot taken when the second finger lands; each pinch move rebuilds
     * mMatrix from it, so scale and offset do not build up from one move to the next.
     */
    Matrix mSavedMatrix = new Matrix();

    /**
     * Midpoint of the two fingers when the pinch starts; later midpoints are compared with it to
     * get the pan offset.
     */
    PointF mStartPoint = new PointF();
    PointF mCenterPoint = new PointF();
    /**
     * Last single-finger position in view coordinates; (0,0) stands for no touch, so the magnifier
     * is hidden then, including for a real touch at exactly (0,0).
     */
    private PointF mTouchDown;
    /**
     * Finger distance at pinch start, the divisor for the scale factor.
     */
    float mStartDistance = 1.0f;
    private float mDensity;

    private int mCurrOpMode = OPERATE_MODE_ANIMATE;

    private float mMaxScale = DEFAULT_MAX_SCALE;
    private float mMinScale = DEFAULT_MIN_SCALE;

    private Canvas mCacheCanvas;

    Paint mZoomViewPaint;
    private int mZoomViewShapeType = SHAPE_CUBE;
    private int mZoomViewSize = 100;
    private int mZoomViewBgColor = Color.WHITE;

    /**
     * Both rects are the same size: rectDst is the magnifier box on screen and rectSrc is the
     * matching box of the cache bitmap centred on the finger. They are built at the first zoom
     * draw or in setZoomViewSize.
     */
    private Rect rectDst;
    private Rect rectSrc;

    private int mViewWidth;
    private int mViewHeight;

    private boolean mAdjustWhenViewSizeChanged = true;

    /**
     * Deletes, then asks for the selection state again, so the button hides when nothing is left
     * selected.
     */
    private View.OnClickListener mOnDeleteBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            dispatchDeleteSelected();
            updateDeleteButtonState(dispatchGetCurrSelectState() != BaseOperate.SELECT_STATE_NONE);
        }
    };

    public GestureImageView(Context context) {
        super(context);
        init(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Needs at least two pointers and uses pointer indices 0 and 1; for example, points (0,0) and
     * (30,40) give 50.
     */
    private float calcDistance(MotionEvent event) {
        float disX = event.getX(0) - event.getX(1);
        float disY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    private boolean dispatchCanRedo() {
        BaseOperate baseOperate = getCurrBaseOperate();
        if (baseOperate != null) {
            return baseOperate.canRedo();
        }
        return false;
    }

    private boolean dispatchCanUndo() {
        BaseOperate baseOperate = getCurrBaseOperate();
        if (baseOperate != null) {
            return baseOperate.canUndo();
        }
        return false;
    }

    private void dispatchDeleteSelected() {
        BaseOperate baseOperate = getCurrBaseOperate();
        if (baseOperate != null) {
            baseOperate.deleteSelected();
        }
    }

    private int dispatchGetCurrSelectState() {
        BaseOperate baseop = getCurrBaseOperate();
        if (baseop != null) {
            return baseop.getCurrSelectedState();
        }
        return BaseOperate.SELECT_STATE_NONE;
    }

    /**
     * The mask is drawn first so the other operates paint over it; the loop skips it so it is not
     * drawn twice.
     */
    private void dispatchOnDrawInner(Canvas canvas) {
        mMaskOp.onDraw(canvas);
        for (BaseOperate baseOperate : mOperateList) {
            if(baseOperate == mMaskOp) continue;
            baseOperate.onDraw(canvas);
        }
    }

    /**
     * Clears the flag on every operate first, so in a mode with no operate none of them stays in
     * the foreground.
     */
    private void dispatchOnForegroundChanged() {
        for (BaseOperate baseop : mOperateList) {
            baseop.setForeground(false);
        }
        BaseOperate baseop = getCurrBaseOperate();
        if (baseop != null) {
            baseop.setForeground(true);
        }
    }

    private void dispatchOnSizeChanged(int w, int h, int oldw, int oldh) {
        for (BaseOperate baseOperate : mOperateList) {
            baseOperate.onSizeChanged(w, h, oldw, oldh);
        }
    }

    private void dispatchRedo() {
        BaseOperate baseOperate = getCurrBaseOperate();
        if (baseOperate != null) {
            baseOperate.redo();
        }
    }

    /**
     * Maps the view point through the inverse image matrix: with scale 2 and translation (100,0),
     * view point (300,50) becomes drawable point (100,25). The operate gets both the raw event and
     * the mapped point, and then mTouchDown follows the finger, or is reset to (0,0) on up or
     * cancel, which hides the magnifier.
     */
    private void dispatchTouchEventInner(MotionEvent motionEvent) {
        tmpPoint[0] = motionEvent.getX();
        tmpPoint[1] = motionEvent.getY();

        getCurrentMatrix().invert(tmpMatrix);
        tmpMatrix.mapPoints(tmpPoint);
        BaseOperate baseOperate = getCurrBaseOperate();
        if (baseOperate != null) {
            baseOperate.onTouchEvent(motionEvent, tmpPoint[0], tmpPoint[1]);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouchDown.set(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchDown.set(0f, 0f);
                break;
        }
    }

    private void dispatchUndo() {
        BaseOperate baseOperate = getCurrBaseOperate();
        if (baseOperate != null) {
            baseOperate.undo();
        }
    }

    /**
     * Because rectSrc and rectDst have the same size, the matrix is a pure shift: with a 120 px
     * box and the finger at (200,300), rectSrc starts at (140,240), so the overlay is moved by
     * (-140,-240) into a box at (0,0).
     */
    private void drawOperate(Canvas canvas) {
        tmpBmpDrawMatrix.setRectToRect(new RectF(rectSrc), new RectF(rectDst), Matrix.ScaleToFit.START);

        if (mZoomViewShapeType == SHAPE_CUBE) {
            canvas.drawBitmap(mCacheBitmap, tmpBmpDrawMatrix, mZoomViewPaint);
        } else {
            // Restoring to the saved count drops the circle clip, so later drawing is not cut.
            int count = canvas.getSaveCount();
            canvas.save();
            tmpPath.reset();
            tmpPath.addCircle(rectDst.centerX(), rectDst.centerY(), rectDst.width() / 2, Path.Direction.CCW);
            canvas.clipPath(tmpPath);
            canvas.drawBitmap(mCacheBitmap, tmpBmpDrawMatrix, mZoomViewPaint);
            canvas.restoreToCount(count);
        }
    }

    Path tmpPath = new Path();

    private float[] matrixValues = new float[9];
    private float[] tmpTouchPoint = new float[2];

    private Matrix tmpRevertMatrix = new Matrix();

    /**
     * Draws the drawable at the image matrix's scale with the touched drawable point at the box
     * centre. A drawable point p lands at s*(p + tx) = left + w/2: with s=2, p=50, left=0 and
     * w=120, tx is -20, and 2*(50-20)=60, the centre. Only the scale entries are read, so the
     * matrix's translation does not affect this view.
     */
    private void drawZoomBackground(Canvas canvas){
        tmpTouchPoint[0] = mTouchDown.x;
        tmpTouchPoint[1] = mTouchDown.y;
        getImageMatrix().getValues(matrixValues);
        getImageMatrix().invert(tmpRevertMatrix);
        tmpRevertMatrix.mapPoints(tmpTouchPoint);
        int count = canvas.getSaveCount();
        canvas.save();
        if (mZoomViewShapeType == SHAPE_CUBE) {
            canvas.clipRect(rectDst);
        } else {
            tmpPath.reset();
            tmpPath.addCircle(rectDst.centerX(), rectDst.centerY(), rectDst.width() / 2, Path.Direction.CCW);
            canvas.clipPath(tmpPath);
        }

        canvas.scale(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
        canvas.translate(
                -tmpTouchPoint[0] + (rectDst.left/ matrixValues[Matrix.MSCALE_X]) + (rectDst.width()/2)/matrixValues[Matrix.MSCALE_X],
                -tmpTouchPoint[1] + (rectDst.top/ matrixValues[Matrix.MSCALE_Y]) + (rectDst.height()/2)/matrixValues[Matrix.MSCALE_Y]);

        // Fills the clipped box first, so transparent parts of the drawable show the background
        // color instead of the view below.
        canvas.drawColor(mZoomViewBgColor);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.draw(canvas);
        }
        canvas.restoreToCount(count);
    }

    /**
     * Draw order is image background, then overlay, then border, so the border stays on top.
     */
    private void drawZoomView(Canvas canvas){
        if (rectDst == null || rectSrc == null){
            rectDst = new Rect(0, 0, mZoomViewSize, mZoomViewSize);
            rectSrc = new Rect(0, 0, mZoomViewSize, mZoomViewSize);
        }

        // Move the zoom view to the right edge when the touch point would be covered by it
        if (mTouchDown.x < rectDst.width() + (30 * mDensity)
                && mTouchDown.y < rectDst.height() + (30 * mDensity)){
            rectDst.offsetTo( getWidth() - rectDst.width(), 0);
        }else{
            rectDst.offsetTo( 0, 0);
        }
        // The source box is centred on the finger in view coordinates, which match the cache
        // bitmap because that bitmap is drawn unscaled at (0,0).
        rectSrc.offsetTo((int)mTouchDown.x - rectDst.width()/2, (int)mTouchDown.y - rectDst.height()/2);

        drawZoomBackground(canvas);
        drawOperate(canvas);

        if (mZoomViewShapeType == SHAPE_CUBE) {
            canvas.drawRect(rectDst, mZoomViewPaint);
        } else {
            canvas.drawCircle(rectDst.centerX(), rectDst.centerY(), rectDst.width()/2, mZoomViewPaint);
        }
    }

    /**
     * Replaces any pan or zoom with a fit-inside scale and centres the image along the axis with
     * spare room. With a 1080x1920 view and a 2000x1000 image, the scale is 0.54, dx is 0 and dy
     * is 960-270=690. It relies on the size stored by onSizeChanged.
     */
    private void drawableToCenterInside(){
        Drawable d = getDrawable();
        if (d == null) return;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();

        float wScale = mViewWidth / (float) dw;
        float hScale = mViewHeight / (float) dh;
        float newScaleRatio = Math.min(wScale, hScale);
        float dx = 0;
        float dy = 0;
        if (wScale != newScaleRatio) {
            dx = mViewWidth / 2 - dw * newScaleRatio / 2;
        }
        if (hScale != newScaleRatio) {
            dy = mViewHeight / 2 - dh * newScaleRatio / 2;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(newScaleRatio, newScaleRatio);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }

    @Nullable
    private BaseOperate getCurrBaseOperate() {
        switch (mCurrOpMode) {
            case OPERATE_MODE_NONE:
                break;
            case OPERATE_MODE_ANIMATE:
                return mAnimateOp;
            case OPERATE_MODE_MASK:
                return mMaskOp;
            case OPERATE_MODE_SELECT:
                break;
            case OPERATE_MODE_ANCHOR:
                return mAnchorOp;
        }
        return null;
    }

    /**
     * Sizes are given in dp: the magnifier is 120 dp and its border is 1 dp. The order in which
     * the operates are added sets the list order used for drawing and dispatch. Each processor
     * listener forwards to mICallback and returns -1 when no callback is set.
     */
    private void init(Context context, AttributeSet attrs) {
        setScaleType(ImageView.ScaleType.MATRIX);
        setClickable(true);
        mDensity = context.getResources().getDisplayMetrics().density;
        mZoomViewSize = (int) (mDensity * 120);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mZoomViewPaint = new Paint();
        mZoomViewPaint.setAntiAlias(true);
        mZoomViewPaint.setStyle(Paint.Style.STROKE);
        mZoomViewPaint.setColor(Color.WHITE);
        mZoomViewPaint.setStrokeWidth(mDensity * 1);

        mTouchDown = new PointF(0, 0);

        mOperateList = new ArrayList<>(2);
        mMaskOp = new MaskOperate(this);
        mOperateList.add(mMaskOp);

        mAnimateOp = new AnimateOperate(this);
        mOperateList.add(mAnimateOp);
        mAnchorOp = new AnchorOperate(this);
        mOperateList.add(mAnchorOp);

        mAnimateOp.setOnSelectedStateListener(new BaseOperate.OnSelectedStateListener() {
            @Override
            public void onStateChanged(int state) {
                updateDeleteButtonState(state != BaseOperate.SELECT_STATE_NONE);
            }
        });

        mAnimateOp.setOnAnimateProcessorListener(new BaseOperate.OnAnimateProcessorListener() {
            @Override
            public int onAddAnimate(float scale, float centerX, float centerY, float rotation) {
                if (mICallback != null){
                    return mICallback.onAddAnimate(scale, centerX, centerY, rotation);
                }
                return -1;
            }

            @Override
            public void onRemoveAnimate(int animateId) {
                if (mICallback != null){
                    mICallback.onRemoveAnimate(animateId);
                }
            }
        });

        mAnchorOp.setOnSelectedStateListener(new BaseOperate.OnSelectedStateListener() {
            @Override
            public void onStateChanged(int state) {
                updateDeleteButtonState(state != BaseOperate.SELECT_STATE_NONE);
            }
        });

        mAnchorOp.setOnAnchorProcessorListener(new BaseOperate.OnAnchorProcessorListener() {
            @Override
            public int addAnchor(float relativeX, float relativeY) {
                if (mICallback != null){
                    return mICallback.addAnchor(relativeX, relativeY);
                }
                return -1;
            }

            @Override
            public void removeAnchor(int anchorId) {
                if (mICallback != null){
                    mICallback.removeAnchor(anchorId);
                }
            }
        });
    }

    private void onOperateModeChanged(int oldOpMode, int newOpMode) {
        // The mode is stored before the select state and foreground are queried, because both read
        // the current operate through getCurrBaseOperate.
        mCurrOpMode = newOpMode;
        if (mICallback != null) {
            mICallback.showDeleteButton(dispatchGetCurrSelectState() != BaseOperate.SELECT_STATE_NONE, mOnDeleteBtnClickListener);
        }
        dispatchOnForegroundChanged();
        invalidate();
    }

    /**
     * Midpoint of pointers 0 and 1.
     */
    private void setCenterPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    private void updateDeleteButtonState(boolean show) {
        if (mICallback != null) {
            mICallback.showDeleteButton(show, mOnDeleteBtnClickListener);
        }
    }

    public boolean canRedo() {
        return dispatchCanRedo();
    }

    public boolean canUndo() {
        return dispatchCanUndo();
    }

    public void deleteSelected() {
        dispatchDeleteSelected();
    }

    @Override
    public Matrix getCurrentMatrix() {
        return getImageMatrix();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    public Bitmap getMaskBitmap() {
        // The cast holds because init always creates mMaskOp as a MaskOperate.
        return ((MaskOperate) mMaskOp).getMaskBitmap();
    }

    @Override
    public int getOriginalHeight() {
        // Requires a drawable to be set; the drawable is not null-checked here.
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getOriginalWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    public boolean getSelectedState() {
        return dispatchGetCurrSelectState() != BaseOperate.SELECT_STATE_NONE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the image first. The cache is cleared with CLEAR so strokes from the last
        // frame do not pile up, and its matrix is set so that operates draw in drawable
        // coordinates.
        super.onDraw(canvas);
        if (mCacheCanvas != null) {
            mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCacheCanvas.setMatrix(getCurrentMatrix());
            dispatchOnDrawInner(mCacheCanvas);
            canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
        }

        // The magnifier is drawn last so it covers both the image and the overlay.
        if (!mTouchDown.equals(0f, 0f)){
            drawZoomView(canvas);
        }
    }

    /**
     * Every operate reads from the same bundle, in list order.
     */
    public void onRestoreInstanceStateSerializable(Bundle bundle) {
        for (BaseOperate operate : mOperateList) {
            operate.onRestoreInstanceState(bundle);
        }
    }

    public void onSaveInstanceStateSerializable(Bundle bundle) {
        for (BaseOperate operate : mOperateList) {
            operate.onSaveInstanceState(bundle);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores the size first, because drawableToCenterInside reads it.
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = w;
        mViewHeight = h;
        if (mAdjustWhenViewSizeChanged) {
            drawableToCenterInside();
        }
        // The cache is rebuilt only for a positive size that differs from the current bitmap, so a
        // zero-size layout keeps the old bitmap. Density 0 turns off density scaling when the
        // bitmap is drawn.
        if (w > 0 && h > 0 && (mCacheBitmap == null || mCacheBitmap.getWidth() != w || mCacheBitmap.getHeight() != h)) {
            mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            mCacheBitmap.setDensity(0);
            mCacheCanvas = new Canvas(mCacheBitmap);
        }
        // Operates are told of the size after the new cache exists.
        dispatchOnSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Scratch values reused by the touch handling; tmpPoint and tmpMatrix are shared with
     * dispatchTouchEventInner.
     */
    private float tmpDistance;
    private float tmpScale;
    private float tmpX;
    private float tmpY;
    private PointF tmpCenterPoint = new PointF();
    private float[] tmpPoint = new float[2];
    private Matrix tmpMatrix= new Matrix();

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Always returns true, so the view keeps getting every event of a gesture.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dispatchTouchEventInner(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // When the second finger lands, the matrix and the pinch's start centre and
                // distance are recorded, and the event is rewritten as a cancel so the operate
                // drops its single-finger action and the magnifier hides.
                mMatrix.set(getImageMatrix());
                mSavedMatrix.set(mMatrix);
                setCenterPoint(mCenterPoint, motionEvent);
                mStartDistance = calcDistance(motionEvent);
                mStartPoint.x = mCenterPoint.x;
                mStartPoint.y = mCenterPoint.y;
                // setAction changes the event object itself.
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                dispatchTouchEventInner(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionEvent.getPointerCount() > 1) {
                    setCenterPoint(tmpCenterPoint, motionEvent);
                    mMatrix.set(mSavedMatrix);
                    mMatrix.getValues(tmpMatrixValues);
                    tmpDistance = calcDistance(motionEvent);
                    // Scale is tmpDistance over the start distance, clamped against the saved
                    // matrix's x scale. With a saved scale of 2 and fingers spreading from 100 to
                    // 600 px, the factor is 6, giving 12, above 10, so the matrix is scaled by
                    // 10/2=5 instead.
                    tmpScale = tmpDistance / mStartDistance;
                    // Clamp the resulting scale into [mMinScale, mMaxScale]
                    if (mMinScale <= tmpMatrixValues[0] * tmpScale && tmpMatrixValues[0] * tmpScale <= mMaxScale) {
                        mMatrix.postScale(tmpScale, tmpScale, mCenterPoint.x, mCenterPoint.y);
                    } else if (mMinScale > tmpMatrixValues[0] * tmpScale) {
                        mMatrix.postScale(mMinScale / tmpMatrixValues[0], mMinScale / tmpMatrixValues[0], mCenterPoint.x, mCenterPoint.y);
                    } else if (mMaxScale < tmpMatrixValues[0] * tmpScale) {
                        mMatrix.postScale(mMaxScale / tmpMatrixValues[0], mMaxScale / tmpMatrixValues[0], mCenterPoint.x, mCenterPoint.y);
                    }
                    // The pan offset is how far the current midpoint has moved from the start
                    // midpoint, applied after scaling about the start centre.
                    tmpX = tmpCenterPoint.x - mStartPoint.x;
                    tmpY = tmpCenterPoint.y - mStartPoint.y;
                    mMatrix.postTranslate(tmpX, tmpY);
                    setImageMatrix(mMatrix);
                } else {
                    // Single-finger moves go to the operate and move the magnifier.
                    dispatchTouchEventInner(motionEvent);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers is likewise turned into a cancel for the operate.
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                dispatchTouchEventInner(motionEvent);
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatchTouchEventInner(motionEvent);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // After the operate has handled the up, the callback is told so it can refresh its
                // undo/redo controls.
                performClick();
                dispatchTouchEventInner(motionEvent);
                if (mICallback != null) {
                    mICallback.notifyCanUndoRedoStateChanged();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void redo() {
        dispatchRedo();
    }

    public void reset() {
        // Drops any pan or zoom and fits the image again.
        drawableToCenterInside();
    }

    public void setAdjustWhenViewSizeChanged(boolean adjust) {
        mAdjustWhenViewSizeChanged = adjust;
    }


    public void setICallback(ICallback iCallback) {
        mICallback = iCallback;
    }

    public void setMaskMode(boolean maskMode) {
        mMaskOp.setMaskMode(maskMode);
    }

    public void setMaskPaintColor(@ColorInt int color) {
        mMaskOp.setPaintColor(color);
    }

    public void setMaskPaintWidth(int width) {
        mMaskOp.setPaintWidth(width);
    }

    public void setMinScale(float min) {
        // Values below DEFAULT_MIN_SCALE are raised to it.
        mMinScale = Math.max(DEFAULT_MIN_SCALE, min);
    }

    public void setMinZoomHeightPixel(float zoom) {
        // Sets the maximum pinch scale, capped at DEFAULT_MAX_SCALE.
        mMaxScale = Math.min(DEFAULT_MAX_SCALE, zoom);
    }

    public void setOperateMode(int mode) {
        // The current mode is passed as the old mode before it is replaced.
        onOperateModeChanged(mCurrOpMode, mode);
    }

    public void setZoomViewBgColor(int mZoomViewBgColor) {
        this.mZoomViewBgColor = mZoomViewBgColor;
    }

    public void setZoomViewBorder(int color, int width){
        mZoomViewPaint.setColor(color);
        mZoomViewPaint.setStrokeWidth(width);
    }

    public void setZoomViewShape(int mZoomViewShapeType) {
        this.mZoomViewShapeType = mZoomViewShapeType;
    }

    /**
     * Rebuilds both rects at once so they stay the same size, which drawOperate relies on.
     */
    public void setZoomViewSize(int mZoomViewSize) {
        this.mZoomViewSize = mZoomViewSize;
        rectDst = new Rect(0, 0, mZoomViewSize, mZoomViewSize);
        rectSrc = new Rect(0, 0, mZoomViewSize, mZoomViewSize);
    }

    public void undo() {
        dispatchUndo();
    }

    /**
     * Scratch buffer for the saved matrix's values during a pinch.
     */
    private float[] tmpMatrixValues = new float[9];
    /**
     * Maps rectSrc to rectDst when the overlay is copied into the magnifier.
     */
    Matrix tmpBmpDrawMatrix = new Matrix();
}
