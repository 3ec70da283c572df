/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the date picker.
 * Build it with DatePicker.Builder (setYear, setMonth (0-based), setDay,
 * setListener, build), then show() shows it.
 */
package com.github.jjobes.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

public class DatePicker {
    private final Builder builder;

    private DatePicker(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        DateDialogFragment.newInstance(builder.year, builder.month, builder.day, builder.listener)
                .show(builder.fragmentManager, "DateDialogFragment");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private int year;
        private int month;
        private int day;
        private DateDialogFragment.DateChangedListener listener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        /** 0-based, as in Calendar. */
        public Builder setMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        public Builder setListener(DateDialogFragment.DateChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePicker build() {
            return new DatePicker(this);
        }
    }
}
