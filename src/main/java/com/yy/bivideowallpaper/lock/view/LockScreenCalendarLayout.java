/*
 * Clock view that shows time, date and weekday, and refreshes itself once a minute through a
 * Handler. updateTime must be called once to start the cycle. It fills the three text views and
 * posts message 1, whose handler calls updateTime again. stopUpdates removes that pending message,
 * which ends the loop.
 */
package com.yy.bivideowallpaper.lock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockScreenCalendarLayout extends LinearLayout{

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:{
                    updateTime();
                }break;
            }
        }
    };


    /**
     * Field initialisers run after the superclass constructor, so getContext is already available
     * for reading the pattern resource.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(getContext().getString(R.string.str_date_format_cn));

    private TextView timeText;
    private TextView dateText;
    private TextView weekText;
    public LockScreenCalendarLayout(Context context) {
        this(context, null);
    }

    public LockScreenCalendarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void stopUpdates(){
        handler.removeMessages(1);
    }

    public LockScreenCalendarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lock_screen_calendar_layout, this);


        timeText = (TextView) findViewById(R.id.time_text);
        dateText = (TextView) findViewById(R.id.date_text);
        weekText = (TextView) findViewById(R.id.week_text);

    }

    public void updateTime(){
        Date date =  new Date();
        String d = dateFormat.format(date);
        // The fixed offsets assume the formatted text holds the date in characters 0 to 5, the
        // time in 7 to 11, the seconds in 13 to 14 and the weekday from 16 on.
        String dateText = d.substring(0, 6);
        String timeText = d.substring(7, 12);
        String seconds = d.substring(13,15);
        String week = d.substring(16, d.length());
        this.timeText.setText(timeText);
        this.dateText.setText(dateText);
        this.weekText.setText(week);
        // Waits until the next minute boundary: at 45 seconds, s is 15 and the next update runs
        // 15000 ms later.
        int s = 60 - Integer.valueOf(seconds);
        handler.sendEmptyMessageDelayed(1,s * 1000);
    }
}
