/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the listener of
 * SlideDateTimePicker; onDateTimeSet(date) gets the picked date and time.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);
}
