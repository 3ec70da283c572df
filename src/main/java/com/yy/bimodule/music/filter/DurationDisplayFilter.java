package com.yy.bimodule.music.filter;

import com.yy.bimodule.music.media.Music2;

/**
 * Shows a track only when its duration falls on one side of a threshold, with the bound inclusive.
 * The threshold must use the same unit as Music2.getDuration.
 */
public class DurationDisplayFilter implements IDisplayFilter{
    private boolean isLessThan;
    private long durationS;

    private DurationDisplayFilter(boolean lessThan,long durationS) {
        this.isLessThan = lessThan;
        this.durationS = durationS;
    }

    public static DurationDisplayFilter createGreaterThan(long durationS){
        return new DurationDisplayFilter(false,durationS);
    }

    public static DurationDisplayFilter createLessThan(long durationS){
        return new DurationDisplayFilter(true,durationS);
    }

    @Override
    public boolean isDisplay(Music2 music) {
        // Equality passes either way: with a threshold of 60, a duration of 60 is shown by both
        // kinds of filter.
        return isLessThan ? music.getDuration() <= durationS : music.getDuration() >= durationS;
    }
}
