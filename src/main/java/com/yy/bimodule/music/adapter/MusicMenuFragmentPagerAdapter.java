/*
 * Supplies the tabs of the music menu pager: an optional local-music tab at index 0, then one
 * MusicListFragment per MusicStatus category, built from its code and message. Categories arrive
 * through setCategories or updateCategories, and getItem throws if asked for a category tab before
 * the list holds enough entries.
 */
package com.yy.bimodule.music.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.yy.bimodule.music.LocalMusicListFragment;
import com.yy.bimodule.music.MusicListFragment;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.media.MusicStatus;

import java.util.ArrayList;
import java.util.List;

public class MusicMenuFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private List<MusicStatus> categories;
	private boolean hasLocalTab;
	private IDisplayFilter displayFilter;

	public MusicMenuFragmentPagerAdapter(Context context, FragmentManager fm, boolean hasLocalTab, IDisplayFilter displayFilter) {
		super(fm);
		this.context = context;
		this.hasLocalTab = hasLocalTab;
		this.displayFilter = displayFilter;
		categories = new ArrayList<>();
	}

	public List<MusicStatus> getCategories() {
		return categories;
	}

	@Override
	public int getCount() {
		// With the local tab and 3 categories the count is 4.
		if (hasLocalTab) {
			if (categories != null) {
				return 1 + categories.size();
			} else {
				return 1;
			}
		} else {
			if (categories != null) {
				return categories.size();
			} else {
				return 0;
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0 && hasLocalTab) {
			return LocalMusicListFragment.newInstance(displayFilter);
		}

		// Shift past the local tab so tab 1 maps to category 0.
		if (hasLocalTab) {
			position -= 1;
		}

		if (categories != null && categories.size() > position) {
			MusicStatus m = categories.get(position);
			return MusicListFragment.newInstance(m.getCode(), m.getMessage());
		} else {
			throw new IllegalStateException("musicCategoryList must be set before this.");
		}
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0 && hasLocalTab) {
			return context.getString(R.string.ms_local);
		}

		if (hasLocalTab) {
			position -= 1;
		}

		// Out-of-range positions get an empty title instead of an exception.
		if (position >= 0 && position < categories.size()) {
			return categories.get(position).getMessage();
		} else {
			return "";
		}
	}

	public void setCategories(List<MusicStatus> list) {
		updateCategories(list, true);
	}

	/**
	 * With isOverlapping true the list is replaced and the pager is always notified, even for an
	 * empty list; with false it appends and notifies only if list had entries, so appending null
	 * or an empty list does nothing.
	 */
	public void updateCategories(List<MusicStatus> list, boolean isOverlapping) {
		if (isOverlapping) {
			categories.clear();
		}

		boolean isChanged = false;
		if (list != null && list.size() > 0) {
			categories.addAll(list);
			isChanged = true;
		}

		if (isOverlapping || isChanged) {
			notifyDataSetChanged();
		}
	}
}
