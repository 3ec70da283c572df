/*
 * Event exposing a boolean flag that is set from the first constructor argument.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.entity.MaterialItem;

import java.util.List;

public class MaterialListEvent {
    public MaterialListEvent(boolean flag, List<MaterialItem> materials) {
        this.flag = flag;
    }

    public boolean flag;
}
