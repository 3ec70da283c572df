package com.dralavo.callcheckhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

/**
 * Call handling for the incoming-call show: keeps the show service running while the show is on,
 * and answers or ends the ringing call from the show's buttons.
 */
public class CallCheckHelper {

    private static final CallCheckHelper INSTANCE = new CallCheckHelper();

    private CallCheckHelper() {
    }

    public static CallCheckHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Starts (or keeps) the call show service.
     */
    public void startShowService(Context context) {
        Intent intent = new Intent(context, CallCheckService.class);
        intent.setAction(CallCheckService.ACTION_SHOW);
        context.startService(intent);
    }

    /**
     * Tells the call show service to stop; the service ends itself.
     */
    public void startHideServiceLegacy(Context context) {
        Intent intent = new Intent(context, CallCheckService.class);
        intent.setAction(CallCheckService.ACTION_HIDE);
        context.startService(intent);
    }

    /**
     * Answers the ringing call through the telecom service; throws SecurityException without the
     * ANSWER_PHONE_CALLS permission.
     */
    @SuppressLint("MissingPermission")
    public void acceptCall(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecom == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalStateException("cannot answer calls here");
        }
        telecom.acceptRingingCall();
    }

    /**
     * Answers the ringing call the way a headset button does.
     */
    public void acceptCallSecondary(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
    }

    /**
     * Ends the ringing call through the telecom service; throws SecurityException without the
     * ANSWER_PHONE_CALLS permission.
     */
    @SuppressLint("MissingPermission")
    public void rejectCall(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecom == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            throw new IllegalStateException("cannot end calls here");
        }
        telecom.endCall();
    }
}
