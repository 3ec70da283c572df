/*
 * Event holding a TextTag list. The String constructor wraps the text in a new one-element list,
 * so "a" gives one tag whose text is "a".
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.biz.user.TextTag;

import java.util.ArrayList;

public class UserListEvent {
    public ArrayList<TextTag> users;
    public UserListEvent(ArrayList<TextTag> users) {
        this.users = users;
    }

    public UserListEvent(String text) {
        TextTag tag = new TextTag();
        tag.text = text;
        users = new ArrayList<>();
        users.add(tag);
    }
}
