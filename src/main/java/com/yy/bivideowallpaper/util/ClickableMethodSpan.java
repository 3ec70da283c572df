/*
 * Clickable text span whose click runs the stored func; while func is null, a click does nothing.
 */
package com.yy.bivideowallpaper.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.duowan.bi.bibaselib.util.Method;

final class ClickableMethodSpan extends ClickableSpan {
    Method.Func func;

    @Override
    public void onClick(View widget) {
        if (func != null) {
            func.invoke();
        }
    }

}
