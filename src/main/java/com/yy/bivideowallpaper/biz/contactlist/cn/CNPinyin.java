package com.yy.bivideowallpaper.biz.contactlist.cn;

/**
 * An item with the pinyin of its name. Sorting puts items in index-bar order: A to Z by first
 * char, '#' last, then by the whole pinyin.
 */
public class CNPinyin<T> implements Comparable<CNPinyin<T>> {
    public final T data;
    /**
     * Lower-case pinyin of the name, syllables separated by spaces.
     */
    public final String pinyin;
    private final char firstChar;

    public CNPinyin(T data, String pinyin) {
        this.data = data;
        this.pinyin = pinyin == null ? "" : pinyin;
        char first = this.pinyin.isEmpty() ? '#' : Character.toUpperCase(this.pinyin.charAt(0));
        this.firstChar = (first >= 'A' && first <= 'Z') ? first : '#';
    }

    /**
     * 'A' to 'Z', or '#' for names that start with anything else.
     */
    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        if (firstChar != other.firstChar) {
            if (firstChar == '#') {
                return 1;
            }
            if (other.firstChar == '#') {
                return -1;
            }
            return firstChar < other.firstChar ? -1 : 1;
        }
        return pinyin.compareTo(other.pinyin);
    }
}
