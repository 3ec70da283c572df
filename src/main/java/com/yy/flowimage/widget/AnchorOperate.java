/*
 * Lets the user place anchor points on a host view by touch, draws them as small squares, and
 * supports undo, redo, selection and deletion. A down event either selects the first existing
 * anchor inside a zoom-adjusted radius or starts a pending anchor in currAnchorBean that follows
 * moves. On up the pending anchor is copied into currList, the anchor listener is asked for an id
 * using coordinates divided by the host's original size, and redoList is cleared. Undo moves the
 * last anchor to redoList and tells the listener to remove it; redo puts it back and asks for a
 * fresh id. Both lists are saved to and restored from a Bundle.
 */
package com.yy.flowimage.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AnchorOperate extends BaseOperate {

    private static final String TAG = "AnchorOperate";

    private boolean isForeground = true;
    /**
     * True from a down on empty space until up or cancel; while true the pending anchor is drawn
     * even if currList is empty.
     */
    private boolean needAdd = false;
    private int drawColor = 0xffff0000;
    private int selectedDrawColor = 0xff00ff00;
    private Paint paint;
    /**
     * Touch radius for picking an existing anchor, five times the anchor size in pixels.
     */
    private int detectRadiusForSelect;
    private int anchorSize;

    @SelectedState
    private int currSelectedState = SELECT_STATE_NONE;

    /**
     * Reused for every gesture, so a committed anchor is always a copy of it rather than this
     * instance.
     */
    private AnchorBean currAnchorBean = new AnchorBean(); // 用来暂时保存down和move时的锚点数据
    /**
     * Committed anchors in insertion order; undo always takes the last element.
     */
    private ArrayList<AnchorBean> currList = new ArrayList<>();
    /**
     * Stack of undone anchors; any newly committed anchor empties it, so redo only follows undo.
     */
    private ArrayList<AnchorBean> redoList = new ArrayList<>();
    private ArrayList<AnchorBean> delSelList;


    private OnAnchorProcessorListener onAnchorProcessorListener;
    private OnSelectedStateListener onSelectedStateListener;

    private static final String KEY_CURR_LIST = "key_anchor_curr_list";
    private static final String KEY_REDO_LIST = "key_anchor_redo_list";

    public AnchorOperate(IHost host) {
        super(host);
        DisplayMetrics displayMetrics = host.getHostContext().getResources().getDisplayMetrics();
        // Size scales with screen density, e.g. density 2.0 gives 6 px squares and a 30 px
        // selection radius.
        anchorSize = (int) (3 * displayMetrics.density);
        detectRadiusForSelect = anchorSize * 5;

        paint = new Paint();
        paint.setColor(drawColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
        setAllUnSelected();
    }

    @Override
    public void setPaintColor(int color) {
        this.drawColor = color;
    }

    @Override
    public void setPaintWidth(int width) {
        // 不需要设置宽度
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing entirely when there are no committed anchors and no pending one.
        if (currList.size() > 0 || needAdd) {
            onDrawInner(canvas, false);
        }
    }

    @Override
    public void undo() {
        if (currList.size() > 0) {
            if (onAnchorProcessorListener != null) {
                // The listener is told the id before the anchor leaves currList, so it can drop
                // its own copy.
                onAnchorProcessorListener.removeAnchor(currList.get(currList.size() - 1).id);
            }
            redoList.add(currList.remove(currList.size() - 1));
            invalidateInner();
        }
    }

    @Override
    public void redo() {
        if (redoList.size() > 0) {
            AnchorBean temp = redoList.remove(redoList.size() - 1);
            // The old id is replaced with a new one from the listener, or -1 with none set; e.g. x
            // = 200 on an original width of 800 is passed as 0.25.
            temp.id = onAnchorProcessorListener == null ? -1 : onAnchorProcessorListener
                    .addAnchor(temp.x / (host.getOriginalWidth() * 1.0f), temp.y / (host.getOriginalHeight() * 1.0f));
            currList.add(temp);
            invalidateInner();
        }
    }

    @Override
    public boolean canUndo() {
        return currList.size() > 0;
    }

    @Override
    public boolean canRedo() {
        return redoList.size() > 0;
    }

    @Override
    public void deleteSelected() {
        // Removal goes through the iterator so the list can shrink while being walked; deleted
        // anchors are not pushed to redoList, so undo cannot bring them back.
        Iterator<AnchorBean> iterator = currList.iterator();
        while (iterator.hasNext()) {
            AnchorBean bean = iterator.next();
            if (bean.isSelected) {
                if (onAnchorProcessorListener != null) {
                    onAnchorProcessorListener.removeAnchor(bean.id);
                }
                iterator.remove();
            }
        }
        invalidateInner();
    }

    @Override
    public int getCurrSelectedState() {
        // Counts selected anchors: zero gives NONE, one gives SINGLE, two or more give MULTIPLE.
        int selectCount = 0;
        for (AnchorBean anchorBean : currList) {
            if (anchorBean.isSelected) {
                selectCount++;
            }
        }
        if (selectCount > 0) {
            return selectCount == 1 ? SELECT_STATE_SINGLE : SELECT_STATE_MULTIPLE;
        }
        return SELECT_STATE_NONE;
    }

    @Override
    public void setOnSelectedStateListener(OnSelectedStateListener onSelectedStateListener) {
        this.onSelectedStateListener = onSelectedStateListener;
    }

    @Override
    public void setOnAnchorProcessorListener(OnAnchorProcessorListener onAnchorProcessorListener) {
        this.onAnchorProcessorListener = onAnchorProcessorListener;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Works because AnchorBean is Serializable; ids are saved as they are and the listener is
        // not called again on restore.
        bundle.putSerializable(KEY_CURR_LIST, currList);
        bundle.putSerializable(KEY_REDO_LIST, redoList);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        ArrayList<AnchorBean> tempList = (ArrayList<AnchorBean>) bundle.getSerializable(KEY_CURR_LIST);
        // A missing key leaves the current list untouched instead of clearing it.
        if (tempList != null) {
            currList.clear();
            currList.addAll(tempList);
        }

        tempList = (ArrayList<AnchorBean>) bundle.getSerializable(KEY_REDO_LIST);
        if (tempList != null) {
            redoList.clear();
            redoList.addAll(tempList);
        }

    }

    @Override
    public void onTouchEvent(MotionEvent event, float x, float y) {
        // Uses getAction, so secondary-pointer down and up events, which carry pointer-index bits,
        // match no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEventDown(event, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventMove(event, x, y);
                break;
            case MotionEvent.ACTION_UP:
                onTouchEventUp(event, x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                onTouchEventCancel(event, x, y);
                break;
            default:
                break;
        }
    }

    // 按键down处理
    private void onTouchEventDown(MotionEvent event, float x, float y) {
        // Only the first hit is marked selected even if several anchors overlap; anchors selected
        // earlier stay selected, so repeated taps build a multi-selection.
        ArrayList<AnchorBean> selectList = checkSelected(event, x, y);
        if (selectList != null && selectList.size() > 0) {
            selectList.get(0).isSelected = true;
            currSelectedState = SELECT_STATE_SINGLE;
            if (onSelectedStateListener != null) {
                onSelectedStateListener.onStateChanged(currSelectedState);
            }
            invalidateInner();
        } else {
            // The pending anchor's position is truncated to whole pixels.
            currAnchorBean.x = (int) x;
            currAnchorBean.y = (int) y;
            currAnchorBean.isSelected = true;
            needAdd = true;
            // NONE here is what lets the matching up event commit the pending anchor.
            currSelectedState = SELECT_STATE_NONE;
            invalidateInner();
        }
    }

    // 按键move处理
    private void onTouchEventMove(MotionEvent event, float x, float y) {
        if (needAdd) {
            currAnchorBean.x = (int) x;
            currAnchorBean.y = (int) y;
            invalidateInner();
        }
    }

    // 按键up处理
    private void onTouchEventUp(MotionEvent event, float x, float y) {
        // Commits only when the down did not land on an existing anchor.
        if (currSelectedState == SELECT_STATE_NONE) {
            if (needAdd) {
                // Copy so the next gesture's edits to currAnchorBean do not move this anchor.
                AnchorBean anchor = new AnchorBean(currAnchorBean);
                anchor.isSelected = false;
                anchor.id = onAnchorProcessorListener == null ? -1
                            : onAnchorProcessorListener.addAnchor(anchor.x / (host.getOriginalWidth() * 1.0f),
                            anchor.y / (host.getOriginalHeight() * 1.0f));
                currList.add(anchor);
                // A new anchor discards the redo history.
                redoList.clear();
            }
        }
        // After adding, or after a gesture that hit no anchor, every selection is cleared; a tap
        // on an anchor leaves it selected.
        if (currSelectedState == SELECT_STATE_NONE) {
            setAllUnSelected();
        }
        needAdd = false;
        invalidateInner();
    }

    // 按键cancel处理
    private void onTouchEventCancel(MotionEvent event, float x, float y) {
        // Cancel drops the pending anchor without committing it.
        needAdd = false;
        if (currSelectedState == SELECT_STATE_NONE) {
            setAllUnSelected();
        }
        invalidateInner();
    }

    private void invalidateInner() {
        host.invalidate();
    }

    private void onDrawInner(Canvas canvas, boolean clearBeforeDraw) {
        if (canvas == null) {
            return;
        }
        if (clearBeforeDraw) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        // Each anchor is a filled square of anchorSize plus an outline one pixel larger on every
        // side; e.g. size 6 at (100, 100) fills 97..103 and outlines 96..104.
        for (AnchorBean anchorBean : currList) {
            if (anchorBean.isSelected) {
                paint.setColor(selectedDrawColor);
            } else {
                paint.setColor(drawColor);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(anchorBean.x - anchorSize / 2.0f, anchorBean.y - anchorSize / 2.0f,
                    anchorBean.x + anchorSize / 2.0f, anchorBean.y + +anchorSize / 2.0f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff508d08);
            canvas.drawRect(anchorBean.x - anchorSize / 2.0f - 1, anchorBean.y - anchorSize / 2.0f - 1,
                    anchorBean.x + anchorSize / 2.0f + 1, anchorBean.y + +anchorSize / 2.0f + 1, paint);
        }
        if (needAdd) {
            // The pending anchor is drawn last, on top, and in the selected colour because the
            // down handler marks it selected.
            paint.setColor(currAnchorBean.isSelected ? selectedDrawColor : drawColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(currAnchorBean.x - anchorSize / 2.0f, currAnchorBean.y - anchorSize / 2.0f,
                    currAnchorBean.x + anchorSize / 2.0f, currAnchorBean.y + +anchorSize / 2.0f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff508d08);
            canvas.drawRect(currAnchorBean.x - anchorSize / 2.0f - 1, currAnchorBean.y - anchorSize / 2.0f - 1,
                    currAnchorBean.x + anchorSize / 2.0f + 1, currAnchorBean.y + +anchorSize / 2.0f + 1, paint);

        }
    }

    // 检测当前坐标存在几个点
    private ArrayList<AnchorBean> checkSelected(MotionEvent event, float x, float y) {
        // Zoom is read from the host matrix's x scale.
        float currZoom = super.getMatrixScaleX(host.getCurrentMatrix());
        ArrayList<AnchorBean> selectedList = new ArrayList<>();
        for (AnchorBean anchorBean : currList) {
            int centerX = anchorBean.x;
            int centerY = anchorBean.y;
            double distance = Math.sqrt((double) (centerX - x) * (centerX - x) + (double) (centerY - y) * (centerY - y));
            // Below zoom 1 the radius stays fixed; at zoom 1 or more it shrinks by the zoom, e.g.
            // radius 30 at zoom 2 needs a distance under 15.
            if (currZoom < 1.0f && distance < detectRadiusForSelect) {
                selectedList.add(anchorBean);
            } else if (currZoom >= 1.0f && distance < detectRadiusForSelect / currZoom) {
                selectedList.add(anchorBean);
            }
        }
        return selectedList;
    }

    // 去掉所有的点选中状态
    private void setAllUnSelected() {
        // Notifies NONE even when nothing was selected before.
        for (AnchorBean anchorBean : currList) {
            anchorBean.isSelected = false;
        }
        if (onSelectedStateListener != null) {
            onSelectedStateListener.onStateChanged(SELECT_STATE_NONE);
        }
    }

    /**
     * Anchor position in whole pixels, plus the id from the anchor listener, or -1 when none was
     * set.
     */
    public static class AnchorBean implements Serializable {
        int id;
        int x;
        int y;
        boolean isSelected;

        AnchorBean() {
        }

        AnchorBean(int x, int y) {
            this.x = x;
            this.y = y;
        }

        AnchorBean(int x, int y, boolean isSelected) {
            this.x = x;
            this.y = y;
            this.isSelected = isSelected;
        }

        AnchorBean(AnchorBean anchorBean) {
            this.x = anchorBean.x;
            this.y = anchorBean.y;
            this.id = anchorBean.id;
            this.isSelected = anchorBean.isSelected;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses position only, ignoring id and selection.
            if (!(obj instanceof AnchorBean)) {
                return false;
            }
            AnchorBean obs = (AnchorBean) obj;
            return obs.x == this.x && obs.y == this.y;
        }
    }
}
