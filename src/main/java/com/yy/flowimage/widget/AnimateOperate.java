/*
 * Draws and edits motion arrows on an image and keeps them registered with an external animation
 * engine through OnAnimateProcessorListener. A drag with nothing selected creates an arrow from
 * the touch-down point to the release point and adds it to a history list. A tap on an arrow's
 * start point selects it; then dragging its start handle moves the whole arrow and dragging its
 * end handle re-aims it, and the edit is written back on ACTION_UP. The selection holds clones,
 * which are matched to the live history entries with indexOf. Creates, updates and deletes push
 * AnimateHistory records that undo and redo replay through one routine, and all of this state
 * round-trips through a Bundle.
 */
package com.yy.flowimage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yy.flowimage.R;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AnimateOperate extends BaseOperate {

    private static final String TAG = "AnimateOperate";

    /**
     * Which handle of the selected arrows the current gesture drags: NONE when the touch-down hit
     * no selected handle, START to move whole arrows, END to move only their end points.
     */
    private static final int SELECTED_ARROW_MOVE_MODE_NONE = 0;
    private static final int SELECTED_ARROW_MOVE_MODE_START = 1;
    private static final int SELECTED_ARROW_MOVE_MODE_END = 2;

    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState; each key must stay the same
     * in both methods or the restore finds nothing.
     */
    private static final String KEY_ANIMATE_MOVE_HISTORY = "key_animate_animate_history";
    private static final String KEY_ANIMATE_MOVE_SELECT = "key_animate_animate_move_select";
    private static final String KEY_CUR_ANIMATE_MOVE = "key_animate_cur_animate_move";
    private static final String KEY_CUR_SELECT_MODE = "key_animate_cur_select_mode";
    private static final String KEY_SELECT_ARROW_MOVE_MODE = "key_animate_select_arrow_move_mode";
    private static final String KEY_BACK_STACK = "key_animate_back_stack";
    private static final String KEY_FORWARD_STACK = "key_animate_forward_stack";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SELECTED_ARROW_MOVE_MODE_NONE, SELECTED_ARROW_MOVE_MODE_START, SELECTED_ARROW_MOVE_MODE_END})
    public @interface SelectedArrowMoveMode {
    }

    /**
     * Set on ACTION_DOWN from a hit test and reset to NONE on ACTION_UP, ACTION_CANCEL and
     * deleteSelected, so it only has meaning during one gesture.
     */
    private @SelectedArrowMoveMode
    int selectedArrowMoveMode;


    private OnAnimateProcessorListener onAnimateProcessorListener;
    private OnSelectedStateListener onDeleteSelectListener;
    /**
     * Last touch action seen, or -1 when no gesture is active; ACTION_MOVE and ACTION_UP are acted
     * on only after a DOWN or MOVE, so a stray move or up after a cancel does nothing.
     */
    private int mLastTouchEvent = -1;

    //选中模式：0 未选中，1 选中
    private int curSelectMode = SELECT_STATE_NONE;
    //当前正在编辑，未添加到history里的动画
    private AnimateMove curAnimateMove;

    //历史
    private ArrayList<AnimateMove> mAnimateMoveHistory = new ArrayList<>();
    //当前选中的
    private ArrayList<AnimateMove> mAnimateMoveSelect = new ArrayList<>();

    //animate的操作栈
    private ArrayList<AnimateHistory> backStack = new ArrayList<>();
    /**
     * Undo and redo stacks; the last element is the top, and a new user action clears
     * forwardStack.
     */
    private ArrayList<AnimateHistory> forwardStack = new ArrayList<>();

    /**
     * Shared paints whose color and stroke widths are reset before each arrow is drawn, so any
     * draw call must set them first.
     */
    private Paint linePaint, arrowPaint, startPaint;
    @ColorInt
    private int unSelectColor, selectColor;
    private float lineWidth;
    private float lineDashGap, lineDashWidth;
    private float startPointSize, startPointHoverSize;


    /**
     * Converts the fixed sizes from dp to pixels once: a 1dp line with 6dp dashes and 4dp gaps, a
     * 12dp start marker and a 9dp hover half-size (12 × 0.75), which gives an 18dp square hit box
     * at scale 1.
     */
    public AnimateOperate(IHost host) {
        super(host);
        final Context context = host.getHostContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        lineDashGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        lineDashWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        startPointSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        unSelectColor = ContextCompat.getColor(host.getHostContext(), R.color.arrow_unselect_color);
        selectColor = ContextCompat.getColor(host.getHostContext(), R.color.arrow_select_color);
        startPointHoverSize = startPointSize * 0.75f;

        linePaint = new Paint();
        linePaint.setColor(unSelectColor);
        linePaint.setPathEffect(new DashPathEffect(new float[]{lineDashWidth, lineDashGap}, 0));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);

        arrowPaint = new Paint();
        arrowPaint.setColor(unSelectColor);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setDither(true);
        // The arrow head is stroked twice as thick as the dashed shaft.
        arrowPaint.setStrokeWidth(lineWidth * 2);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeCap(Paint.Cap.SQUARE);

        startPaint = new Paint();
        startPaint.setColor(unSelectColor);
        startPaint.setStyle(Paint.Style.FILL);
        startPaint.setDither(true);
        startPaint.setStrokeWidth(lineWidth);
        startPaint.setAntiAlias(true);
        startPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void setForeground(boolean isForeground) {

    }


    /**
     * 设置外部动画管理接口回调
     *
     * @param onAnimateProcessorListener
     */
    @Override
    public void setOnAnimateProcessorListener(OnAnimateProcessorListener onAnimateProcessorListener) {
        this.onAnimateProcessorListener = onAnimateProcessorListener;
    }


    @Override
    public void setOnSelectedStateListener(OnSelectedStateListener onDeleteSelectListener) {
        this.onDeleteSelectListener = onDeleteSelectListener;
    }

    /**
     * A null move counts as length 0, so the touch code treats a missing in-progress arrow like a
     * tap.
     */
    private float calcDistance(AnimateMove animateMove) {
        if (animateMove != null) {
            return calcDistance(animateMove.getStartX(), animateMove.getStartY(), animateMove.getEndX(), animateMove.getEndY());
        }
        return 0;
    }

    /**
     * Plain Euclidean length; for example (0,0) to (3,4) gives 5.
     */
    private float calcDistance(float startX, float startY, float endX, float endY) {
        float xSpeed = endX - startX;
        float ySpeed = endY - startY;
        return (float) Math.sqrt(xSpeed * xSpeed + ySpeed * ySpeed);
    }

    /**
     * 添加动画到外部管理类里面
     *
     * @param animateMove
     */
    private int addAnimate(@Nullable AnimateMove animateMove) {
        // Returns the engine id, or -1 when the move is null, no listener is set, or the engine
        // itself answers -1; in those cases the move's own id is left unchanged.
        int animateId = -1;
        if (animateMove != null) {
            // The engine gets coordinates as fractions of the host's original size, and a speed
            // equal to the end minus the start in those units. For example, on a 1000×500 image,
            // start (250,100) and end (750,400) become position (0.25,0.2) and speed (0.5,0.6).
            float[] result = normalizedAnimateMove(animateMove);
            if (null != onAnimateProcessorListener) {
                float xPosition = result[0];
                float yPosition = result[1];
                float xSpeed = result[2] - result[0];
                float ySpeed = result[3] - result[1];
                String debug = "调用外部动画,xPosition:" + xPosition + ",yPosition:" + yPosition + ",xSpeed:" + xSpeed + ",ySpeed:" + ySpeed;
                animateId = onAnimateProcessorListener.onAddAnimate(xPosition, yPosition, xSpeed, ySpeed);
                if (animateId != -1) {
                    animateMove.setAnimateId(animateId);
                }
            }
        }
        return animateId;
    }

    /**
     * 移除外部引擎中的该动画对象
     *
     * @param animateMove
     */
    private void removeAnimate(@Nullable AnimateMove animateMove) {
        // The id passed to onRemoveAnimate is the one carried by the argument, and it is then set
        // to -1 so a later addAnimate assigns a fresh one.
        if (animateMove != null) {
            if (null != onAnimateProcessorListener) {
                onAnimateProcessorListener.onRemoveAnimate(animateMove.getAnimateId());
                animateMove.setAnimateId(-1);
            }
        }
    }

    /**
     * 删除某个动画对象。先删除历史，然后删除外部动画，最后返回被删除对象的拷贝
     *
     * @param animateMove
     * @return
     */
    private AnimateMove removeAnimateMove(AnimateMove animateMove) {
        // Finds the live entry through indexOf, so the argument may be a selection clone; it
        // returns null when nothing matches.
        if (animateMove != null) {
            int index = mAnimateMoveHistory.indexOf(animateMove);
            if (index != -1) {
                AnimateMove oldMove = mAnimateMoveHistory.get(index);
                // The copy is taken before removal so the delete record keeps the last
                // coordinates; its id is cleared because a later undo registers it again under a
                // new id.
                AnimateMove animateMoveHistory = oldMove.clone();
                mAnimateMoveHistory.remove(index);
                String debug = "删除箭头" + animateMove;
                removeAnimate(animateMove);
                animateMoveHistory.setAnimateId(-1);
                return animateMoveHistory;
            }
        }
        return null;
    }

    /**
     * 用新的位置更新历史里面的动画对象，并重新设置外部动画，最后返回更新前的拷贝
     *
     * @param animateMove
     * @return
     */
    private AnimateMove updateAnimateMove(AnimateMove animateMove) {
        // Copies the argument's coordinates into the matching live entry and re-registers it with
        // the engine. It returns the entry's coordinates from before the change, which the update
        // record swaps back in on undo.
        if (animateMove != null) {
            int index = mAnimateMoveHistory.indexOf(animateMove);
            if (index != -1) {
                AnimateMove oldMove = mAnimateMoveHistory.get(index);
                AnimateMove animateMoveHistory = oldMove.clone();
                oldMove.setStartX(animateMove.getStartX());
                oldMove.setStartY(animateMove.getStartY());
                oldMove.setEndX(animateMove.getEndX());
                oldMove.setEndY(animateMove.getEndY());
                updateAnimate(oldMove);
                // The returned record carries the live entry's id as it stands after
                // re-registration.
                animateMoveHistory.setAnimateId(oldMove.getAnimateId());
                return animateMoveHistory;
            }
        }
        return null;
    }

    /**
     * 更新动画的位置
     *
     * @param animateMove
     */
    private void updateAnimate(AnimateMove animateMove) {
        // The engine has no move operation here, so a position change is a removal followed by an
        // add, and the arrow ends up with a new animateId.
        if (animateMove != null) {
            removeAnimate(animateMove);
            addAnimate(animateMove);
        }
    }

    /**
     * 设置某个动画对象
     *
     * @param animateMove  需要添加的动画
     * @param emitInvalidate 是否绘制
     */
    private void addAnimateMove(@NonNull AnimateMove animateMove, boolean emitInvalidate) {
        // The arrow object itself goes into the history, while the undo record gets a clone, so
        // later edits to the live arrow do not change the record.
        if (animateMove != null) {
            addAnimate(animateMove);
            mAnimateMoveHistory.add(animateMove);
            //0：新建
            addAnimateHistory(0, animateMove);
            if (emitInvalidate) {
                host.invalidate();
            }
        }
    }

    /**
     * 设置选中的动画,只会添加一份拷贝
     *
     * @param animateMove
     */
    private void addSelectMoveAnimate(@NonNull AnimateMove animateMove) {
        // Editing works on the clone, so dragging changes only what is drawn until
        // updateSelectMoveAnimate copies the result into the history entry.
        if (animateMove != null) {
            AnimateMove animateMoveSelect = animateMove.clone();
            mAnimateMoveSelect.add(animateMoveSelect);
        }
    }

    /**
     * Removes every selected arrow from the history and the engine and records all of them in one
     * delete entry, so a single undo restores them together.
     */
    private void removeSelectMoveAnimates() {
        ArrayList<AnimateMove> animateHistoryList = new ArrayList<>();
        for (AnimateMove animateMove : mAnimateMoveSelect) {
            AnimateMove animateMoveHistory = removeAnimateMove(animateMove);
            animateHistoryList.add(animateMoveHistory);
        }

        //2：删除
        addAnimateHistory(2, animateHistoryList);
        mAnimateMoveSelect.clear();
        host.invalidate();
    }

    /**
     * Commits the dragged clone positions into the live history entries and pushes one update
     * record holding their previous positions.
     */
    private void updateSelectMoveAnimate() {
        ArrayList<AnimateMove> animateHistoryList = new ArrayList<>();
        for (AnimateMove animateMove : mAnimateMoveSelect) {
            AnimateMove animateMoveHistory = updateAnimateMove(animateMove);
            animateHistoryList.add(animateMoveHistory);
        }

        //1：更新
        addAnimateHistory(1, animateHistoryList);
    }

    /**
     * 查找起点（或终点）落在当前触摸点附近、距离最近的动画
     *
     * @param isStart 是否匹配起点
     * @return 找到的动画，没有则为null
     */
    public AnimateMove getSingleSelectAnimateMove(boolean isStart) {
        // The hit box shrinks with the same capped inverse scale as the drawing: at a matrix scale
        // of 2 the factor is 0.5, and at 0.5 it stays 1.
        if (mAnimateMoveHistory.size() > 0) {
            float matrixScale = getMatrixScaleX(host.getCurrentMatrix());
            float finalScale = 1.0f / matrixScale;
            finalScale = finalScale > 1.0f ? 1.0f : finalScale;
            AnimateMove result = null;
            float minDistance = 0;
            for (AnimateMove animateMove : mAnimateMoveHistory) {
                // Every handle whose box contains the touch-down point is a candidate, and the one
                // nearest the touch point wins; for a touch at (100,100), a start at (104,103) at
                // distance 5 beats one at (106,108) at distance 10.
                boolean selected = isStart ? isInHoverRectForStart(animateMove, finalScale) : isInHoverRectForEnd(animateMove, finalScale);
                if (selected) {
                    // The touch point is always curAnimateMove's start, so this needs
                    // curAnimateMove set, as it is between ACTION_DOWN and ACTION_UP.
                    float distance = calcDistance(isStart ? curAnimateMove.getStartX() : curAnimateMove.getEndX(), isStart ? curAnimateMove.getStartY() : curAnimateMove.getEndY(),
                            isStart ? animateMove.getStartX() : animateMove.getEndX(), isStart ? animateMove.getStartY() : animateMove.getEndY());
                    if (minDistance == 0 || minDistance > distance) {
                        minDistance = distance;
                        result = animateMove;
                    }
                }
            }

            return result;
        }
        return null;
    }

    /**
     * 是否在矩形区域内,当手指点落到该区域内表示显示该区域内的圆形点
     *
     * @return true 表示是
     */
    public boolean isInHoverRectForStart(AnimateMove animateMove, float viewScale) {
        if (animateMove == null) {
            return false;
        }

        return isInHoverRectF(animateMove.getStartX(), animateMove.getStartY(), viewScale, curAnimateMove.getStartX(), curAnimateMove.getStartY());
    }

    /**
     * 是否在矩形区域内,当手指点落到该区域内表示显示该区域内的圆形点
     *
     * @return true 表示是
     */
    public boolean isInHoverRectForEnd(AnimateMove animateMove, float viewScale) {
        if (animateMove == null) {
            return false;
        }

        // Compares the arrow's end point with curAnimateMove's start, which during a gesture is
        // the touch-down position.
        return isInHoverRectF(animateMove.getEndX(), animateMove.getEndY(), viewScale, curAnimateMove.getStartX(), curAnimateMove.getStartY());
    }

    public boolean isInHoverRectF(float centerX, float centerY, float viewScale, float eventX, float eventY) {
        // Tests a square of half-side startPointHoverSize × viewScale around the handle; at scale
        // 1 this is 9dp on each side of the point.
        final float size = startPointHoverSize * viewScale;
        RectF rectF = new RectF(centerX - size, centerY - size, centerX + size, centerY + size);
        String debug = "检测矩形区域rectF:" + rectF;
        boolean isPointInRect = rectF.contains(eventX, eventY);
        debug = "是否在矩形区域.isPointInRect:" + isPointInRect;
        return isPointInRect;
    }

    private void notifyDeleteSelectState(int modeSelect) {
        // The listener hears only real changes, so repeated calls with the same mode, which the
        // touch code makes often, produce no callback.
        int oldMode = curSelectMode;
        curSelectMode = modeSelect;
        if (null != onDeleteSelectListener && oldMode != curSelectMode) {
            onDeleteSelectListener.onStateChanged(curSelectMode);
        }
    }


    @Override
    public void deleteSelected() {
        // The selection is emptied inside removeSelectMoveAnimates before the state change is
        // announced.
        removeSelectMoveAnimates();
        selectedArrowMoveMode = SELECTED_ARROW_MOVE_MODE_NONE;
        notifyDeleteSelectState(SELECT_STATE_NONE);
    }


    @Override
    public int getCurrSelectedState() {
        return curSelectMode;
    }

    @Override
    public boolean canUndo() {
        return backStack.size() > 0;
    }

    @Override
    public void undo() {
        // Undo and redo share one routine and differ only in the direction of transfer: undo pops
        // from backStack and pushes onto forwardStack, and redo does the reverse.
        backAndForwardStackOperator(backStack, forwardStack);
    }

    @Override
    public boolean canRedo() {
        return forwardStack.size() > 0;
    }

    @Override
    public void redo() {
        backAndForwardStackOperator(forwardStack, backStack);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Strokes are scaled by the inverse of the matrix scale, capped at 1, so zooming in thins
        // the lines and zooming out never thickens them.
        float matrixScale = getMatrixScaleX(host.getCurrentMatrix());
        float finalScale = 1.0f / matrixScale;
        if (finalScale > 1.0f) {
            finalScale = 1.0f;
        }
        updateArrowLinePaintSize(finalScale);
        // Unselected arrows are drawn first in the normal color; arrows with a clone in the
        // selection are skipped here because the clone, which may be mid-drag, is drawn instead.
        for (AnimateMove animateMove : mAnimateMoveHistory) {
            boolean isContainsSelect = mAnimateMoveSelect.contains(animateMove);
            if (!isContainsSelect) {
                updateArrowLinePaintColor(false);
                drawArrowLine(canvas, animateMove, finalScale);
            }
        }

        // With nothing selected, the arrow being dragged out is drawn highlighted once it has
        // length; otherwise the selected clones are drawn highlighted.
        if (curSelectMode == SELECT_STATE_NONE) {
            float distance = calcDistance(curAnimateMove);
            if (distance > 0) {
                updateArrowLinePaintColor(true);
                drawArrowLine(canvas, curAnimateMove, finalScale);
            }
        } else {
            for (AnimateMove animateMove : mAnimateMoveSelect) {
                updateArrowLinePaintColor(true);
                drawArrowLine(canvas, animateMove, finalScale);
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event, float eventX, float eventY) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchEvent = MotionEvent.ACTION_DOWN;

                //初始化当前正在编辑的动画对象
                curAnimateMove = new AnimateMove(AnimateMove.getUUID());
                curAnimateMove.setStartX(eventX);
                curAnimateMove.setStartY(eventY);
                curAnimateMove.setEndX(eventX);
                curAnimateMove.setEndY(eventY);
                // With no selection a gesture can only create an arrow. With a selection, the end
                // handle is checked before the start handle, so when both boxes cover the touch
                // point the gesture re-aims the arrow instead of moving it.
                if (curSelectMode == SELECT_STATE_NONE) {
                    selectedArrowMoveMode = SELECTED_ARROW_MOVE_MODE_NONE;
                } else {
                    AnimateMove selectAnimateMoveStart = getSingleSelectAnimateMove(true);
                    AnimateMove selectAnimateMoveEnd = getSingleSelectAnimateMove(false);
                    // The hit test searches the live history, so the result must also be in the
                    // selection to be draggable; touching another arrow's handle gives mode NONE.
                    if (selectAnimateMoveEnd != null && mAnimateMoveSelect.contains(selectAnimateMoveEnd)) {
                        selectedArrowMoveMode = SELECTED_ARROW_MOVE_MODE_END;
                    } else if (selectAnimateMoveStart != null && mAnimateMoveSelect.contains(selectAnimateMoveStart)) {
                        selectedArrowMoveMode = SELECTED_ARROW_MOVE_MODE_START;
                    } else {
                        selectedArrowMoveMode = SELECTED_ARROW_MOVE_MODE_NONE;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mLastTouchEvent == MotionEvent.ACTION_DOWN ||
                        mLastTouchEvent == MotionEvent.ACTION_MOVE) {
                    mLastTouchEvent = MotionEvent.ACTION_MOVE;
                    // The in-progress arrow always follows the finger, so on ACTION_UP its length
                    // tells a drag from a tap.
                    if (curAnimateMove != null) {
                        curAnimateMove.setEndX(eventX);
                        curAnimateMove.setEndY(eventY);
                    }

                    if (curSelectMode == SELECT_STATE_NONE) {
                        host.invalidate();
                    } else {
                        if (selectedArrowMoveMode != SELECTED_ARROW_MOVE_MODE_NONE) {
                            if (selectedArrowMoveMode == SELECTED_ARROW_MOVE_MODE_START) {
                                // START mode moves each selected arrow so that its start sits
                                // under the finger, shifting the end by the same amount; start
                                // (100,100) and end (200,150) with the finger at (120,90) give an
                                // offset of (20,-10), so the end becomes (220,140).
                                for (AnimateMove animateMove : mAnimateMoveSelect) {
                                    float xOffset = eventX - animateMove.getStartX();
                                    float yOffset = eventY - animateMove.getStartY();
                                    animateMove.setStartX(eventX);
                                    animateMove.setStartY(eventY);
                                    animateMove.setEndX(animateMove.getEndX() + xOffset);
                                    animateMove.setEndY(animateMove.getEndY() + yOffset);
                                }
                            } else if (selectedArrowMoveMode == SELECTED_ARROW_MOVE_MODE_END) {
                                // END mode moves only the end point of each selected arrow to the
                                // finger, so the arrow turns and stretches around its fixed start.
                                for (AnimateMove animateMove : mAnimateMoveSelect) {
                                    animateMove.setStartX(animateMove.getStartX());
                                    animateMove.setStartY(animateMove.getStartY());
                                    animateMove.setEndX(eventX);
                                    animateMove.setEndY(eventY);
                                }
                            }
                            host.invalidate();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mLastTouchEvent == MotionEvent.ACTION_DOWN ||
                        mLastTouchEvent == MotionEvent.ACTION_MOVE) {
                    // With no selection, a drag adds the in-progress arrow itself to the history,
                    // which then owns it because curAnimateMove is cleared below. A tap instead
                    // selects the arrow whose start handle is nearest.
                    if (curSelectMode == SELECT_STATE_NONE) {
                        float distance = calcDistance(curAnimateMove);
                        if (distance > 0) {
                            addAnimateMove(curAnimateMove, true);
                        } else {
                            AnimateMove old = getSingleSelectAnimateMove(true);
                            if (old != null) {
                                mAnimateMoveSelect.clear();
                                addSelectMoveAnimate(old);
                                notifyDeleteSelectState(SELECT_STATE_SINGLE);
                            }
                        }
                    } else if (curSelectMode == SELECT_STATE_SINGLE) {
                        float distance = calcDistance(curAnimateMove);
                        if (distance > 0) {
                            if (selectedArrowMoveMode != SELECTED_ARROW_MOVE_MODE_NONE) {
                                updateSelectMoveAnimate();
                                notifyDeleteSelectState(SELECT_STATE_SINGLE);
                            } else {
                                // A drag that grabbed no handle creates no arrow while something
                                // is selected; it only clears the selection.
                                mAnimateMoveSelect.clear();
                                notifyDeleteSelectState(SELECT_STATE_NONE);
                            }
                        } else {
                            AnimateMove animateMoveStart = getSingleSelectAnimateMove(true);
                            if (animateMoveStart != null) {
                                if (mAnimateMoveSelect.size() > 0 && animateMoveStart.equals(mAnimateMoveSelect.get(0))) {
                                    mAnimateMoveSelect.clear();
                                    notifyDeleteSelectState(SELECT_STATE_NONE);
                                } else {
                                    mAnimateMoveSelect.clear();
                                    addSelectMoveAnimate(animateMoveStart);
                                    notifyDeleteSelectState(SELECT_STATE_SINGLE);
                                }

                            } else {
                                mAnimateMoveSelect.clear();
                                notifyDeleteSelectState(SELECT_STATE_NONE);
                            }
                        }
                    }
                }
                // These resets run for every ACTION_UP, including one that arrives without a
                // preceding down.
                selectedArrowMoveMode = SELECTED_ARROW_MOVE_MODE_NONE;
                mLastTouchEvent = -1;
                curAnimateMove = null;
                host.invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture commits nothing: the in-progress arrow is dropped, and
                // clearing the selection discards any dragged clone positions that were not yet
                // written to the history.
                mLastTouchEvent = -1;
                selectedArrowMoveMode = SELECTED_ARROW_MOVE_MODE_NONE;
                mAnimateMoveSelect.clear();
                notifyDeleteSelectState(SELECT_STATE_NONE);

                curAnimateMove = null;
                host.invalidate();
                break;
        }

    }

    /**
     * 绘制箭头和直线
     *
     * @param canvas
     */
    private void drawArrowLine(Canvas canvas, AnimateMove animateMove, float scale) {
        // Zero-length arrows, such as a fresh touch-down, are skipped because atan2 would give no
        // usable direction.
        if (animateMove == null) {
            return;
        }

        if (animateMove.getStartX() == animateMove.getEndX() && animateMove.getStartY() == animateMove.getEndY()) {
            return;
        }

        canvas.drawLine(animateMove.getStartX(), animateMove.getStartY(), animateMove.getEndX(), animateMove.getEndY(), linePaint);
        // The start marker is a cross with arms of 6dp × scale and a filled dot of radius 3dp ×
        // scale, drawn in a translated frame so the offsets are relative to the start point.
        float size = startPointSize * 0.5f * scale;
        canvas.save();
        canvas.translate(animateMove.getStartX(), animateMove.getStartY());
        //绘制十字点
        canvas.drawLine(0, 0, size, 0, startPaint);
        canvas.drawLine(0, 0, -size, 0, startPaint);
        canvas.drawLine(0, 0, 0, size, startPaint);
        canvas.drawLine(0, 0, 0, -size, startPaint);

        //绘制中间的圆形点
        canvas.drawCircle(0, 0, startPointSize * 0.25f * scale, startPaint);
        //恢复画布
        canvas.restore();

        //保存画布，绘制箭头
        canvas.save();
        // Rotating by the line angle minus 90 degrees points the local +y axis from start to end.
        // The two strokes to (±size, -size) then lean back toward the start and form a V with its
        // tip at the end point.
        float tan = (float) Math.atan2(
                animateMove.getEndY() - animateMove.getStartY(),
                animateMove.getEndX() - animateMove.getStartX());
        float degree = (float) Math.toDegrees(tan) - 90;
        canvas.translate(animateMove.getEndX(), animateMove.getEndY());
        canvas.rotate(degree);
        // Each arm is size × √2 = lineDashWidth × scale long, so at scale 1 the two arms of the
        // head are each 6dp, set at 45 degrees to the shaft.
        size = lineDashWidth * scale * (float) (Math.sqrt(2) / 2);
        canvas.drawLine(0, 0, size, -size, arrowPaint);
        canvas.drawLine(0, 0, -size, -size, arrowPaint);
        //恢复画布
        canvas.restore();
    }

    /**
     * Wraps a clone of a single move in a one-element list, so the record never shares the object
     * kept in the history.
     */
    private void addAnimateHistory(int animateState, AnimateMove animateMove) {
        if (animateMove == null) {
            return;
        }
        AnimateMove cloneAnimateMove = animateMove.clone();
        ArrayList<AnimateMove> animateMoveArrayList = new ArrayList<>();
        animateMoveArrayList.add(cloneAnimateMove);
        addAnimateHistory(animateState, animateMoveArrayList);
    }

    /**
     * State codes used by the records: 0 created, 1 updated, 2 deleted. Any new action clears the
     * redo stack, because redoing past it would replay changes made on a different history.
     */
    private void addAnimateHistory(int animateState, ArrayList<AnimateMove> animateMoveArrayList) {
        AnimateHistory animateHistory = new AnimateHistory(animateState);
        animateHistory.setAnimateMoveList(animateMoveArrayList);
        forwardStack.clear();
        String debug = "animateHistory:" + animateHistory;
        backStack.add(animateHistory);
    }


    /**
     * Applies the top record of the first stack, moves it to the second stack and changes its
     * state so that replaying it from there reverses the effect. A created record removes its
     * arrows and becomes deleted, a deleted one re-adds them and becomes created, and an updated
     * one swaps positions and stays updated.
     */
    private void backAndForwardStackOperator(List<AnimateHistory> backStack, List<AnimateHistory> forwardStack) {
        if (backStack.size() > 0) {
            AnimateHistory animateHistory = backStack.get(backStack.size() - 1);
            if (animateHistory != null) {
                int state = animateHistory.getAnimateState();
                List<AnimateMove> animateMoveList = animateHistory.getAnimateMoveList();
                switch (state) {
                    //新建：撤销时删除
                    case 0:
                        if (animateMoveList != null && animateMoveList.size() > 0) {
                            for (AnimateMove animateMove : animateMoveList) {
                                // Records hold clones, so the live arrow is found through indexOf
                                // and removed from both the engine and any selection.
                                int index = mAnimateMoveHistory.indexOf(animateMove);

                                if (index != -1) {
                                    AnimateMove oldMove = mAnimateMoveHistory.get(index);
                                    mAnimateMoveHistory.remove(index);
                                    String debug = "上一步删除箭头，animate：" + oldMove + ",animateMove:" + animateMove;
                                    removeAnimate(oldMove);
                                    if (curSelectMode != SELECT_STATE_NONE) {
                                        int indexSelect = mAnimateMoveSelect.indexOf(oldMove);
                                        if (indexSelect != -1) {
                                            mAnimateMoveSelect.remove(indexSelect);
                                        }
                                    }
                                }
                            }
                            host.invalidate();
                        }
                        animateHistory.setAnimateState(2);
                        break;
                    //更新：与历史里的位置互换
                    case 1:
                        // The live arrow takes the record's coordinates and the record takes the
                        // live arrow's old ones, so a second replay swaps them back. For example,
                        // a live end of (200,150) and a recorded end of (180,150) trade places on
                        // undo and trade again on redo.
                        if (animateMoveList != null && animateMoveList.size() > 0) {
                            for (AnimateMove animateMove : animateMoveList) {
                                int index = mAnimateMoveHistory.indexOf(animateMove);
                                if (index != -1) {
                                    AnimateMove oldMove = mAnimateMoveHistory.get(index);
                                    AnimateMove animateMoveHistory = oldMove.clone();
                                    oldMove.setStartX(animateMove.getStartX());
                                    oldMove.setStartY(animateMove.getStartY());
                                    oldMove.setEndX(animateMove.getEndX());
                                    oldMove.setEndY(animateMove.getEndY());
                                    updateAnimate(oldMove);
                                    animateMoveHistory.setAnimateId(oldMove.getAnimateId());
                                    // A selected clone is replaced with a fresh copy so the
                                    // highlighted drawing matches the restored position.
                                    int indexSelect = mAnimateMoveSelect.indexOf(oldMove);
                                    if (indexSelect != -1) {
                                        mAnimateMoveSelect.set(indexSelect, oldMove.clone());
                                    }

                                    animateMove.setStartX(animateMoveHistory.getStartX());
                                    animateMove.setStartY(animateMoveHistory.getStartY());
                                    animateMove.setEndX(animateMoveHistory.getEndX());
                                    animateMove.setEndY(animateMoveHistory.getEndY());

                                    String debug = "更新箭头，animate：" + oldMove + ",animateMove:" + animateMove;
                                }
                            }

                            host.invalidate();
                        }
                        animateHistory.setAnimateState(1);
                        break;
                    //删除：撤销时重新添加
                    case 2:
                        if (animateMoveList != null && animateMoveList.size() > 0) {
                            for (AnimateMove animateMove : animateMoveList) {
                                int index = mAnimateMoveHistory.indexOf(animateMove);

                                // Only arrows no longer in the history are re-added, as new clones
                                // with new engine ids; the record keeps its own copy for the next
                                // replay.
                                if (index == -1) {
                                    String debugCreate = "上一步添加回新箭头" + animateMove;
                                    AnimateMove addAnimateMove = animateMove.clone();
                                    mAnimateMoveHistory.add(addAnimateMove);
                                    addAnimate(addAnimateMove);
                                }
                            }
                            host.invalidate();
                        }
                        animateHistory.setAnimateState(0);
                        break;
                    default:
                        break;
                }

            }

            backStack.remove(backStack.size() - 1);
            forwardStack.add(animateHistory);
            // If the replay removed every selected arrow, the selection mode drops to none and the
            // listener is told.
            if (curSelectMode != SELECT_STATE_NONE) {
                if (mAnimateMoveSelect.size() == 0) {
                    notifyDeleteSelectState(SELECT_STATE_NONE);
                }
            }
        }
    }

    /**
     * 归一化坐标
     *
     * @param animateMove
     * @return
     */
    private float[] normalizedAnimateMove(AnimateMove animateMove) {
        // All four values stay 0 for a null move; for a real move, x values are divided by the
        // original width and y values by the original height.
        float[] result = new float[4];
        if (animateMove != null) {
            result[0] = animateMove.getStartX() / (host.getOriginalWidth() * 1.0f);
            result[1] = animateMove.getStartY() / (host.getOriginalHeight() * 1.0f);
            result[2] = animateMove.getEndX() / (host.getOriginalWidth() * 1.0f);
            result[3] = animateMove.getEndY() / (host.getOriginalHeight() * 1.0f);
        }
        return result;
    }


    /**
     * Sets the same color on all three paints, so a shaft, its start marker and its head always
     * match.
     */
    private void updateArrowLinePaintColor(boolean isSelect) {
        int currColor = isSelect ? selectColor : unSelectColor;
        linePaint.setColor(currColor);
        arrowPaint.setColor(currColor);
        startPaint.setColor(currColor);
    }

    /**
     * 根据缩放比例 重置画笔粗细
     *
     * @param finalScale
     */
    private void updateArrowLinePaintSize(float finalScale) {
        // The dash pattern is rebuilt on each draw because dash length and gap must follow the
        // scale; at a factor of 0.5 the pattern becomes 3dp on and 2dp off.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{lineDashWidth * finalScale, lineDashGap * finalScale}, 0);
        linePaint.setPathEffect(dashPathEffect);
        linePaint.setStrokeWidth(lineWidth * finalScale);
        arrowPaint.setStrokeWidth(lineWidth * 2 * finalScale);
        startPaint.setStrokeWidth(lineWidth * finalScale);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored arrows are registered with the engine again and get new ids, which only happens
        // if onAnimateProcessorListener is set before this call.
        Serializable serializableMoveHistory = savedInstanceState.getSerializable(KEY_ANIMATE_MOVE_HISTORY);
        if (serializableMoveHistory != null) {
            mAnimateMoveHistory = (ArrayList<AnimateMove>) serializableMoveHistory;
            for (AnimateMove animateMove : mAnimateMoveHistory) {
                addAnimate(animateMove);
            }
        }

        Serializable serializableMoveCurr = savedInstanceState.getSerializable(KEY_CUR_ANIMATE_MOVE);
        if (serializableMoveCurr != null) {
            curAnimateMove = (AnimateMove) serializableMoveCurr;
        }

        // Bundle.getInt returns 0 for a missing key, so an absent arrow mode falls back to
        // SELECTED_ARROW_MOVE_MODE_NONE.
        curSelectMode = savedInstanceState.getInt(KEY_CUR_SELECT_MODE);
        Serializable serializableMoveSelect = savedInstanceState.getSerializable(KEY_ANIMATE_MOVE_SELECT);
        if (serializableMoveSelect != null) {
            ArrayList<AnimateMove> animateMoveSelect = (ArrayList<AnimateMove>) serializableMoveSelect;
            // Saved selection clones are kept only if a matching history entry exists, and they
            // are refreshed from it so the id and coordinates agree with the engine state just
            // rebuilt.
            for (AnimateMove animateMove : animateMoveSelect) {
                if (mAnimateMoveHistory.contains(animateMove)) {
                    int index = mAnimateMoveHistory.indexOf(animateMove);
                    if (index != -1) {
                        AnimateMove history = mAnimateMoveHistory.get(index);
                        animateMove.setAnimateId(history.getAnimateId());
                        animateMove.setStartX(history.getStartX());
                        animateMove.setStartY(history.getStartY());
                        animateMove.setEndX(history.getEndX());
                        animateMove.setEndY(history.getEndY());
                        mAnimateMoveSelect.add(animateMove);
                    }
                }
            }
        }

        selectedArrowMoveMode = savedInstanceState.getInt(KEY_SELECT_ARROW_MOVE_MODE);

        Serializable serializableBackStack = savedInstanceState.getSerializable(KEY_BACK_STACK);
        if (serializableBackStack != null) {
            backStack = (ArrayList<AnimateHistory>) serializableBackStack;
        }

        Serializable serializableForwardStack = savedInstanceState.getSerializable(KEY_FORWARD_STACK);
        if (serializableForwardStack != null) {
            forwardStack = (ArrayList<AnimateHistory>) serializableForwardStack;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the lists themselves along with the in-progress arrow and both modes; the undo and
        // redo stacks go in as well so undo keeps working after the restore.
        outState.putSerializable(KEY_ANIMATE_MOVE_HISTORY, mAnimateMoveHistory);
        outState.putSerializable(KEY_CUR_ANIMATE_MOVE, curAnimateMove);
        outState.putInt(KEY_CUR_SELECT_MODE, curSelectMode);
        outState.putSerializable(KEY_ANIMATE_MOVE_SELECT, mAnimateMoveSelect);
        outState.putInt(KEY_SELECT_ARROW_MOVE_MODE, selectedArrowMoveMode);

        outState.putSerializable(KEY_BACK_STACK, backStack);
        outState.putSerializable(KEY_FORWARD_STACK, forwardStack);
    }
}
