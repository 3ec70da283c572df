package com.yy.bivideowallpaper.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * Builds styled text from segments: coloured text, clickable text, clickable images.
 */
public class SpannableStringUtil {

    public interface OnImageSpanClickLister {
        void onImageSpanClick(String source);
    }

    public static class SpanSegment {
        final CharSequence text;
        final int color;
        final boolean hasColor;
        final ClickableSpan clickableSpan;
        final Drawable drawable;
        final OnImageSpanClickLister imageClickListener;

        /** Text in a colour. */
        public SpanSegment(CharSequence text, int color) {
            this(text, color, true, null, null, null);
        }

        /** Clickable text; the span draws it as a link. */
        public SpanSegment(CharSequence text, ClickableSpan clickableSpan) {
            this(text, 0, false, clickableSpan, null, null);
        }

        /** An image standing for source; a tap on it is passed to listener with source. */
        public SpanSegment(String source, Drawable drawable, OnImageSpanClickLister listener) {
            this(source, 0, false, null, drawable, listener);
        }

        private SpanSegment(CharSequence text, int color, boolean hasColor, ClickableSpan clickableSpan,
                            Drawable drawable, OnImageSpanClickLister listener) {
            this.text = text;
            this.color = color;
            this.hasColor = hasColor;
            this.clickableSpan = clickableSpan;
            this.drawable = drawable;
            this.imageClickListener = listener;
        }
    }

    /**
     * Appends the segments in order; null segments and segments without text are skipped.
     */
    public static SpannableStringBuilder buildSpannable(SpanSegment... segments) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (segments == null) {
            return builder;
        }
        for (final SpanSegment segment : segments) {
            if (segment == null || segment.text == null || segment.text.length() == 0) {
                continue;
            }
            int start = builder.length();
            builder.append(segment.text);
            int end = builder.length();
            if (segment.drawable != null) {
                Drawable drawable = segment.drawable;
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                builder.setSpan(new ImageSpan(drawable, segment.text.toString()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (segment.imageClickListener != null) {
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            segment.imageClickListener.onImageSpanClick(segment.text.toString());
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (segment.clickableSpan != null) {
                builder.setSpan(segment.clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (segment.hasColor) {
                builder.setSpan(new ForegroundColorSpan(segment.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
