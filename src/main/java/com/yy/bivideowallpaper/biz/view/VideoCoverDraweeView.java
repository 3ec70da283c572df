/*
 * Fresco drawee view that can draw an extra cover drawable over its image, centered and at the
 * cover's intrinsic size. The cover appears only when a drawable is set and
 * setShowCoverImage(true) has been called. Neither setter invalidates the view, so a change shows
 * on the next draw. All four constructors call init(), which does nothing here.
 */
package com.yy.bivideowallpaper.biz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoCoverDraweeView extends SimpleDraweeView {
    public VideoCoverDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    /**
     * Hook run by every constructor; it is empty in this class.
     */
    protected void init(){

    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (showCoverImage && coverDrawable != null) {
            // Centers the cover using half its intrinsic size. For example, a 48x48 cover in a
            // 200x100 view gets bounds (76,26)-(124,74).
            int w = coverDrawable.getIntrinsicWidth() / 2,
                    h = coverDrawable.getIntrinsicHeight() / 2;
            int x = getWidth() / 2 - w,
                    y = getHeight() / 2 - h;
            coverDrawable.setBounds(x, y, x + coverDrawable.getIntrinsicWidth(), y + coverDrawable.getIntrinsicHeight());
            coverDrawable.draw(canvas);
        }
    }

    Drawable coverDrawable;

    boolean showCoverImage;

    public void setCoverDrawable(Drawable drawable) {
        coverDrawable = drawable;
    }

    public void setShowCoverImage(boolean show){
        showCoverImage = show;
    }


    public VideoCoverDraweeView(Context context) {
        super(context);
        init();
    }

    public VideoCoverDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoCoverDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
