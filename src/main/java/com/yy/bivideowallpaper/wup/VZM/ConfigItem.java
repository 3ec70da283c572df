/*
 * Pairs two ints, iType and iSwitch, as a JCE struct written and read at tags 0 and 1. Both are
 * primitives, so writeTo always emits both tags and readFrom keeps the current value for any tag
 * the stream lacks. equals and hashCode compare and hash the same two fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ConfigItem extends JceStruct implements Cloneable {

    public int iType = 0;

    public int iSwitch = 0;

    public ConfigItem() {
    }

    public Object clone(){
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {
        }
        return o;
    }


    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.iType, "iType");
        displayer.display(this.iSwitch, "iSwitch");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match; subclasses are never equal to a ConfigItem.
        if (ConfigItem.class != other.getClass()) {
            return false;
        }
        ConfigItem item = (ConfigItem)other;
        if (!JceUtil.equals(this.iType, item.iType)) {
            return false;
        }
        if (!JceUtil.equals(this.iSwitch, item.iSwitch)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[2];
        hashes[0] = JceUtil.hashCode(this.iType);
        hashes[1] = JceUtil.hashCode(this.iSwitch);
        // Combines the two field hashes in equals order, so items equal by iType and iSwitch hash
        // alike.
        return Arrays.hashCode(hashes);
    }

    public void readFrom(JceInputStream stream) {
        // Round trip: ConfigItem(3, 1) written and then read into a fresh item gives iType 3 and
        // iSwitch 1, equal to the original.
        this.iType = stream.read(this.iType, 0, false);
        this.iSwitch = stream.read(this.iSwitch, 1, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.iType, 0);
        stream.write(this.iSwitch, 1);
    }

    public ConfigItem(int iType, int iSwitch) {
        this.iType = iType;
        this.iSwitch = iSwitch;
    }

    public String className() {
        return "VZM.ConfigItem";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ConfigItem";
    }

}
