/*
 * Captures the full generic type HashMap<String, Integer> through a Guava TypeToken subclass, so
 * it survives erasure.
 */
package com.yy.bivideowallpaper.biz.contactlist;

import com.google.common.reflect.TypeToken;

import java.util.HashMap;

final class ContactCountTypeToken extends TypeToken<HashMap<String, Integer>> {
}
