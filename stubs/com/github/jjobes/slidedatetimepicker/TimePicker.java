/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the time picker.
 * Build it with TimePicker.Builder (setIs24HourTime, setHour, setMinute,
 * setListener, build), then show() shows it.
 */
package com.github.jjobes.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

public class TimePicker {
    private final Builder builder;

    private TimePicker(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        TimeDialogFragment.newInstance(builder.hour, builder.minute, builder.is24HourTime, builder.listener)
                .show(builder.fragmentManager, "TimeDialogFragment");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private boolean is24HourTime;
        private int hour;
        private int minute;
        private TimeDialogFragment.TimeChangedListener listener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public Builder setListener(TimeDialogFragment.TimeChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public TimePicker build() {
            return new TimePicker(this);
        }
    }
}
