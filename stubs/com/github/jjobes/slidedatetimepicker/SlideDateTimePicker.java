/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the date-and-time picker.
 * Build it with SlideDateTimePicker.Builder (setInitialDate, setIs24HourTime, setListener, setIndicatorColor,
 * build), then show() shows it: first the date, then the time, and the listener gets both as one Date.
 */
package com.github.jjobes.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
    private final Builder builder;

    private SlideDateTimePicker(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        if (builder.initialDate != null) {
            calendar.setTime(builder.initialDate);
        }
        DateDialogFragment.newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), (year, month, day) -> {
                    calendar.set(year, month, day);
                    TimeDialogFragment.newInstance(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                            builder.is24HourTime, (hour, minute) -> {
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                if (builder.listener != null) {
                                    builder.listener.onDateTimeSet(calendar.getTime());
                                }
                            }).show(builder.fragmentManager, "TimeDialogFragment");
                }).show(builder.fragmentManager, "DateDialogFragment");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private Date initialDate;
        private boolean is24HourTime;
        private SlideDateTimeListener listener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        /** This stand-in's plain dialogs have no tab indicator to colour. */
        public Builder setIndicatorColor(int indicatorColor) {
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
