/*
 * Inflates a progress-bar layout, fills its parent and centers the content, with no further state
 * or methods after construction.
 */
package com.yy.bivideowallpaper.biz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yy.bivideowallpaper.R;

public class BiListContentLoadingView extends LinearLayout {

	public BiListContentLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BiListContentLoadingView(Context context) {
		super(context);
		initView(context);
	}

	public BiListContentLoadingView(Context context, AttributeSet attrs,
						   int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor ends here, so the view looks the same whether it is built from code or
	 * from XML; the progress bar lookup is kept only in a local.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.bi_list_content_loading_view, this, true);
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		setGravity(Gravity.CENTER);// 设置居中
	}

}
