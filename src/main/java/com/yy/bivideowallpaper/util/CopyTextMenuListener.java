/*
 * Menu-selection callback: when the chosen entry's code is 0, it copies text to the clipboard
 * through ClipboardUtils and shows a short toast. Every other code is ignored, and context and
 * text must be assigned first.
 */
package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.widget.Toast;

import com.yy.bivideowallpaper.view.BiMenuDialog;
import com.yy.bivideowallpaper.view.CodeText;

final class CopyTextMenuListener implements BiMenuDialog.OnMenuSelectListener {
    Context context;
    String text;

    @Override
    public void onSelect(BiMenuDialog dlg, CodeText clickText, Object obj) {
        if (clickText.code == 0) {
            ClipboardUtils.copyText(context, text);
            Toast.makeText(context, "文本已复制到粘贴板", Toast.LENGTH_SHORT).show();
        }
    }

}
