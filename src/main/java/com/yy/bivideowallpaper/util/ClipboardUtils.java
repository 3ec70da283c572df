/*
 * Copies and reads plain text through the system clipboard service. On API 11 and above it uses
 * android.content.ClipboardManager, and below that the older android.text one.
 */
package com.yy.bivideowallpaper.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {

    @SuppressLint("NewApi")
    public static void copyText(Context context, String text) {
        // 11 is HONEYCOMB, the level that introduces android.content.ClipboardManager; this
        // runtime check is why the NewApi lint is suppressed.
        if (Build.VERSION.SDK_INT >= 11) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
    }

    @SuppressLint("NewApi")
    public static String pasteText(Context context) {
        // Reads only the text of the first item of the primary clip. A missing clip, or an item
        // with no text, leaves the buffer empty, so the method returns "" and never null.
        StringBuffer content = new StringBuffer();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb.hasPrimaryClip()) {
                if (cmb.getPrimaryClip() != null) {
                    CharSequence text = cmb.getPrimaryClip().getItemAt(0).getText();
                    if (text != null) {
                        content.append(text);
                    }
                }
            }

        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb.hasText()) {
                content.append(cmb.getText());
            }
        }
        return content.toString();
    }
}
