/*
 * Fragment base that, once its activity is created, looks for a saved view-state bundle in its
 * arguments. If it finds one it passes it to onRestoreState; otherwise it calls onNoSavedState.
 */
package com.yy.bivideowallpaper.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class StatedFragment extends Fragment {

	Bundle savedState = null;
		
	private void applySavedState() {
		if (this.savedState != null)
			onRestoreState(this.savedState);
	}
	
	
	private boolean restoreSavedState() {
		// getArguments() must be non-null here; the bundle is read from the fragment's arguments,
		// not from savedInstanceState.
		savedState = this.getArguments().getBundle("internalSavedViewState8954201239547");
		if (savedState != null) {
			applySavedState();
			return true;
		}
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (!this.restoreSavedState()) {
			onNoSavedState();
		}
	}
	
	/**
	 * 实现该方法用于onActivityCreated中当没有Saved state 时所要处理的动作
	 */
	protected void onNoSavedState() {
		
	}
	
	/**
	 * 实现该方法用于onActivityCreated中做数据恢复
	 */
	protected void onRestoreState(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
