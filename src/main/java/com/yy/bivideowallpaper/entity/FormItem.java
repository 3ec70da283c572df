/*
 * Describes one form field: label, id, type, select choices, ServerEffectKeys replacements,
 * length, ratio, page and printhit text.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;
import java.util.List;

public class FormItem implements Serializable {
    public String label;
    public String id;
    public String type;
    public List<SelectChose> chose;
    public List<ServerEffectKeys> keys;
    public int length;
    public String ratio;
    public int page;
    public String printhit;
}
