/*
 * Sizes a TextureView from the video dimensions held by the shared AndroidMediaPlayerManager
 * singleton, so layout follows whatever stream that manager last reported. onMeasure reads width,
 * height and rotation and swaps the axes for 90 and 270 degrees. It then picks a size from the
 * measure-spec modes and the fill mode, and caches the result in sizeW and sizeH for callers. The
 * manager's values change when a new video reports its size, and the view only picks them up on
 * its next measure pass.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AmpTextureView extends TextureView {
    /**
     * The value 1 keeps the aspect ratio when both bounds are exact; any other value fills exact
     * bounds and may stretch the picture.
     */
    private int fillMode = 1;
    /**
     * These hold the last measured height and width, written at the end of every onMeasure call.
     */
    private int sizeH;
    private int sizeW;

    public AmpTextureView(Context context) {
        super(context);
    }

    public AmpTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getSizeH() {
        return sizeH;
    }

    public int getSizeW() {
        return sizeW;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = AndroidMediaPlayerManager.getInstance().getVideoWidth();
        int videoHeight = AndroidMediaPlayerManager.getInstance().getVideoHeight();
        // For a quarter-turn rotation the displayed width is the stored height, so the two are
        // swapped before any ratio is computed.
        if ((AndroidMediaPlayerManager.getInstance().getRotation() == 90) || (AndroidMediaPlayerManager.getInstance().getRotation() == 270)) {
            videoWidth = AndroidMediaPlayerManager.getInstance().getVideoHeight();
            videoHeight = AndroidMediaPlayerManager.getInstance().getVideoWidth();
        }
        // getDefaultSize gives the spec size under EXACTLY or AT_MOST and the video size under
        // UNSPECIFIED. These values are used unchanged when either video dimension is zero.
        int defaultWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        int width;

        if ((videoWidth > 0) && (videoHeight > 0)) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // 1073741824 is MeasureSpec.EXACTLY and -2147483648 is MeasureSpec.AT_MOST, compared
            // here as raw ints.
            if ((widthMode == 1073741824) && (heightMode == 1073741824)) {
                if (fillMode == 1) {
                    // keep the video aspect ratio inside the exact bounds
                    int scaledWidth = videoWidth * height;
                    int scaledHeight = defaultWidth * videoHeight;
                    // Cross products are compared instead of dividing. For example, a 1920x1080
                    // video in exact 1080x1920 bounds gives 3686400 against 1166400, so the height
                    // shrinks to 1166400/1920 = 607 and the view becomes 1080x607.
                    if (scaledWidth < scaledHeight) {
                        defaultWidth = scaledWidth / videoHeight;
                    } else if (scaledWidth > scaledHeight) {
                        height = scaledHeight / videoWidth;
                    }
                    width = defaultWidth;
                } else {
                    height = heightSize;
                }
            } else if (widthMode == 1073741824) {
                // With the width fixed, the height follows the ratio: 1080 wide for a 1920x1080
                // video gives 607. That height is cut to the limit only when the height spec is
                // AT_MOST.
                height = videoHeight * width / videoWidth;
                if ((heightMode == -2147483648) && (height > heightSize)) {
                    height = heightSize;
                }
            } else if (heightMode == 1073741824) {
                int fitWidth = videoWidth * heightSize / videoHeight;
                // If an AT_MOST width cannot hold the ratio-correct width, the width stays at the
                // spec size and the height at the exact size, so the picture is not kept in ratio.
                if ((widthMode != -2147483648) || (fitWidth <= width)) {
                    height = heightSize;
                    width = fitWidth;
                } else {
                    height = heightSize;
                }
            } else {
                int fitWidth;
                // With no exact bound the video's own size is used, unless an AT_MOST height is
                // smaller; then the width is scaled down to fit that height.
                if ((heightMode == -2147483648) && (videoHeight > heightSize)) {
                    fitWidth = heightSize * videoWidth / videoHeight;
                } else {
                    fitWidth = videoWidth;
                    heightSize = videoHeight;
                }
                // A width that still exceeds an AT_MOST limit is clamped to it, and the height is
                // recomputed from the ratio at that width.
                if ((widthMode == -2147483648) && (fitWidth > width)) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = fitWidth;
                    height = heightSize;
                }
            }
        } else {
            width = defaultWidth;
        }
        sizeH = height;
        sizeW = width;
        setMeasuredDimension(width, height);
    }

    public void setFillMode(int mode) {
        fillMode = mode;
    }
}
