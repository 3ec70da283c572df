/*
 * Records freehand mask strokes drawn by touch and renders them either as a translucent preview
 * over the editor or as an opaque mask bitmap. Touch events build the live stroke in currMaskBean,
 * and on release a copy is appended to pathList while redoList is cleared. Undo and redo move
 * beans between the ends of the two lists. onDrawInner is the one renderer both outputs share,
 * with the colours chosen by the caller. Both lists and the brush settings are written to a Bundle
 * and read back on restore.
 */
package com.yy.flowimage.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;

public class MaskOperate extends BaseOperate {

    private static final String TAG = "MaskOperate";

    private static final String KEY_CURRENT_PAINT_COLOR = "key_mask_current_paint_color";
    private static final String KEY_CURRENT_PAINT_WIDTH = "key_mask_current_paint_width";
    private static final String KEY_IS_ERASE_MODE = "key_mask_is_erase_mode";
    private static final String KEY_IS_FOREGROUND = "key_mask_is_foreground";
    private static final String KEY_PATH_LIST = "key_mask_path_list";
    private static final String KEY_REDO_LIST = "key_mask_redo_list";

    /**
     * Foreground preview colour; mDrawColorBackground is the same colour at half alpha (0x88 =
     * 136, halved to 68 = 0x44), and setPaintColor keeps the pair in step.
     */
    private int mDrawColor = 0x88AA0000;//涂抹颜色
    private int mDrawColorBackground = 0x44AA0000;

    // 圆环颜色
    private static final int CIRCLE_COLOR = Color.WHITE;
    // 擦除颜色
    private static final int ERASE_COLOR = Color.BLACK;

    /**
     * SRC writes the stroke colour over what lies beneath, while DST_OUT removes existing pixels
     * where the stroke covers them, so erase strokes cut out earlier strokes instead of painting
     * over them.
     */
    private final Xfermode mDrawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private final Xfermode mEraseMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * Brush width in screen pixels; each stroke stores it divided by the view scale, so with
     * density 2 the default is 60, and at a zoom of 2 the stored width is 30 in image coordinates.
     */
    private float currPaintWidth;//画笔宽度
    private float circleStrokeWidth ;//圆圈边宽度
    /**
     * True only between a touch down and its up or cancel; it gates move handling and the drawing
     * of the live stroke and its ring.
     */
    private boolean needAdd = false;//编辑中是否需要保存
    private boolean isEraseMode = false;//是否是橡皮擦模式
    private boolean isForeground = true;//是否设置的前景

    /**
     * Reused each draw to clip strokes to the original image bounds.
     */
    final RectF clipRect = new RectF();
    int saveCount = 0;

    // 正在绘制的path
    private MaskBean currMaskBean = new MaskBean();
    //记录手指当前触摸点的坐标
    private PointF touchDownPoint;
    //非法点坐标
    private static final PointF INVALID_POINT = new PointF(-999.0F, -999.0F);

    // 一次画线绘制的path列表
    private ArrayList<MaskBean> pathList = new ArrayList<>();

    // 重做的path列表
    private ArrayList<MaskBean> redoList = new ArrayList<>();

    /**
     * One paint is shared by every stroke, so colour, transfer mode and width are set again before
     * each drawPath.
     */
    private Paint paint;

