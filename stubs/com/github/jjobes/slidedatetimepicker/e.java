/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the time picker the code names by its
 * obfuscated name e. Build it with e.a_2 (a(is24HourTime), a(hour), b(minute), a(listener), a() to
 * build), then a() shows it.
 */
package com.github.jjobes.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

public class e {
    private final a_2 builder;

    private e(a_2 builder) {
        this.builder = builder;
    }

    /** show(). */
    public void a() {
        TimeDialogFragment.newInstance(builder.hour, builder.minute, builder.is24HourTime, builder.listener)
                .show(builder.fragmentManager, "TimeDialogFragment");
    }

    public static class a_2 {
        private final FragmentManager fragmentManager;
        private boolean is24HourTime;
        private int hour;
        private int minute;
        private TimeDialogFragment.TimeChangedListener listener;

        public a_2(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** setIs24HourTime(on). */
        public a_2 a(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        /** setHour(hour). */
        public a_2 a(int hour) {
            this.hour = hour;
            return this;
        }

        /** setMinute(minute). */
        public a_2 b(int minute) {
            this.minute = minute;
            return this;
        }

        /** setListener(listener). */
        public a_2 a(TimeDialogFragment.TimeChangedListener listener) {
            this.listener = listener;
            return this;
        }

        /** build(). */
        public e a() {
            return new e(this);
        }
    }
}
