/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the date-and-time picker the code names
 * by its obfuscated name d_2 (SlideDateTimePicker). Build it with d_2.a_2 (a(initialDate),
 * a(is24HourTime), a(listener), a(indicatorColor), a() to build), then a() shows it: first the date,
 * then the time, and the listener gets both as one Date.
 */
package com.github.jjobes.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public class d_2 {
    private final a_2 builder;

    private d_2(a_2 builder) {
        this.builder = builder;
    }

    /** show(). */
    public void a() {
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
                                    builder.listener.a(calendar.getTime());
                                }
                            }).show(builder.fragmentManager, "TimeDialogFragment");
                }).show(builder.fragmentManager, "DateDialogFragment");
    }

    public static class a_2 {
        private final FragmentManager fragmentManager;
        private Date initialDate;
        private boolean is24HourTime;
        private c_2 listener;

        public a_2(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** setInitialDate(date). */
        public a_2 a(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        /** setIs24HourTime(on). */
        public a_2 a(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        /** setListener(listener). */
        public a_2 a(c_2 listener) {
            this.listener = listener;
            return this;
        }

        /** setIndicatorColor(color): this stand-in's plain dialogs have no tab indicator to colour. */
        public a_2 a(int indicatorColor) {
            return this;
        }

        /** build(). */
        public d_2 a() {
            return new d_2(this);
        }
    }
}
