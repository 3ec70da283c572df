/*
 * Wraps a platform Dialog that presents a single-choice list with a check icon beside the selected
 * row. The constructor sizes the window from the screen metrics and binds a RadioAdapter to the
 * list this class owns. setItems refills that list and marks the preselected row. A tap marks the
 * new row, dismisses the dialog and reports the position and the item list to the listener.
 */
package com.yy.bivideowallpaper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 单选对话框类，生成一个对话框Dialog实例，初始有一个空的List，可以通过setItems设置允许选择的文本
 *
 */
public class BiRadioDialog implements BiDialogInterface {
	private Activity activity;
	private Dialog dialog;
	private ListView listView;
	private RadioAdapter adapter;
	/**
	 * Shared by reference with the adapter and handed to the listener, so it must be refilled in
	 * place.
	 */
	private List<String> items = new ArrayList<String>();
	private OnRadioSelectListener selectListener;

	public BiRadioDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.bi_dialog);
		dialog.setContentView(R.layout.bi_radio_dialog_layout);
		int orientation = activity.getResources().getConfiguration().orientation;
		boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		LayoutParams lp = dialog.getWindow().getAttributes();
		// Half the screen width in landscape and 80% in portrait; a 1080 px portrait screen gives
		// 864.
		lp.width = (int) (displayMetrics.widthPixels * (isLandscape ? 0.5 : 0.8));
		dialog.getWindow().setAttributes(lp);
		// Touches outside the dialog do not dismiss it, unlike BiMenuDialog.
		dialog.setCanceledOnTouchOutside(false);
		FrameLayout frameLayout = (FrameLayout) dialog.findViewById(android.R.id.content);
		ViewGroup.MarginLayoutParams vglp = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
		// A fifth of the screen height stays free above and below the content; a 1920 px tall
		// screen gives 384 px on each side.
		int margin=displayMetrics.heightPixels/5;
		vglp.setMargins(0, margin, 0, margin);
		TextView titleView = (TextView) dialog.findViewById(R.id.box_radio_dialog_title_tv);
		listView = (ListView) dialog.findViewById(R.id.box_radio_dialog_content_lv);
		adapter = new RadioAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is marked before dismissing, so the adapter state matches what the
				// listener receives.
				adapter.setSelectedPosition(position);
				getDialog().dismiss();
				if (selectListener != null) {
					// The list passed is this dialog's live list, so later setItems calls change
					// what the listener holds.
					selectListener.onSelect(BiRadioDialog.this, position, items);
				}
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public Dialog getDialog() {
		return dialog;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 设置选择项以及默认选择项
	 * 
	 * @param items
	 * @param selectedPosition
	 * @return
	 */
	public BiRadioDialog setItems(List<String> items, int selectedPosition) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		// setSelectedPosition also calls notifyDataSetChanged, which shows the new items; a
		// position outside the list, such as -1, checks no row.
		adapter.setSelectedPosition(selectedPosition);
		return this;
	}

	/**
	 * 设置选择项时的回调接口
	 * 
	 * @param listener
	 * @return
	 */
	public BiRadioDialog setSelectListener(OnRadioSelectListener listener) {
		this.selectListener = listener;
		return this;
	}

	private static class RadioAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> items;
		/**
		 * Starts at 0, so the first row is checked until setItems or a tap changes it.
		 */
		private int selectedPosition = 0;

		public RadioAdapter(Context context, List<String> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		public int getCount() {
			return items.size();
		}

		public String getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bi_raido_dialog_list_item, null);
				vh = new ViewHolder();
				vh.textView = (TextView) convertView.findViewById(R.id.box_raido_dialog_item_text_tv);
				vh.iconView = (ImageView) convertView.findViewById(R.id.box_raido_dialog_item_icon_iv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.textView.setText(items.get(position));
			if (position == selectedPosition) {
				vh.iconView.setImageResource(R.drawable.bi_raido_dialog_selected_icon);
			} else {
				// Recycled row views may still carry the check from another position, so it is
				// cleared explicitly.
				vh.iconView.setImageDrawable(null);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView iconView;
		TextView textView;
	}

	public interface OnRadioSelectListener {
		public void onSelect(BiRadioDialog dialog, int selectedPosition, List<String> items);
	}
}
