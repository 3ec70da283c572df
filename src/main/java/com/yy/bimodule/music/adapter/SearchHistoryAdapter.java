/*
 * Shows search history strings, one per row, using the given list as the adapter's initial data.
 */
package com.yy.bimodule.music.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.bimodule.music.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	public SearchHistoryAdapter(@Nullable List<String> data) {
		super(R.layout.music_search_history_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		// The row's TextView shows the history entry as it is.
		TextView textView = helper.getView(R.id.tv);
		textView.setText(item);
	}
}
