/*
 * Help screen with two tutorial sections and two buttons for keeping the app running on particular
 * phone ROMs. initData fills the section titles and texts according to the first RomUtils check
 * that matches, and each button opens auto-start settings through AutoStartUtils with its own
 * number.
 */
package com.yy.bivideowallpaper.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AutoStartUtils;
import com.yy.bivideowallpaper.util.RomUtils;

public class ResolverProblemSettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn1;
	private TextView btn2;
	private TextView course1Text;
	private TextView course2Text;
	private TextView course1Title;
	private TextView course2Title;

	/**
	 * Binds the four text views that initData fills and the two buttons; it always returns true.
	 */
	@Override
	public boolean validateArguments(Bundle savedInstanceState) {
		setContentView(R.layout.resolver_problem_setting_activity);
		course1Title = (TextView) findViewAs(R.id.setting_course1_title);
		course2Title = (TextView) findViewAs(R.id.setting_course2_title);
		course1Text = (TextView) findViewAs(R.id.setting_course1);
		course2Text = (TextView) findViewAs(R.id.setting_course2);

		btn1 = (TextView) findViewAs(R.id.setting_btn1);
		btn2 = (TextView) findViewAs(R.id.setting_btn2);
		applyStatusBar(true, true);
		return true;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(R.string.resolver_problem_activity_title);

		// Both buttons share one label, and onClick tells them apart by reference.
		btn1.setText(R.string.course_btn_text);
		btn2.setText(R.string.course_btn_text);

		// The ROM checks run in this order and the first match wins; on any other ROM, every
		// section keeps its layout text.
		if(RomUtils.isOppo()){
			course1Title.setText(R.string.oppo_course1_title);
			course2Title.setText(R.string.oppo_course2_title);
			course1Text.setText(R.string.oppo_course1);
			course2Text.setText(R.string.oppo_course2);
		}else if(RomUtils.isVivo()){
			course1Title.setText(R.string.vivo_course1_title);
			course2Title.setText(R.string.vivo_course2_title);
			course1Text.setText(R.string.vivo_course1);
			course2Text.setText(R.string.vivo_course2);
		}else if(RomUtils.isHuawei()){
			course1Title.setText(R.string.huawei_course1_title);
			course2Title.setText(R.string.huawei_course2_title);
			course1Text.setText(R.string.huawei_course1);
			course2Text.setText(R.string.huawei_course2);
		}else if(RomUtils.isMiui()){
			course1Title.setText(R.string.xiaomi_course1_title);
			course2Title.setText(R.string.xiaomi_course2_title);
			course1Text.setText(R.string.xiaomi_course1);
			course2Text.setText(R.string.xiaomi_course2);
		}else if(RomUtils.isLetv()){
			course1Title.setText(R.string.le_course1_title);
			course2Title.setText(R.string.le_course2_title);
			course1Text.setText(R.string.le_course1);
			course2Text.setText(R.string.le_course2);
		}
	}

	@Override
	public void onDataReady(Bundle savedInstanceState) {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    // The first button passes 1 and the second passes 2; any other view is ignored.
	    if(v==btn1){
			AutoStartUtils.openAutoStartSettings(this,1);
		}else if(v==btn2){
			AutoStartUtils.openAutoStartSettings(this,2);
		}
	}

	/**
	 * Opens the screen with a plain explicit intent that carries no extras.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, ResolverProblemSettingActivity.class));
	}
}
