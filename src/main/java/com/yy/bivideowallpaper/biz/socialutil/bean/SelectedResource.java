/*
 * Describes one entry in the attachment row. Type 0 is the empty "add" tile, type 1 shows a
 * picture, and type 2 shows a picture with a play button, which the comment input treats as video.
 */
package com.yy.bivideowallpaper.biz.socialutil.bean;

import com.dralavo.imageselector.loader.LocalResource;

public class SelectedResource {
    public int type;
    public String path;
    public String label;

    public SelectedResource() {
    }

    public static SelectedResource createEmpty() {
        // An empty entry has type 0 and a null path. The row draws this as the add button.
        return new SelectedResource(0);
    }

    public SelectedResource(int type) {
        this(type, null);
    }

    public SelectedResource(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * Only source types 1 and 2 are copied. Any other value leaves type at 0, so that entry is
     * drawn as an add tile even though its path is set.
     */
    public SelectedResource(LocalResource res) {
        switch (res.type) {
            case 1:
                this.type = 1;
                break;
            case 2:
                this.type = 2;
                break;
        }
        this.path = res.path;
    }
}
