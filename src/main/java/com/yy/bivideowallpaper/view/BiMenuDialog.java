/*
 * Wraps a platform Dialog that shows a plain list of text choices. The constructor builds the
 * window, sizes it to the screen, hides the title and binds a MenuAdapter to the items list this
 * class owns. setItems refills that shared list and notifies the adapter. A tap dismisses the
 * dialog and then passes the chosen CodeText and the stored tag to the listener. Setters return
 * this, so calls can be chained before show().
 */
package com.yy.bivideowallpaper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 点击选择菜单对话框类，生成一个对话框Dialog实例，初始有一个空的List，可以通过setItems设置允许选择的文本
 *
 */
public class BiMenuDialog implements BiDialogInterface {
	private Activity activity;
	private Dialog dialog;
	private ListView listView;
	private MenuAdapter adapter;
	/**
	 * The adapter reads this same list instance, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<CodeText> items = new ArrayList<CodeText>();
	private OnMenuSelectListener selectListener;
	/**
	 * Passed back unchanged with each selection; the one-argument setItems overloads reset it to
	 * null.
	 */
	private Object selectTag;
	private View titleLayout;
	/**
	 * Applied only when a row view is first inflated, so set it before the rows are built.
	 */
	private int textGravity = Gravity.LEFT;
	public BiMenuDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.bi_dialog);
		dialog.setContentView(R.layout.bi_radio_dialog_layout);
		int orientation = activity.getResources().getConfiguration().orientation;
		boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		LayoutParams lp = dialog.getWindow().getAttributes();
		// Half the screen width in landscape and 70% in portrait; a 1080 px wide portrait screen
		// gives (int)(1080 * 0.7) = 756.
		lp.width = (int) (displayMetrics.widthPixels * (isLandscape ? 0.5 : 0.7));
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		TextView titleView = (TextView) dialog.findViewById(R.id.box_radio_dialog_title_tv);
		titleLayout=dialog.findViewById(R.id.box_radio_dialgo_title_layout);
		titleLayout.setVisibility(View.GONE);
		listView = (ListView) dialog.findViewById(R.id.box_radio_dialog_content_lv);
		adapter = new MenuAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the listener runs, and position indexes the same list
				// the adapter shows.
				getDialog().dismiss();
				if (selectListener != null) {
					selectListener.onSelect(BiMenuDialog.this, items.get(position), selectTag);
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
		// Skips showing when the activity is null or already finishing.
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}
	public BiMenuDialog setTextGravity(int gravity){
		this.textGravity = gravity;
		return this;
	}
	/**
	 * 设置选择项以及关联的数据，关联的数据可以在OnMenuSelectListener回调中获得
	 * 
	 * @param items
	 * @param tag
	 */
	public BiMenuDialog setItems(String[] items, Object tag) {
		selectTag = tag;
		this.items.clear();
		// Each string becomes a CodeText built from its index, 0 and the text; a null array leaves
		// the menu empty.
		if (items != null) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				this.items.add(new CodeText(i,0, items[i]));
			}
		}
		adapter.notifyDataSetChanged();
		return this;
	}

	public BiMenuDialog setItems(String[] items) {
		return setItems(items, null);
	}

	public BiMenuDialog setItems(List<CodeText> items, Object tag) {
		selectTag = tag;
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		adapter.notifyDataSetChanged();
		return this;
	}

	public BiMenuDialog setItems(List<CodeText> items) {
		return setItems(items, null);
	}

	/**
	 * 设置选择项时的回调接口
	 * 
	 * @param listener
	 * @return
	 */
	public BiMenuDialog setSelectListener(OnMenuSelectListener listener) {
		this.selectListener = listener;
		return this;
	}

	private class MenuAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CodeText> items;

		public MenuAdapter(Context context, List<CodeText> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public CodeText getItem(int position) {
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
				// CENTER drops the text's left margin so it centers across the full row; the cast
				// assumes the text view's parent is a RelativeLayout.
				if(textGravity==Gravity.CENTER){
					((RelativeLayout.LayoutParams)vh.textView.getLayoutParams()).leftMargin = 0;
				}
				vh.textView.setGravity(textGravity);
				vh.iconView = (ImageView) convertView.findViewById(R.id.box_raido_dialog_item_icon_iv);
				// Menu rows never show the icon.
				vh.iconView.setVisibility(View.GONE);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Recycled views get only new text; their gravity and hidden icon were set when they
			// were inflated.
			vh.textView.setText(items.get(position).text);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView iconView;
		TextView textView;
	}

	public interface OnMenuSelectListener {
		public void onSelect(BiMenuDialog dialog, CodeText selectedText, Object selectTag);
	}
}
