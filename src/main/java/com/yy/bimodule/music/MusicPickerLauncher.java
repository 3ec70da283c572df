/*
 * Entry points for the music picker: fromActivity and fromFragment start a
 * MusicChooseConfig.Builder bound to the caller, and getResult reads the chosen Music2 back out of
 * the result Intent.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yy.bimodule.music.media.Music2;

public class MusicPickerLauncher {
	public static MusicChooseConfig.Builder fromActivity(Activity activity) {
		return new MusicChooseConfig.Builder(activity);
	}

	public static MusicChooseConfig.Builder fromFragment(Fragment fragment) {
		return new MusicChooseConfig.Builder(fragment);
	}

	@Nullable
	public static Music2 getResult(int resultCode, Intent data) {
		// A cancelled result or a missing Intent gives null.
		if (resultCode == Activity.RESULT_OK && data != null) {
			return (Music2) data.getParcelableExtra("key_default_result");
		}

		return null;
	}
}
