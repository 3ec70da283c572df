package com.yy.bivideowallpaper.biz.contactlist.cn;

import android.icu.text.Transliterator;

import com.yy.bivideowallpaper.biz.contactlist.search.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 把联系人名字转成拼音。汉字经 ICU 的 "Han-Latin" 转写（Android 自带的 android.icu），再去掉声调。
 */
public class ContactPinyinHelper {
    private static Transliterator transliterator;

    /**
     * Returns null for a null list. The result keeps the input order; callers sort it.
     */
    public static List<CNPinyin<Contact>> createPinyinList(List<Contact> contacts) {
        if (contacts == null) {
            return null;
        }
        List<CNPinyin<Contact>> result = new ArrayList<>(contacts.size());
        for (Contact contact : contacts) {
            result.add(new CNPinyin<>(contact, toPinyin(contact.name)));
        }
        return result;
    }

    /**
     * "张三" gives "zhang san"; Latin letters and digits pass through, lower-cased. If the
     * transliterator can't be had, the name itself is used, so only its Latin initials sort.
     */
    public static String toPinyin(String name) {
        if (name == null) {
            return "";
        }
        String latin = name;
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = transliterator.transliterate(name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return latin.trim().toLowerCase(Locale.ROOT);
    }
}
