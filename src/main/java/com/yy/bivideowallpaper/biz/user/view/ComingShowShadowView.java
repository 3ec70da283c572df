/*
 * Shows a full-screen preview of a video as a fake incoming call and lets the user apply that
 * video as the default call show or as a contact's call show. The caller name and photo are chosen
 * at random from fixed placeholder lists, and the accept icon bounces. show() must run before any
 * click is handled, because it stores the activity, fragment and video path that onClick and the
 * apply helpers read. The default button goes through applyDefault. That either opens the enable
 * dialog in confirmDefault, sends the user to the permission screen, or saves the selection,
 * starts the show service, marks the button as set and posts an event. hide() undoes show(): it
 * cancels the animation, restores the player volume and stops the ringtone.
 */
package com.yy.bivideowallpaper.biz.user.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralavo.callcheckhelper.CallCheckHelper;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.contactlist.ContactListActivity;
import com.yy.bivideowallpaper.biz.contactlist.ParamContact;
import com.yy.bivideowallpaper.biz.user.LocalVideoPreviewFragment;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.comingshow.ComingShowItem;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.comingshow.RingtonePlayer;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts with none of the show() state, so activity, fragment and videoPath stay null until show()
 * is called.
 */
public class ComingShowShadowView extends RelativeLayout implements View.OnClickListener {

    private String videoPath;
    private TextView settingDefaultTv;// 设为默认铃声
    private ImageView settingContactIv;// 设置联系人铃声
    private Activity activity;
    private LocalVideoPreviewFragment fragment;
    private Animation animation;
    private ImageView acceptIv;
    private TextView backTv;

    public ComingShowShadowView(Context context) {
        this(context, null);
    }

