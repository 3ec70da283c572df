/*
 * Shows a centered message inside a layout inflated from a resource, sized to fill its parent, and
 * hands a click on any part of it to a refresh listener.
 */
package com.yy.bivideowallpaper.biz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

/**
 * 空布局
 */
public class BiEmptyView extends LinearLayout {
	TextView messageView;

	public BiEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BiEmptyView(Context context) {
		super(context);
		initView(context);
	}

	public BiEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.bi_empty_view, this, true);
		// Set on the view itself, so a parent that applies its own layout params when adding the
		// view replaces these.
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		messageView = (TextView) this.findViewById(R.id.textview);
		setGravity(Gravity.CENTER);// 设置居中
	}

	public void setMessage(CharSequence content) {
		messageView.setText(content);
	}

	public void setOnClickRefreshListener(View.OnClickListener clickRefreshListener){
		// The listener is set on the whole view, not only on the message text.
		setOnClickListener(clickRefreshListener);
	}

}
