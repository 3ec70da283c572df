/*
 * Jce struct with no fields: readFrom and writeTo move no data, display prints nothing, and every
 * instance equals every other instance of the same class.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * The launch response carries no fields; only the result code matters.
 */
public class LaunchRsp extends JceStruct implements Cloneable {

    public LaunchRsp() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder _os, int _level) {
        // The displayer is created but given no fields.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (LaunchRsp.class != o.getClass()) {
            return false;
        } else {
            // With no fields to compare, a matching class is enough.
            return true;
        }
    }

    public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so all instances share hash 1, consistent with
        // equals.
        int[] _hs = new int[]{};
        return Arrays.hashCode(_hs);
    }

    /**
     * Nothing is read here.
     */
    public void readFrom(JceInputStream _is) {
    }

    public void writeTo(JceOutputStream _os) {
    }

    public String className() {
        return "VZM.LaunchRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.LaunchRsp";
    }
}
