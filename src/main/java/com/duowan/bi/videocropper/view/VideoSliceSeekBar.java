/*
 * Draws a horizontal range selector whose two thumb bitmaps bound a selected span, with the span's
 * ends stored as fractions leftProgress and rightProgress of the track. On ACTION_DOWN,
 * onTouchEvent decides whether the left thumb, the right thumb or the area between them was hit.
 * On each ACTION_MOVE it turns the pixel delta into a fraction of the track width, limits it by
 * progressMinDiff and progressMaxDiff, and calls notifyProgressChanged. That method informs the
 * listener and invalidates, so onDraw repaints from the new fractions. The track is the view width
 * minus two thumb widths, so progress 0 puts the left thumb's inner edge at x = thumbWidth.
 */
package com.duowan.bi.videocropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.FloatRange;

import com.duowan.bi.videocropper.StorageUtils;
import com.yy.bi.videocropper.R;

public class VideoSliceSeekBar extends View {
	/**
	 * Which part the current gesture grabbed; CENTER means both ends move together.
	 */
	enum DraggingThumb {
		NONE,
		LEFT,
		RIGHT,
		CENTER
	}
	
	public enum DraggingStatus {
		NONE,
		MOVE
	}
	
	// thumb 图片
	private Bitmap rightBitmap;
	private Bitmap leftBitmap;
	/**
	 * Width of the left thumb bitmap. It is also used as the right thumb's width and as the margin
	 * on each side of the track.
	 */
	private int thumbWidth;
	
	// 范围进度条高度
	private float lineHeight;
	
	/**
	 * Fractions of the track width. leftThumbX and rightThumbX are derived from them in both
	 * onDraw and onTouchEvent.
	 */
	private float leftProgress;
	private float rightProgress;
	private DraggingThumb draggingThumb;
	private DraggingStatus draggingStatus;	// 是否正在拖动
	
	// 控制left的时候是否设置 rightProgress 的值
	private boolean fixProgress = false;
	
	/**
	 * Pixel x of each thumb's inner edge, which touches the selected span: the left bitmap ends
	 * here and the right bitmap starts here.
	 */
	float leftThumbX;
	float rightThumbX;
	
	// 两个drag之间最小的距离
	private float progressMinDiff = 0.1f;
	// 两个drag之间最大的距离
	private float progressMaxDiff = 0.1f;
	
	private SeekBarChangeListener seekBarChangeListener;
	private Paint dimPaint = new Paint();
	private Paint bitmapPaint = new Paint();

	/**
	 * X of the previous touch event; each move is measured from it, so deltas are incremental
	 * rather than from the gesture start.
	 */
	private float lastTouchX;

	// 判断值是否发生了改变
	private boolean valueChanged = false;
	/**
	 * Reused for every rectangle drawn, so onDraw allocates nothing.
	 */
	RectF rect = new RectF();


