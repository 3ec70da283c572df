/*
 * Holds an object through a weak reference, so the holder does not keep it alive; every getter
 * returns the same referent, or null once it has been collected.
 */
package com.yy.bivideowallpaper.common;

import java.lang.ref.WeakReference;

public class WeakHolder<T> {
    private WeakReference<T> reference;
    
    public WeakHolder(T referent) {
        super();
        this.reference = new WeakReference<T>(referent);
    }

    public T get() {
        if(null==this.reference)
            throw new RuntimeException("Reference of must be set firstly !");
        return reference.get();
    }

    /** The same as get(). */
    public T get2() {
        return get();
    }

    public T getHolder() {
        return get();
    }

    public T getOwner() {
        return get();
    }

    public T getReferent() {
        return get();
    }
}
