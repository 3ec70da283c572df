// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.gpuimagefilter.filter;

/** The filter list of a player view. */
public class PlayerFilterSessionWrapper extends FilterConfig {

    public synchronized void resetFilters() {
        filters.clear();
        setConfig(null);
    }

    public String getFilterConfig() {
        return getConfig();
    }

    /** Effects are drawn by the native renderer, which is not here. */
    public void applyEffect(int effectId) {
    }
}
