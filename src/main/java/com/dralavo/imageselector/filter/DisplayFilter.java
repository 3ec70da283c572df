package com.dralavo.imageselector.filter;

import com.dralavo.imageselector.loader.LocalResource;

/**
 * Decides which loaded resources are shown at all.
 */
public abstract class DisplayFilter {

    public abstract boolean display(LocalResource local);
}
