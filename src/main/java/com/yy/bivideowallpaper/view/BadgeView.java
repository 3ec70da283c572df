/*
 * Draws a count as white 10sp text on a red rounded GradientDrawable that the view keeps in a
 * field, so later colour changes reach that same drawable. Every count setter funnels into
 * setBadgeCount(count, max), which either clears the text and hides the view or writes the text
 * and shows it.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round badge with a count (unread messages, steps); hidden while the count is 0.
 */
public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // A 9dp radius is half of the 18dp minimum height, so a one-digit badge is a circle and
        // longer text stretches it into a pill.
        background.setCornerRadius(9 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        // A badge declared without text starts hidden rather than showing as an empty red dot.
        if (getText() == null || getText().length() == 0) {
            setVisibility(GONE);
        }
    }

    /**
     * The badge colour; the badge stays round.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Recolouring the kept drawable, instead of calling super, keeps the rounded shape that a
        // plain colour background would replace.
        background.setColor(color);
        invalidate();
    }

    public void setBadgeCount(int count) {
        setBadgeCount(count, Integer.MAX_VALUE);
    }

    /**
     * Shows the count, or "(max-1)+" from max on; hides the badge for 0 or less.
     */
    public void setBadgeCount(int count, int max) {
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        // With max 100, counts of 100 and 120 both show "99+" and 99 shows "99"; with the default
        // max, only Integer.MAX_VALUE reaches the "+" form.
        setText(count >= max ? (max - 1) + "+" : String.valueOf(count));
        setVisibility(VISIBLE);
    }

    public void setCount(int count) {
        setBadgeCount(count);
    }

    public void setCount(int count, int max) {
        setBadgeCount(count, max);
    }

    public void showBadgeCount(int count, int max) {
        setBadgeCount(count, max);
    }
}
