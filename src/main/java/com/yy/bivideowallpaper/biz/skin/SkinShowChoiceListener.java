/*
 * Handles a click in the sound-choice dialog: button 1 turns skin-show sound off and any other
 * button turns it on, and the choice is posted as a SwitchEvent. When videoPath is non-empty, it
 * then shows that video skin and runs promptQqWxSetup before closing the dialog.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yy.bivideowallpaper.ebevent.SwitchEvent;

import org.greenrobot.eventbus.EventBus;

final class SkinShowChoiceListener implements DialogInterface.OnClickListener {
    Activity activity;
    String videoPath;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            SkinShowHelper.setVolumeOn(false);
            EventBus.getDefault().post(new SwitchEvent(false));
        } else {
            SkinShowHelper.setVolumeOn(true);
            EventBus.getDefault().post(new SwitchEvent(true));
        }

        if (!TextUtils.isEmpty(videoPath)) {
            SkinShowHelper.showVideoSkin(activity, videoPath);
            SkinShowHelper.promptQqWxSetup(activity);
        }

        dialog.dismiss();
    }
}