    public ComingShowShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComingShowShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.coming_show_shadow_view_layout, this);
        SimpleDraweeView head = (SimpleDraweeView) rootView.findViewById(R.id.contacts_photo);
        TextView nameText = (TextView) rootView.findViewById(R.id.contacts_name);
        acceptIv = (ImageView) rootView.findViewById(R.id.accept_iv);
        backTv = (TextView) rootView.findViewById(R.id.back_tv);
        settingDefaultTv = rootView.findViewById(R.id.setting_default_layout);
        settingContactIv = (ImageView) rootView.findViewById(R.id.setting_contact_layout);

        backTv.setOnClickListener(this);
        settingDefaultTv.setOnClickListener(this);
        settingContactIv.setOnClickListener(this);

        try {
            // Math.random() is in [0, 1), so the index is 0 to 7; for example, 0.93 * 8 = 7.44
            // casts to 7.
            int index = (int) (Math.random() * 8);
            if (index < 0 || index > 7) {
                index = 0;
            }
            nameText.setText(ComingShowUtil.placeholderNames[index]);
            FrescoImageLoader.loadImage(head, ComingShowUtil.placeholderPhotos[index]);
        } catch (Exception e) {
            nameText.setText(ComingShowUtil.placeholderNames[0]);
            FrescoImageLoader.loadImage(head, ComingShowUtil.placeholderPhotos[0]);
        }

        animation = ComingShowUtil.createBounceAnimation();
        // The bounce is posted through the accept icon's queue, so it starts on the UI thread 100
        // ms later rather than inside the constructor.
        acceptIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                acceptIv.startAnimation(animation);
            }
        }, 100L);
    }

    public void show(final Activity activity, LocalVideoPreviewFragment fragment, final String videoPath, LocalCateTabItem.Type type) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.fragment = fragment;

        // Back is hidden for the ComingShowVideo type; every other type, including the one
        // showDefault passes, can leave the overlay with it.
        if (type == LocalCateTabItem.Type.ComingShowVideo) {
            backTv.setVisibility(GONE);
        } else {
            backTv.setVisibility(VISIBLE);
        }

        // The button shows the already-set state (3) only when this path equals the saved default;
        // a null or empty path always gets the set-default state (2).
        if (!TextUtils.isEmpty(videoPath) && videoPath.equals(ComingShowItem.getSelectedDefaultVideoPath())) {
            setViewStatus(3);
        } else {
            setViewStatus(2);
        }

        // A fresh animation replaces the earlier one on each call, and the field keeps the latest
        // one so hide() cancels it.
        animation = ComingShowUtil.createBounceAnimation();
        acceptIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                acceptIv.startAnimation(animation);
            }
        }, 100L);

        this.setVisibility(VISIBLE);
    }

    public void showDefault(final Activity activity, LocalVideoPreviewFragment fragment, final String videoPath) {
        show(activity, fragment, videoPath, LocalCateTabItem.Type.LocalAlbumVideo);
    }

    /**
     * Can be called before show(); in that case fragment is null and only the ringtone stop and
     * the hiding run. Volume 1.0 is full volume.
     */
    public void hide() {
        if (animation != null) {
            animation.cancel();
        }
        if (fragment != null) {
            fragment.getVideoPlayer().setVolume(1.0F);
        }
        RingtonePlayer.getInstance().stop();
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_contact_layout:
                // Below Android M, permissions are granted at install, so only M and later need
                // the runtime check.
                boolean permissionDenied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;

                if (permissionDenied) {
                    // On denial this click only requests the permission; the contact list is not
                    // opened, and the result goes to the activity under request code 112.
                    ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.READ_CONTACTS}, 112);
                } else {
                    ParamContact param = new ParamContact.Builder().setVideoPath(videoPath).build();
                    ContactListActivity.start(this.getContext(), param);
                }
                break;
            case R.id.setting_default_layout:
                // Uses a fixed vid constant together with the path given to show().
                applyDefault(activity, 6553128941959317092L, videoPath);
                StatisticsManager.logEventWithContent("LocalPhoneSettingClickEvent", "comingshow");
                StatisticsManager.logEventWithContent("SettingComingShowEvent", "local");
                break;
            case R.id.back_tv:
                hide();
                // Relies on show() having set fragment; if show() was never called, this
                // dereferences null.
                fragment.exit(0);
                break;
        }
    }

    /**
     * Only 3 (already set) and 2 (set default) change the button; any other value leaves it as it
     * is.
     */
    public void setViewStatus(int type) {
        switch (type) {
            case 3:
                settingDefaultTv.setText(R.string.has_set_coming_show);
                settingDefaultTv.setBackgroundResource(R.drawable.bg_66000000_solid_5dp_corner);
                break;
            case 2:
                settingDefaultTv.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                settingDefaultTv.setText(R.string.setting_default_coming_show);
                break;
        }
    }

    /**
     * Does nothing when there is no activity or the path is empty. The dialog's OK then repeats
     * the prerequisite check and the apply steps of applyDefault.
     */
    private void confirmDefault(final Activity activity, final long vid, final String videoPath) {
        if (activity != null && !TextUtils.isEmpty(videoPath)) {
            final BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog
                    .setTitle(getContext().getString(R.string.str_whether_open_coming_show))
                    .setCancelText(R.string.cancel)
                    .setOkText(R.string.ok)
                    .setCancelTextColor(0xFF333333)
                    .setOkTextColor(0xFF333333)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only button value 1 applies the selection; any other button just
                            // dismisses.
                            if (i == 1) {
                                if (!ComingShowUtil.checkShowPrerequisites(activity)) {
                                    ApplyPermissionActivity.launchWithVideo(activity, 2, vid, videoPath);
                                } else {
                                    ComingShowItem.saveSelectedItem(vid, videoPath);
                                    CallCheckHelper.getInstance().startShowService(activity);

                                    setViewStatus(3);

                                    // Unlike applyDefault, this posts the two-argument form of the
                                    // event.
                                    TimedStringEvent event = new TimedStringEvent(vid, videoPath);
                                    EventBus.getDefault().post(event);

                                    StatisticsManager.logEventWithContent("SettingComingShowEvent", "local");
                                }
                            }

                            // Dismisses after both branches, including the one that launches the
                            // permission screen.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * The checks run in a fixed order: the feature toggle first, then the prerequisites, and only
     * then the save. A null activity does nothing.
     */
    private void applyDefault(final Activity activity, final long vid, final String videoPath) {
        if (activity != null) {
            // An unset preference counts as off, so the confirmation dialog is shown.
            boolean isComingShowOn = PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false);

            // if not, bring user to enable it
            if (!isComingShowOn) {
                confirmDefault(activity, vid, videoPath);
                return;
            }

            // if not, bring user to allow permissions if needed
            if (!ComingShowUtil.checkShowPrerequisites(activity)) {
                // Hands vid and path to the permission screen so the selection is not lost while
                // the user grants permissions.
                ApplyPermissionActivity.launchWithVideo(activity, 2, vid, videoPath);
                return;
            }

            // everything is ready, apply the selection
            ComingShowItem.saveSelectedItem(vid, videoPath);
            CallCheckHelper.getInstance().startShowService(activity);

            setViewStatus(3);

            TimedStringEvent event = new TimedStringEvent(vid, videoPath, false);
            EventBus.getDefault().post(event);

            StatisticsManager.logEventWithContent("SettingComingShowEvent", "local");
        }
    }
}
