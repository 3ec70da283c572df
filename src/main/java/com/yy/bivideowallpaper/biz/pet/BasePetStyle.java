/*
 * Base for pet drawing styles: subclasses implement draw using the shared Paint, styleId stays 0
 * unless assigned, and the callback setter here does nothing.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BasePetStyle {
	protected int styleId;
	protected Paint paint = new Paint();

	public abstract void draw(Canvas canvas);

	public int getStyleId() {
		return styleId;
	}


	public void setAnimCompleteCallback(AnimCompleteCallback animCompleteCallback) {
	}

	public interface AnimCompleteCallback {
		void onAnimComplete();
	}
}