    MaskOperate(IHost host) {
        super(host);
        float density = host.getHostContext().getResources().getDisplayMetrics().density;
        currPaintWidth = 30.0F * density;
        circleStrokeWidth = density * 0.7f;
        touchDownPoint = new PointF();
        touchDownPoint.set(INVALID_POINT);
        paint = new Paint();
        paint.setColor(mDrawColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(currPaintWidth);
        // Rounds the corners between the short line segments a finger drag produces.
        paint.setPathEffect(new CornerPathEffect(5));
        paint.setStrokeCap(Paint.Cap.ROUND); /* 设置笔刷样式 */
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void invalidateInner() {
        host.invalidate();
    }



    /**
     * 绘制当前画布内容
     */
    private void onDrawInner(Canvas canvas, boolean cleanPreCanvas, int drawColor, int eraseColor) {
        if (canvas == null) {
            return;
        }
        if (cleanPreCanvas){
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // The count is taken before save(), so restoreToCount later removes both this save and the
        // clip.
        int saveCount = canvas.getSaveCount();
        canvas.save();

        clipRect.set(0, 0, host.getOriginalWidth(), host.getOriginalHeight());

        canvas.clipRect(clipRect);

        // 绘制pathList
        for (final MaskBean bean : pathList) {
            // The erase flag stored in each bean decides the mode, so strokes keep their own kind
            // after the global mode changes.
            if (bean.isErase) {
                paint.setColor(eraseColor);
                paint.setXfermode(mEraseMode);
            } else {
                paint.setColor(drawColor);
                paint.setXfermode(mDrawMode);
            }

            paint.setStrokeWidth(bean.paintWidth);
            canvas.drawPath(bean.getPath(), paint);

        }

        // 绘制正在创建的path
        if (needAdd) {

            if (currMaskBean.isErase) {
                paint.setColor(eraseColor);
                paint.setXfermode(mEraseMode);
            } else {
                paint.setColor(drawColor);
                paint.setXfermode(mDrawMode);
            }

            paint.setStrokeWidth(currMaskBean.paintWidth);
            canvas.drawPath(currMaskBean.getPath(), paint);

            // Restoring here removes the clip before the ring is drawn, so the ring around the
            // finger can extend past the image edge.
            canvas.restoreToCount(saveCount);
            paint.setColor(CIRCLE_COLOR);
            paint.setXfermode(mDrawMode);
            // Dividing by the view scale keeps the ring outline at a constant on-screen thickness
            // when zoomed.
            paint.setStrokeWidth(circleStrokeWidth /super.getMatrixScaleX(host.getCurrentMatrix()));
            // The ring is centred on the latest touch point with radius half the stroke width,
            // outlining the brush tip.
            canvas.drawCircle(touchDownPoint.x, touchDownPoint.y, currMaskBean.paintWidth / 2, paint);

        }

        // When a stroke is live the canvas was already restored above, so this branch restores
        // exactly once otherwise.
        if (!needAdd) {
            // 重置画布状态
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Drops the live stroke without adding it to pathList.
     */
    private void onTouchEventCancel(float x, float y) {
        needAdd = false;
        currMaskBean.reset();
        touchDownPoint.set(INVALID_POINT);
        invalidateInner();
    }

    private void onTouchEventDown(float x, float y) {
        // The stroke takes the erase setting in force at touch down.
        currMaskBean.isErase = isEraseMode;
        currMaskBean.reset();
        // Starting with a line to the same point gives a tap with no movement something to draw.
        currMaskBean.moveTo(x, y);
        currMaskBean.lineTo(x, y);
        // Width is converted into image coordinates once, at touch down, so zooming mid-stroke
        // does not change it.
        currMaskBean.paintWidth = currPaintWidth * (1 / getMatrixScaleX(host.getCurrentMatrix()));
        touchDownPoint.set(x, y);
        needAdd = true;
        invalidateInner();
    }

    private void onTouchEventMove(float x, float y) {
        // Moves arriving without an active stroke, for example after a cancel, are ignored.
        if (!needAdd) {
            return;
        }
        currMaskBean.lineTo(x, y);
        touchDownPoint.set(x, y);
        invalidateInner();
    }

    private void onTouchEventUp(float x, float y) {
        if (needAdd) {
            // A copy is stored because currMaskBean is reused and reset right below.
            final MaskBean bean = new MaskBean(currMaskBean);
            pathList.add(bean);
            // A new stroke ends the redo history.
            redoList.clear();//每次重新编辑前，清空重做内容。
        }
        needAdd = false;
        currMaskBean.reset();
        touchDownPoint.set(INVALID_POINT);
        invalidateInner();
    }

    /**
     * 获取蒙层信息
     * @return 蒙层Bitmap
     */
    public Bitmap getMaskBitmap() {
        // The opaque RGB_565 bitmap is filled black, then strokes are drawn white, giving a
        // two-colour mask of the painted area at the original image size.
        Bitmap maskBitmap = Bitmap.createBitmap(host.getOriginalWidth(),
                host.getOriginalHeight(), Bitmap.Config.RGB_565);
        maskBitmap.setHasAlpha(false);
        Canvas canvas =new Canvas(maskBitmap);
        canvas.drawColor(ERASE_COLOR);
        onDrawInner(canvas, false, CIRCLE_COLOR, ERASE_COLOR);
        return maskBitmap;
    }

    @Override
    public boolean canUndo() {
        return pathList.size() > 0;
    }

    @Override
    public boolean canRedo() {
        return redoList.size() > 0;
    }

    @Override
    public void undo() {
        // Undo moves the newest stroke to the end of redoList, and redo takes from that end, so
        // they reverse each other in order.
        if (pathList.size() > 0) {
            redoList.add(pathList.remove(pathList.size() - 1));
            invalidateInner();
        }
    }

    @Override
    public void redo() {
        if (redoList.size() > 0) {
            pathList.add(redoList.remove(redoList.size() - 1));
            invalidateInner();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn when there are no stored strokes and no live stroke.
        if (pathList.size() > 0 || needAdd) {
            onDrawInner(canvas, false, isForeground ? mDrawColor : mDrawColorBackground, ERASE_COLOR);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Deserialized beans need restorePathState before their paths are drawn, which is why each
        // list is walked after it is read.
        final ArrayList<MaskBean> pathArr = (ArrayList<MaskBean>) savedInstanceState.getSerializable(KEY_PATH_LIST);
        if (pathArr != null) {
            pathList = pathArr;
            for (MaskBean bean : pathList) {
                bean.restorePathState();
            }
            invalidateInner();
        }

        ArrayList<MaskBean> redoPathArr = (ArrayList<MaskBean>) savedInstanceState.getSerializable(KEY_REDO_LIST);
        if (redoPathArr != null) {
            redoList = redoPathArr;

            for (MaskBean bean : redoList) {
                bean.restorePathState();
            }
            invalidateInner();
        }

        // Each setting falls back to the current value when its key is absent, and the setter is
        // called only on a change.
        boolean isForeground = savedInstanceState.getBoolean(KEY_IS_FOREGROUND, this.isForeground);
        if (this.isForeground != isForeground) {
            setForeground(isForeground);
        }

        boolean isEraseMode = savedInstanceState.getBoolean(KEY_IS_ERASE_MODE, this.isEraseMode);
        if (this.isEraseMode != isEraseMode) {
            setMaskMode(isEraseMode);
        }

        float paintWidth = savedInstanceState.getFloat(KEY_CURRENT_PAINT_WIDTH, currPaintWidth);
        if (this.currPaintWidth != paintWidth) {
            // The saved width is a float but setPaintWidth takes an int, so a fraction is
            // truncated, for example 62.5 becomes 62.
            setPaintWidth((int) paintWidth);
        }

        int paintColor = savedInstanceState.getInt(KEY_CURRENT_PAINT_COLOR, mDrawColor);
        if (this.mDrawColor != paintColor) {
            setPaintColor(paintColor);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_PATH_LIST, pathList);
        outState.putSerializable(KEY_REDO_LIST, redoList);
        outState.putSerializable(KEY_CURRENT_PAINT_WIDTH, currPaintWidth);
        outState.putSerializable(KEY_CURRENT_PAINT_COLOR, mDrawColor);
        outState.putSerializable(KEY_IS_ERASE_MODE, isEraseMode);
        outState.putSerializable(KEY_IS_FOREGROUND, isForeground);
    }

    @Override
    public void deleteSelected() {
        //do nothing
    }

    @Override
    public void onTouchEvent(MotionEvent event, float x, float y) {
        // getAction is matched against the four single-pointer actions only; any other action,
        // including pointer actions, falls to default and is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEventDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onTouchEventUp(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                onTouchEventCancel(x, y);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPaintColor(int color) {
        this.mDrawColor = color;
        // Example: 0x88AA0000 gives alpha 136 / 2 = 68, so the background colour is 0x44AA0000.
        mDrawColorBackground = Color.argb(Color.alpha(color)/2,Color.red(color),Color.green(color),Color.blue(color));
    }

    @Override
    public void setPaintWidth(int size) {
        // The new width applies from the next touch down; stored strokes keep their own widths.
        this.currPaintWidth = size;
    }

    @Override
    public void setMaskMode(boolean eraseMode) {
        this.isEraseMode = eraseMode;
    }

    @Override
    public void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }
}
