package com.yy.flowimage.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.flowimage.BroadcastFinishActivity;
import com.yy.flowimage.FlowImageActivity;

/**
 * Entry points of the flow image editor for the host app.
 */
public class FlowImageAPI {

    /**
     * Opens the editor for options.getRequestCode(). With a next intent, a composed video starts
     * that screen (which finds the video at options.getOutputVideoPath()) instead of returning.
     */
    public static void openEditor(Activity activity, @NonNull FlowImageOptions options, @Nullable Intent next) {
        FlowImageActivity.startForResult(activity, options, next);
    }

    /**
     * Closes every open editor screen (the editor and its guide), e.g. once the next screen is
     * done with the video.
     */
    public static void closeEditor(Context context) {
        Intent intent = new Intent(BroadcastFinishActivity.ACTION_FINISH_ACTIVITY);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
