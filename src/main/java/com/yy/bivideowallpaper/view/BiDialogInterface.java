/*
 * Common contract for dialog wrappers: show, dismiss, query state, expose Dialog.
 */
package com.yy.bivideowallpaper.view;

import android.app.Dialog;

public interface BiDialogInterface {
	public void show();
	public boolean isShowing();
	public Dialog getDialog();
	public void dismiss();
}
