/*
 * Event holding a type, title, content, a SelectedResource list and a position, all taken from
 * constructor arguments. The list is kept by reference, so later changes by the sender show
 * through.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;

import java.util.ArrayList;

public class SocialListEvent {
    public SocialListEvent(int type, String title, String content, ArrayList<SelectedResource> items,
                           int position) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.items = items;
        this.position = position;
    }

    public int type, position;
    public String title, content;
    public ArrayList<SelectedResource> items;
}
