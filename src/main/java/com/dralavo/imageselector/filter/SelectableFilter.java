package com.dralavo.imageselector.filter;

import android.content.Context;

import com.dralavo.imageselector.loader.LocalResource;

import java.util.List;

/**
 * Decides which shown resources may be picked: isEnable marks an item pickable at all (others
 * are greyed out), selectable is asked on each pick with what is already picked and may tell the
 * user why not.
 */
public abstract class SelectableFilter {

    public abstract boolean isEnable(LocalResource local);

    public abstract boolean selectable(Context context, List<LocalResource> selected, LocalResource curSelect);
}