	public VideoSliceSeekBar(Context context) {
		super(context);
		initView(context);
	}

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	/**
	 * Decodes both thumb bitmaps and sets the line height to 2dp. It starts the range at [0,
	 * progressMinDiff], which is [0, 0.1] with the defaults.
	 */
	private void initView(Context context) {

		leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vc_img_range_slider_left);
		rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vc_img_range_slider_right);

		thumbWidth = leftBitmap.getWidth();
		lineHeight = StorageUtils.dpToPx(getContext(), 2f);
		draggingThumb = DraggingThumb.NONE;
		draggingStatus = DraggingStatus.NONE;
		leftProgress = 0;
		rightProgress = leftProgress + progressMinDiff;
	}

	/**
	 * Integer math: with width 500 and thumbWidth 20, the track is 460 wide, so min x is 250 - 230
	 * = 20 and max x is 250 + 230 = 480.
	 */
	private int getProgressMinX() {
		return getWidth() / 2 - getProgressWidth() / 2;
	}
	
	private int getProgressMaxX() {
		return getWidth() / 2 + getProgressWidth() / 2;
	}
	
	private int getProgressWidth() {
		return getWidth() - thumbWidth * 2;
	}

	public float getLeftProgress() {
		return leftProgress;
	}
	public float getProgressMinDiff() {
		return progressMinDiff;
	}
	public float getRightProgress() {
		return rightProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Positions are recomputed on every draw, so any change to the fractions shows after
		// invalidate().
		leftThumbX = leftProgress * getProgressWidth() + thumbWidth;
		rightThumbX = rightProgress * getProgressWidth() + thumbWidth;

		// 画两边的覆盖
		dimPaint.setColor(0X99000000);
		// The left dim area runs from the track start to the left thumb's outer edge; the right
		// one starts at the right thumb's outer edge.
		rect.set(thumbWidth, 0, leftThumbX - thumbWidth, getHeight());
		canvas.drawRect(rect, dimPaint);
		rect.set(rightThumbX + thumbWidth, 0, getWidth() - thumbWidth, getHeight());
		canvas.drawRect(rect, dimPaint);
		
		// 画滑块
		canvas.drawBitmap(leftBitmap, leftThumbX - thumbWidth, 0, bitmapPaint);
		canvas.drawBitmap(rightBitmap, rightThumbX, 0, bitmapPaint);
		
		// 上下两边的横线
		dimPaint.setColor(0XFFFFE62B);
		// The yellow top and bottom lines span only the selected range, between the two inner
		// edges.
		rect.set(leftThumbX, 0, rightThumbX, lineHeight);
		canvas.drawRect(rect, dimPaint);
		dimPaint.setColor(0XFFFFE62B);
		rect.set(leftThumbX, getHeight() - lineHeight, rightThumbX, getHeight());
		canvas.drawRect(rect, dimPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The height size is read regardless of mode. When it is smaller than the thumb bitmap,
		// the height is forced to exactly the bitmap height so the thumbs are not clipped.
		if (leftBitmap.getHeight() > height) {
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(leftBitmap.getHeight(), MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		leftThumbX = leftProgress * getProgressWidth() + thumbWidth;
		rightThumbX = rightProgress * getProgressWidth() + thumbWidth;

		switch (event.getAction()) {
			// The left thumb's zone [leftThumbX - thumbWidth, leftThumbX] is tested first, so it
			// wins where zones touch. A touch outside every zone leaves draggingThumb NONE, and
			// later moves then change nothing.
			case MotionEvent.ACTION_DOWN:
				// 确定是拖动范围的左边
				if (leftThumbX - thumbWidth <= touchX && touchX <= leftThumbX) {
					draggingThumb = DraggingThumb.LEFT;
					draggingStatus = DraggingStatus.MOVE;
				} else if (rightThumbX <= touchX && touchX <= rightThumbX + thumbWidth) {
					// 确定是拖动范围的右边
					draggingThumb = DraggingThumb.RIGHT;
					draggingStatus = DraggingStatus.MOVE;
				} else if (leftThumbX < touchX && touchX < rightThumbX) {
					// A touch strictly between the inner edges grabs the whole span.
					draggingThumb = DraggingThumb.CENTER;
					draggingStatus = DraggingStatus.MOVE;
				} else {
					draggingStatus = DraggingStatus.NONE;
					draggingThumb = DraggingThumb.NONE;
				}
				// The x is stored truncated to an int, so the first move's delta may include the
				// dropped fraction of a pixel.
				lastTouchX = (int) touchX;
				break;
			case MotionEvent.ACTION_MOVE:
				// 拖动过程
				if (fixProgress || draggingThumb == DraggingThumb.CENTER) {
					float diff = touchX - lastTouchX;
					if (diff < 0) {
						float diffX = leftThumbX + diff < getProgressMinX() ? getProgressMinX() - leftThumbX : diff;
						leftProgress += diffX / getProgressWidth();
						if (fixProgress) {
							// In fixProgress mode the right end is re-derived, so the span width
							// is always exactly progressMinDiff.
							rightProgress = leftProgress + progressMinDiff;
						}
						else {
							rightProgress += diffX / getProgressWidth();
						}
						valueChanged = true;
						// draggingThumb is forced to CENTER so the listener gets type 2 even when
						// a thumb was grabbed in fixProgress mode.
						draggingThumb = DraggingThumb.CENTER;
						notifyProgressChanged();
					} else if (diff > 0) {
						// A rightward move is cut off where the right thumb's inner edge reaches
						// the track end.
						float diffX = rightThumbX + diff > getProgressMaxX() ? getProgressMaxX() - rightThumbX : diff;
						rightProgress += diffX / getProgressWidth();
						if (fixProgress) {
							leftProgress = rightProgress - progressMinDiff;
						} else {
							leftProgress += diffX / getProgressWidth();
						}
						valueChanged = true;
						draggingThumb = DraggingThumb.CENTER;
						notifyProgressChanged();
					}
				} else if (draggingThumb == DraggingThumb.LEFT) {
					float diff = (touchX - lastTouchX) / getProgressWidth();
					if (fixProgress) {
						leftProgress = clamp(0.f, rightProgress - progressMinDiff,
								leftProgress + diff);
					}
					else {
						// The span width stays between progressMinDiff and progressMaxDiff. With
						// right 0.5, min 0.1 and max 0.3, left is held in [0.2, 0.4] before being
						// floored at 0.
						if (leftProgress + diff >= rightProgress - progressMinDiff) {
							leftProgress = rightProgress - progressMinDiff;
						} else if (leftProgress + diff <= rightProgress - progressMaxDiff) {
							leftProgress = rightProgress - progressMaxDiff;
						} else {
							leftProgress += diff;
						}
						leftProgress = Math.max(0.f, leftProgress);
					}
					valueChanged = true;
					notifyProgressChanged();
				} else if (draggingThumb == DraggingThumb.RIGHT) {
					float diff = (touchX - lastTouchX) / getProgressWidth();
					if (fixProgress) {
						rightProgress = clamp(leftProgress + progressMinDiff,
								rightProgress + diff, 1.f);
					}
					else {
						// Mirrors the left case: with left 0.2, min 0.1 and max 0.3, right is held
						// in [0.3, 0.5], then capped at 1.
						if (rightProgress + diff <= leftProgress + progressMinDiff) {
							rightProgress = leftProgress + progressMinDiff;
						} else if (rightProgress + diff >= leftProgress + progressMaxDiff) {
							rightProgress = leftProgress + progressMaxDiff;
						} else {
							rightProgress += diff;
						}
						rightProgress = Math.min(1.f, rightProgress);
					}
					valueChanged = true;
					notifyProgressChanged();
				}
				// The status becomes MOVE on every move event, even when no part was grabbed.
				draggingStatus = DraggingStatus.MOVE;
				lastTouchX = touchX;
				break;
			// Both state fields are reset before the callback, so the listener always receives
			// DraggingStatus.NONE here.
			case MotionEvent.ACTION_UP:
				draggingThumb = DraggingThumb.NONE;
				draggingStatus = DraggingStatus.NONE;
				if (seekBarChangeListener != null)
					seekBarChangeListener.onSeekBarThumbTouchUp(draggingStatus);
				break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture.
		return true;
	}
	
	public void setFixProgress(boolean fixProgress) {
		this.fixProgress = fixProgress;
	}
	/**
	 * Resets the range to [0, progressMaxDiff]. valueChanged is false outside a drag, so the
	 * listener is not called, and the view only redraws.
	 */
	public void setProgressMaxDiff(float progressMaxDiff) {
		this.progressMaxDiff = progressMaxDiff;
		leftProgress = 0;
		rightProgress = leftProgress + progressMaxDiff;
		notifyProgressChanged();
	}
	/**
	 * Also resets the range, to [0, progressMinDiff]; whichever of these two setters runs last
	 * decides the starting span.
	 */
	public void setProgressMinDiff(float progressMinDiff) {
		this.progressMinDiff = progressMinDiff;
		leftProgress = 0;
		rightProgress = leftProgress + progressMinDiff;
		notifyProgressChanged();
	}
	public void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
		this.seekBarChangeListener = seekBarChangeListener;
	}
	/**
	 * Whichever argument is larger becomes the right end. Calling (0.2, 0.7) yields left 0.2 and
	 * right 0.7, and equal values give an empty span. As with the diff setters, the listener is
	 * not notified.
	 */
	public void setRangeProgress(@FloatRange(from = 0.0, to = 1.0) float rightProgress,
								 @FloatRange(from = 0.0, to = 1.0) float leftProgress) {
		if (rightProgress > leftProgress) {
			this.leftProgress = leftProgress;
			this.rightProgress = rightProgress;
		} else {
			this.leftProgress = rightProgress;
			this.rightProgress = leftProgress;
		}
		
		notifyProgressChanged();
	}
	
	/**
	 * Reports only changes made by dragging, with type 0, 1 or 2 taken from draggingThumb. It then
	 * clears the flag so the next call reports nothing until another move, and always requests a
	 * redraw.
	 */
	private void notifyProgressChanged() {
		if(seekBarChangeListener != null && valueChanged){
			if(draggingThumb == DraggingThumb.LEFT){
				seekBarChangeListener.onSeekBarValueChanged(leftProgress, rightProgress, 0);
			} else if(draggingThumb == DraggingThumb.RIGHT) {
				seekBarChangeListener.onSeekBarValueChanged(leftProgress, rightProgress, 1);
			} else if (draggingThumb == DraggingThumb.CENTER) {
				seekBarChangeListener.onSeekBarValueChanged(leftProgress, rightProgress, 2);
			}
		}
		valueChanged = false;
		invalidate();
	}
	
	/**
	 * Returns v limited to [min, max]; the bounds come first in the argument order.
	 */
	private float clamp(float min, float max, float v) {
		if (v < min) return min;
		if (v > max) return max;
		return v;
	}
	
	public interface SeekBarChangeListener {
		/**
		 * 通知外部 值改变
		 * @param leftProgress
		 * @param rightProgress
		 * @param type 0 表示左边的值改变了, 1 表示右边的值改了, 2 表示整体拖动
		 */
		void onSeekBarValueChanged(float leftProgress, float rightProgress, int type);
		/**
		 * Called on ACTION_UP, after the drag state has been cleared.
		 */
		void onSeekBarThumbTouchUp(DraggingStatus status);
	}
}
