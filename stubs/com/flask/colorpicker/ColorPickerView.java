/*
 * Stand-in replacement for the QuadFlask colour picker library (com.flask.colorpicker), written for this project because no Maven registry serves it: a colour wheel (hue around, saturation
 * out from the centre) with an optional lightness bar below it; a touch picks the colour under the
 * finger. getSelectedColor() gives the picked colour.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final float[] hsv = {0f, 0f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lightnessSlider;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    /**
     * Takes a boolean and draws the bar inside this view, where the library takes a separate
     * LightnessSlider view to link to.
     */
    public void setLightnessSlider(boolean shown) {
        lightnessSlider = shown;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private float wheelRadius() {
        float barSpace = lightnessSlider ? barHeight() * 2 : 0;
        return Math.max(1f, Math.min(getWidth(), getHeight() - barSpace) / 2f - getPaddingLeft());
    }

    private float barHeight() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width + (lightnessSlider ? (int) (barHeight() * 2) : 0));
    }

    /**
     * Paints one smooth gradient wheel, whereas the library's view draws separate colour circles
     * at the set density and wheel type.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = wheelRadius();
        float cx = getWidth() / 2f;
        float cy = radius + getPaddingLeft();
        Shader hue = new SweepGradient(cx, cy, new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED}, null);
        Shader saturation = new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(hue, saturation, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(null);
        if (lightnessSlider) {
            float top = cy + radius + barHeight() / 2;
            float[] full = {hsv[0], hsv[1], 1f};
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, Color.HSVToColor(full), Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, getWidth(), top + barHeight(), paint);
            paint.setShader(null);
        }
        paint.setColor(getSelectedColor());
        canvas.drawCircle(cx, getHeight() - barHeight() / 2, barHeight() / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE
                && event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float radius = wheelRadius();
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - (radius + getPaddingLeft());
        if (event.getY() <= 2 * radius + getPaddingLeft()) {
            hsv[0] = (float) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
            hsv[1] = (float) Math.min(1.0, Math.hypot(dx, dy) / radius);
        } else if (lightnessSlider) {
            hsv[2] = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
