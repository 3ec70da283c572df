/*
 * Holds two strings, sCover under tag 0 and sUrl under tag 1, and converts them to and from the
 * JCE tagged format. There is no nested struct, so readFrom needs no cached template. writeTo
 * omits whichever string is null, and equals, hashCode and display cover both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PromotionItem extends JceStruct implements Cloneable {

    /**
     * Both strings default to empty, so a default instance still writes both tags.
     */
    public PromotionItem() {
    	this.sCover = "";
    	this.sUrl = "";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o) {
            return false;
        }

        Class c;

        c = o.getClass();
        // Only the exact class matches; a subclass instance is never equal.
        if (PromotionItem.class == c) {
            PromotionItem obj = (PromotionItem) o;

            if (!JceUtil.equals(sCover, obj.sCover)) {
                return false;
            }
            if (!JceUtil.equals(sUrl, obj.sUrl)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the hashes of the same two fields that equals compares, in the same order.
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sCover),
                JceUtil.hashCode(sUrl),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(sCover, "sCover");
        _ds.display(sUrl, "sUrl");
    }

    public void readFrom(JceInputStream _is) {
        // Both tags are optional and must keep the numbers used in writeTo.
        this.sCover = _is.readString(0, false);
        this.sUrl = _is.readString(1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null string drops its tag. For example, new PromotionItem("a", null) writes only tag
        // 0.
        if (null != this.sCover) {
            _os.write(sCover, 0);
        }
        if (null != this.sUrl) {
            _os.write(sUrl, 1);
        }
    }

    public String className() {
        return "VZM.PromotionItem";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PromotionItem";
    }

    public String sCover;
    public String sUrl;

    /**
     * Stores both strings as given, null included.
     */
    public PromotionItem(String sCover, String sUrl) {
        this.sCover = sCover;
        this.sUrl = sUrl;
    }
}
