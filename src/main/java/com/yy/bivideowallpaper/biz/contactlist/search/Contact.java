/*
 * Holds one phone contact's name, avatar url and number. isSelected is false until set, since the
 * constructor leaves it.
 */
package com.yy.bivideowallpaper.biz.contactlist.search;

/**
 * 通讯录中的一个号码：名字、头像地址、号码，以及本次页面里是否被勾选。
 */
public class Contact {
    public String name;
    public String imgUrl;
    public String phoneNum;
    public boolean isSelected;

    public Contact(String name, String imgUrl, String phoneNum) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.phoneNum = phoneNum;
    }
}
