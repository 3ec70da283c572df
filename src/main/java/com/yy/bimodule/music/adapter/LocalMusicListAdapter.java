/*
 * Binds Music2 items to local music rows and updates single rows in place when playback or
 * download state changes, without a full rebind. updateMusicState and updateDownloadState scan the
 * data list, pick items with matchesSource, change their fields, then push the new state to that
 * row's views through findChildView. findChildView tries the on-screen view first and falls back
 * to the RecyclerView's recycler, which getRecycler reads once and caches.
 */
package com.yy.bimodule.music.adapter;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.util.Md5Utils;
import com.yy.bimodule.music.widget.MusicDownloadProgressView;

import java.lang.reflect.Field;

public class LocalMusicListAdapter extends BaseQuickAdapter<Music2, BaseViewHolder> {
	/**
	 * Cached after the first successful read; stays null if the read fails, so the next call tries
	 * again.
	 */
	private RecyclerView.Recycler recycler;

	public LocalMusicListAdapter() {
		super(R.layout.local_music_list_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, Music2 item) {
		helper.setText(R.id.music_name, item.getName());
		helper.setText(R.id.music_author, item.getSinger());

		// The tags 0 and 1 mark the two clickable children, whose clicks are routed through the
		// adapter's item-child click listener.
		helper.setTag(R.id.music_lin, 0);
		helper.setTag(R.id.music_apply, 1);

		helper.addOnClickListener(R.id.music_apply);
		helper.addOnClickListener(R.id.music_lin);

		((SimpleDraweeView) helper.getView(R.id.music_cover_sdv)).setActualImageResource(R.drawable.music_img_default);
		updateOperatorButton((ImageView) helper.getView(R.id.music_operator_btn), (ProgressBar) helper.getView(R.id.music_loading_btn), item.getMusicState());

		MusicDownloadProgressView musicProgressView = helper.getView(R.id.music_progress_view);
		musicProgressView.setStatus(item.getState());
		musicProgressView.setProgress(item.getProgress());
	}


	/**
	 * 更新播放列表图标显示
	 */
	public void updateMusicState(String md5, int musicState) {
		for (int i=0; i < mData.size(); i++) {
			Music2 item = mData.get(i);
			if (item != null && matchesSource(md5, item)) {
				// Only items whose play state actually changes are touched, so repeating the same
				// call does no view work.
				if (item.getMusicState() != musicState) {
					item.setMusicState(musicState);
					updateOperatorButton((ImageView) findChildView(i, R.id.music_operator_btn), (ProgressBar) findChildView(i, R.id.music_loading_btn), musicState);
				}
			}
		}
	}

	public static boolean matchesSource(String source, Music2 item) {
		boolean isMatches = false;
		// An exact URL match wins; otherwise a non-http(s) source matches when it contains the MD5
		// of the item's URL and the item has an MD5 set, and a null source never matches.
		if (TextUtils.equals(source, item.getMusicUrl())) {
			isMatches = true;
		} else {
			if (URLUtil.isHttpUrl(source) || URLUtil.isHttpsUrl(source)) {
				isMatches = TextUtils.equals(source, item.getMusicUrl());
			} else {
				if (item.getMd5() != null) {
					item.setMd5(Md5Utils.md5(item.getMusicUrl()));
				}
				isMatches = source != null && item.getMd5() != null && source.contains(Md5Utils.md5(item.getMusicUrl()));
			}
		}
		return isMatches;
	}

	/**
	 * 更新播放列表下载进度显示
	 */
	public void updateDownloadState(String md5, boolean finished) {
		for (int i=0; i < mData.size(); i++) {
			Music2 item = mData.get(i);
			if (item != null && matchesSource(md5, item)) {
				if (finished) {
					// Finishing flips state 2 to 4 and unfinishing flips 4 back to 2, both with
					// progress 100; items in any other state are left alone.
					if (item.getState() == 2) {
						item.setState(4);
						item.setProgress(100);
						// The view is null when the row is neither on screen nor obtainable from
						// the recycler; then only the data changes and the next bind shows it.
						MusicDownloadProgressView musicProgressView = findChildView(i, R.id.music_progress_view);
						if (musicProgressView != null) {
							musicProgressView.setStatus(item.getState());
							musicProgressView.setProgress(100);
						}
					}
				} else {
					if (item.getState() == 4) {
						item.setState(2);
						item.setProgress(100);
						MusicDownloadProgressView musicProgressView = findChildView(i, R.id.music_progress_view);
						if (musicProgressView != null) {
							musicProgressView.setStatus(item.getState());
							musicProgressView.setProgress(100);
						}
					}
				}
			}
		}
	}


	protected <T> T findChildView(int position, int id) {
		// Adapter positions include header views, so the data index is shifted by the header
		// count; with one header, item 3 sits at position 4.
		position = position + getHeaderLayoutCount();
		View child = getViewByPosition(position, id);
		if (child == null) {//如果不在屏幕中,从复用池子中获取
			child = getRecycledView(position);
			if (child != null) {
				child = child.findViewById(id);
			}
		}
		if (child != null) {//找到显示内容的view
			return (T) child;
		}
		return null;
	}

	private void updateOperatorButton(ImageView operator, ProgressBar progressBar, int state) {
		if (operator != null && progressBar != null) {
			// PAUSE shows the play icon and PLAY shows the pause icon; any other state hides the
			// button and shows the loading spinner. Nothing happens if either view is missing.
			if (state == Music2.MUSIC_STATUS_PAUSE) {
				progressBar.setVisibility(View.GONE);
				operator.setVisibility(View.VISIBLE);
				operator.setImageResource(R.drawable.music_play_btn);
			} else if (state == Music2.MUSIC_STATUS_PLAY) {
				progressBar.setVisibility(View.GONE);
				operator.setVisibility(View.VISIBLE);
				operator.setImageResource(R.drawable.music_pause_btn);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				operator.setVisibility(View.GONE);
			}
		}
	}


	private View getRecycledView(int position) {
		RecyclerView.Recycler recycler = getRecycler();
		if (recycler != null) {
			try {
				// getViewForPosition can throw for a position the RecyclerView cannot supply; that
				// is logged and turned into null, so callers only check for null.
				return recycler.getViewForPosition(position);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}


	// RecyclerView does not expose its recycler, so it is read reflectively
	private RecyclerView.Recycler getRecycler() {
		if (recycler == null) {
			try {
				Field field = RecyclerView.class.getDeclaredField("mRecycler");
				if (field != null) {
					field.setAccessible(true);
					Object object = field.get(getRecyclerView());
					if (object != null) {
						recycler = (RecyclerView.Recycler) object;
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return recycler;
	}
}
