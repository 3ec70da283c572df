/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: the listener the code names by its
 * obfuscated name c_2 (SlideDateTimeListener); a(date) gets the picked date and time.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class c_2 {
    /** onDateTimeSet(date). */
    public abstract void a(Date date);
}
