/*
 * Event carrying a selected MaterialItem, which the no-argument constructor leaves null.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.entity.MaterialItem;

public class MaterialSelectEvent {
    public MaterialItem materialItem = null;
    public MaterialSelectEvent() {

    }

    public MaterialSelectEvent(MaterialItem materialItem) {
        this.materialItem = materialItem;
    }
}
