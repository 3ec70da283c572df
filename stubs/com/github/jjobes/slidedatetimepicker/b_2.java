/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the date picker the code names by its
 * obfuscated name b_2. Build it with b_2.a_2 (c(year), b(month, 0-based), a(day), a(listener), a() to
 * build), then a() shows it.
 */
package com.github.jjobes.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

public class b_2 {
    private final a_2 builder;

    private b_2(a_2 builder) {
        this.builder = builder;
    }

    /** show(). */
    public void a() {
        DateDialogFragment.newInstance(builder.year, builder.month, builder.day, builder.listener)
                .show(builder.fragmentManager, "DateDialogFragment");
    }

    public static class a_2 {
        private final FragmentManager fragmentManager;
        private int year;
        private int month;
        private int day;
        private DateDialogFragment.DateChangedListener listener;

        public a_2(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** setYear(year). */
        public a_2 c(int year) {
            this.year = year;
            return this;
        }

        /** setMonth(month), 0-based. */
        public a_2 b(int month) {
            this.month = month;
            return this;
        }

        /** setDay(day). */
        public a_2 a(int day) {
            this.day = day;
            return this;
        }

        /** setListener(listener). */
        public a_2 a(DateDialogFragment.DateChangedListener listener) {
            this.listener = listener;
            return this;
        }

        /** build(). */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
