/*
 * Shows two hour-and-minute pickers, one for the start and one for the end, each stepped with up
 * and down arrows that wrap around the clock. The saved range is read from preferences as eight
 * digits when the content is built. Confirm sends the range to the callback as text in the form
 * HH:mm-HH:mm, stores the same digits back without separators, and closes. Both pickers share one
 * layout, so each set of views is looked up inside its own container.
 */
package com.yy.bivideowallpaper.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class StartToEndTimePicker extends BaseFullScreenTranslucentDialog implements View.OnClickListener {

    private ImageView startHourUp;
    private ImageView startHourDown;
    private ImageView startMinuteUp;
    private ImageView startMinuteDown;
    private ImageView endHourUp;
    private ImageView endHourDown;
    private ImageView endMinuteUp;
    private ImageView endMinuteDown;

    private TextView startHourTv;
    private TextView startMinuteTv;
    private TextView endHourTv;
    private TextView endMinuteTv;
    private TextView cancelTv;
    private TextView confirmTv;

    private TextView startMsgTv;
    private TextView endMsgTv;

    /**
     * Must be set before confirm: without it, confirm neither reports, saves nor closes.
     */
    private onTimePickerCallback callback;

    public interface onTimePickerCallback {
        void onConfirmClick(String startToEndTime);

        void onCancelClick();
    }

    @Override
    protected View createContentView(LinearLayout containerView) {

        // Both containers use the same child ids, so lookups go through each container to get
        // distinct views.
        View startLayout = containerView.findViewById(R.id.start_time_picker);
        View endLayout = containerView.findViewById(R.id.end_time_picker);

        startHourUp = startLayout.findViewById(R.id.hour_up_iv);
        startHourDown = startLayout.findViewById(R.id.hour_down_iv);
        startMinuteUp = startLayout.findViewById(R.id.minute_up_iv);
        startMinuteDown = startLayout.findViewById(R.id.minute_down_iv);
        endHourUp = endLayout.findViewById(R.id.hour_up_iv);
        endHourDown = endLayout.findViewById(R.id.hour_down_iv);
        endMinuteUp = endLayout.findViewById(R.id.minute_up_iv);
        endMinuteDown = endLayout.findViewById(R.id.minute_down_iv);

        startHourTv = startLayout.findViewById(R.id.picker_hour_tv);
        startMinuteTv = startLayout.findViewById(R.id.picker_minute_tv);
        endHourTv = endLayout.findViewById(R.id.picker_hour_tv);
        endMinuteTv = endLayout.findViewById(R.id.picker_minute_tv);
        startMsgTv = startLayout.findViewById(R.id.picker_item_msg);
        endMsgTv = endLayout.findViewById(R.id.picker_item_msg);
        startMsgTv.setText(R.string.start_tips);
        endMsgTv.setText(R.string.end_tips);

        cancelTv = containerView.findViewById(R.id.picker_cancel);
        confirmTv = containerView.findViewById(R.id.picker_confirm);

        setCancelOnTouchOutside(false);
        loadSavedTime();
        bindClickListeners();
        return containerView;
    }

    /**
     * Can also be called later to reset the fields to the saved range, once createContentView has
     * assigned the views.
     */
    public void loadSavedTime() {
        // The stored value is four two-digit fields: start hour, start minute, end hour and end
        // minute; the default "00002359" splits into 00, 00, 23 and 59.
        String dateTime = PreferenceUtils.getStringRes(R.string.pref_key_splash_period_time, "00002359");
        // Any other length leaves the layout's own digits in place.
        if (!TextUtils.isEmpty(dateTime) && dateTime.length() == 8) {
            String startHour = dateTime.substring(0, 2);
            String startMinute = dateTime.substring(2, 4);
            String endHour = dateTime.substring(4, 6);
            String endMinute = dateTime.substring(6, 8);
            startHourTv.setText(startHour);
            startMinuteTv.setText(startMinute);
            endHourTv.setText(endHour);
            endMinuteTv.setText(endMinute);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so each arrow maps to one field and one direction.
        if (v == startHourUp) {
            adjustHour(startHourTv, true);
        } else if (v == startHourDown) {
            adjustHour(startHourTv, false);
        } else if (v == startMinuteUp) {
            adjustMinute(startMinuteTv, true);
        } else if (v == startMinuteDown) {
            adjustMinute(startMinuteTv, false);
        } else if (v == endHourUp) {
            adjustHour(endHourTv, true);
        } else if (v == endHourDown) {
            adjustHour(endHourTv, false);
        } else if (v == endMinuteUp) {
            adjustMinute(endMinuteTv, true);
        } else if (v == endMinuteDown) {
            adjustMinute(endMinuteTv, false);
        } else if (v == confirmTv) {
            if (callback != null && startHourTv != null && startMinuteTv != null && endHourTv != null && endMinuteTv != null) {
                String startHour = startHourTv.getText().toString();
                String startMinute = startMinuteTv.getText().toString();
                String endHour = endHourTv.getText().toString();
                String endMinute = endMinuteTv.getText().toString();
                // With start 08:05 and end 22:30, the callback gets "08:05-22:30" while the
                // preference stores "08052230", the form loadSavedTime reads.
                callback.onConfirmClick(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
                PreferenceUtils.putStringRes(R.string.pref_key_splash_period_time, startHour + startMinute + endHour + endMinute);
                dismissAllowingStateLoss();
            }
        } else if (v == cancelTv) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Registers this dialog as the listener for all eight arrows and both buttons; onClick tells
     * them apart.
     */
    private void bindClickListeners() {
        startHourUp.setOnClickListener(this);
        startHourDown.setOnClickListener(this);
        startMinuteUp.setOnClickListener(this);
        startMinuteDown.setOnClickListener(this);
        endHourUp.setOnClickListener(this);
        endHourDown.setOnClickListener(this);
        endMinuteUp.setOnClickListener(this);
        endMinuteDown.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    public void setCallback(onTimePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Parses the shown text as a number, so the text must hold digits only; hours wrap from 23 up
     * to 00 and from 00 down to 23.
     */
    private void adjustHour(TextView textView, boolean isAdd) {
        if (textView != null) {
            int startHour = Integer.parseInt(textView.getText().toString());
            if (isAdd) {
                startHour++;
                if (startHour == 24) {
                    startHour = 0;
                }
            } else {
                startHour--;
                if (startHour == -1) {
                    startHour = 23;
                }
            }
            // Values below 10 get a leading zero, so 7 becomes "07"; every field stays two digits,
            // which keeps the saved string at eight characters.
            textView.setText(startHour < 10 ? "0" + startHour : startHour + "");
        }
    }

    /**
     * Works like adjustHour but over 0 to 59: 59 up gives 00 and 00 down gives 59.
     */
    private void adjustMinute(TextView textView, boolean isAdd) {
        if (textView != null) {
            int minute = Integer.parseInt(textView.getText().toString());
            if (isAdd) {
                minute++;
                if (minute == 60) {
                    minute = 0;
                }
            } else {
                minute--;
                if (minute == -1) {
                    minute = 59;
                }
            }
            textView.setText(minute < 10 ? "0" + minute : minute + "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_to_end_time_picker;
    }

    @Override
    protected int getBackgroundColor() {
        return 838860800;
    }
}
