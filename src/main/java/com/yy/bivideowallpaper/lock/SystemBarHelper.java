/*
 * Measures the status bar, navigation bar and screen size of an Activity and caches them in one
 * shared instance. update must run first, and again after the orientation changes. It records the
 * orientation before reading the navigation bar height, because that reading picks the portrait or
 * landscape dimension by it. System dimension sizes are read by reflection on the platform's
 * internal dimension table, and every failure falls back to 0. Until update runs, the getters
 * return 0 and false.
 */
package com.yy.bivideowallpaper.lock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.lang.reflect.Field;

/**
 * Android system bar (navigation bar/status bar/ActionBar) helper.
 * 
 */
public class SystemBarHelper {
	private int navigationBarHeight;
	
	private int statusBarHeight;
	private boolean portrait;
	private boolean hasNavigationBar;
	private int screenHeight;
	
	/**
	 * Eagerly created singleton, so the cached fields are shared by every caller of getInstance.
	 */
	private static final SystemBarHelper INSTANCE = new SystemBarHelper();
	
	private SystemBarHelper() {
		
	}
	
	/**
	 * Retrieve the navigation bar height for the current orientation.
	 */
	@TargetApi(14)
	private int readNavigationBarHeight(Context context) {
		int navigationBarHeight = 0;
		Resources rs = context.getResources();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& hasSoftNavigationBar((Activity) context)) {
			navigationBarHeight = readDimenPixelSize(rs, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
		}
		return navigationBarHeight;
	}

	/**
	 * Retrieve the navigation bar width in landscape mode.
	 */
	@TargetApi(14)
	private int readNavigationBarWidth(Context context) {
		int navigationBarWidth = 0;
		Resources rs = context.getResources();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& hasSoftNavigationBar((Activity) context)) {
			navigationBarWidth = readDimenPixelSize(rs, "navigation_bar_width");
		}
		return navigationBarWidth;
	}
	
	@TargetApi(14)
	private static boolean hasSoftNavigationBar(Activity activity) {
		// A navigation bar is assumed when the real display size exceeds the size available to the
		// app in either direction. Example: real 1080x2340 and usable 1080x2214 give subHeight
		// 126, so the result is true. Below SDK 17 the real metrics stay at 0, the differences are
		// negative, and the result is false.
		Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics rawDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(rawDisplayMetrics);
        }

        int rawWidth = rawDisplayMetrics.widthPixels;
        int rawHeight = rawDisplayMetrics.heightPixels;
        
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int bodyWidth = metrics.widthPixels;
        int bodyHeight = metrics.heightPixels;
        
        int subHeight = rawHeight - bodyHeight;
        int subWidth = rawWidth - bodyWidth;
        
        if (subHeight > 0 || subWidth > 0) {
        	return true;
        }
        else {
        	return false;
        }
	}
	
	public static SystemBarHelper getInstance() {
		return INSTANCE;
	}
	
	public void update(Activity activity) {
		Resources rs = activity.getResources();
		
		portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		statusBarHeight = readDimenPixelSize(rs, "status_bar_height");
		readActionBarHeight(activity);
		navigationBarHeight = readNavigationBarHeight(activity);
		readNavigationBarWidth(activity);
		readScreenWidth(activity);
		screenHeight = readScreenHeight(activity);
		// Derived from the height only, so a bar whose dimension lookup failed counts as absent.
		hasNavigationBar = navigationBarHeight > 0;
	}
	
	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	@TargetApi(14)
	private int readScreenHeight(Activity activity) {
		// Real metrics include the system bars. Below SDK 17 the metrics stay unfilled and 0 is
		// returned.
		Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        }
        
        return metrics.heightPixels;
	}

	@TargetApi(14)
	private int readScreenWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        }
        
        return metrics.widthPixels;
	}

	@TargetApi(14)
	private int readActionBarHeight(Context context) {
		int actionBarHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			TypedValue tv = new TypedValue();
			// Resolves the theme's actionBarSize attribute and converts the complex dimension to
			// whole pixels using the Resources display metrics.
			context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public boolean hasNavigationBar() {
		return hasNavigationBar;
	}
	
	private int readDimenPixelSize(Resources res, String name) {
		int pixelSize = 0;
		try {
			// Looks up the named field on the internal R$dimen class, reads its int resource id,
			// and resolves that id to pixels. A missing field, a non-positive id or any other
			// exception leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField(name);
			int x = Integer.parseInt(field.get(obj).toString());
			if (x > 0) {
				pixelSize = res.getDimensionPixelSize(x);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pixelSize;
	}
	
	public int getNavigationBarHeight() {
		return navigationBarHeight;
	}

}
