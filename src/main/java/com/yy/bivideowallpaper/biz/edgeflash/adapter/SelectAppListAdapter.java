/*
 * Lists apps that the user can switch on or off, keeping selectedApps in step with the valid-app
 * list in EdgeFlashSettings. The constructor seeds the map from getValidApps. Each click flips the
 * item's tag, updates the map and saves the change, all keyed by the option's description.
 */
package com.yy.bivideowallpaper.biz.edgeflash.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashSettings;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeOption;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectAppListAdapter extends BaseQuickAdapter<EdgeOption, BaseViewHolder>{

	/**
	 * Holds only true values, because deselecting removes the key; a key's presence means the app
	 * is selected.
	 */
	public HashMap<String, Boolean> selectedApps = new HashMap<>();

	public SelectAppListAdapter() {
		super(R.layout.select_app_list_item);

		// 已选中的应用
		ArrayList<String> apps = EdgeFlashSettings.getValidApps();
		for (int i = 0; i < apps.size(); i ++) {
			selectedApps.put(apps.get(i), true);
		}
	}

	@Override
	protected void convert(final BaseViewHolder helper , final EdgeOption option) {
		helper.setImageResource(R.id.app_logo, option.code)
				.setText(R.id.app_name, option.title);
		// The listener is set again on every bind so it captures the option and holder currently
		// shown by the recycled view.
		helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedApps.containsKey(option.description) && selectedApps.get(option.description)) {
					helper.getView(R.id.select_tag).setSelected(false);
					selectedApps.remove(option.description);
					EdgeFlashSettings.removeValidApp(option.description);
					StatisticsManager.logEventWithContent("EdgeFlashUnselectApp", option.title);
				} else {
					helper.getView(R.id.select_tag).setSelected(true);
					selectedApps.put(option.description, true);
					EdgeFlashSettings.addValidApp(option.description);
					StatisticsManager.logEventWithContent("EdgeFlashSelectApp", option.title);
				}
			}
		});
		// Recycled views keep their old selected state, so the tag is reset from the map on every
		// bind.
		if (selectedApps.containsKey(option.description) && selectedApps.get(option.description)) {
			helper.getView(R.id.select_tag).setSelected(true);
		} else {
			helper.getView(R.id.select_tag).setSelected(false);
		}
	}
}
