/*
 * Returns notification counts as a JCE struct holding a total under tag 0 and a list of AmountItem
 * entries under tag 1. readFrom decodes the list with the help of a static one-element sample list
 * built on first use. writeTo leaves the list out when it is null. equals, hashCode and display
 * all work on both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationAmountRsp extends JceStruct implements Cloneable {

    public int iAmount = 0;

    /**
     * Null by default, so a default-built response writes only iAmount.
     */
    public ArrayList<AmountItem> vAmount = null;

    public NotificationAmountRsp() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.iAmount, "iAmount");
        _os.display(this.vAmount, "vAmount");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else {
            if (NotificationAmountRsp.class != o.getClass()) {
                return false;
            } else {
                NotificationAmountRsp t = (NotificationAmountRsp) o;
                return JceUtil.equals(this.iAmount, t.iAmount) && JceUtil.equals(this.vAmount, t.vAmount);
            }
        }
    }

    public int hashCode() {
        int[] array = new int[2];
        array[0] = JceUtil.hashCode(this.iAmount);
        array[1] = JceUtil.hashCode(this.vAmount);
        return Arrays.hashCode(array);
    }

    /**
     * Shared across all instances. Its single AmountItem gives the read a concrete element type,
     * which the list's erased generic type cannot supply at run time.
     */
    static ArrayList<AmountItem> cache_vAmount = null;

    public void readFrom(JceInputStream _is) {
        this.iAmount = _is.read(this.iAmount, 0, false);
        if (null == cache_vAmount) {
            // Built only once: the null check makes later reads reuse the same sample list.
            cache_vAmount = new ArrayList<>();
            AmountItem tmp_0 = new AmountItem();
            cache_vAmount.add(tmp_0);
        }
        // Unchecked cast of the decoded list; vAmount is replaced with the read's result.
        this.vAmount = (ArrayList<AmountItem>) _is.read(cache_vAmount, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iAmount, 0);
        // Only a null list is skipped; an empty list is still passed to write under tag 1.
        if (null != this.vAmount) {
            _os.write(this.vAmount, 1);
        }
    }

    public NotificationAmountRsp(int iAmount, ArrayList<AmountItem> vAmount) {
        this.iAmount = iAmount;
        this.vAmount = vAmount;
    }

    public String className() {
        return "VZM.NotificationAmountRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.NotificationAmountRsp";
    }
}
