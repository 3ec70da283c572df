/*
 * Pairs a source code with an amount as a JCE struct of two ints, with iSrc at tag 0 and iAmount
 * at tag 1. Both fields are always written, and readFrom passes each field's current value into
 * the read.
 */
package com.yy.bivideowallpaper.wup.VZM;

import java.util.Arrays;

public class AmountItem extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public  int iSrc = 0;
    public  int iAmount = 0;

    public AmountItem() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return (Object) o;
    }

    public void display(StringBuilder sb, int level) {
        com.duowan.taf.jce.JceDisplayer _os = new com.duowan.taf.jce.JceDisplayer(sb, level);
        _os.display(this.iSrc, "iSrc");
        _os.display(this.iAmount, "iAmount");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        Class c = o.getClass();
        // Requires an exact class match, so an AmountItem subclass never compares equal.
        if (AmountItem.class != c) {
            return false;
        }
        AmountItem amountItem = (AmountItem) o;
        // Two items with, say, iSrc 1 and iAmount 100 are equal whatever their identity; both
        // fields must match.
        if (!com.duowan.taf.jce.JceUtil.equals(this.iSrc, amountItem.iSrc) || !com.duowan.taf.jce.JceUtil.equals(this.iAmount, amountItem.iAmount)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the two field hashes in the order equals uses, which keeps hashing and equality
        // consistent.
        return Arrays.hashCode(new int[]{com.duowan.taf.jce.JceUtil.hashCode(this.iSrc), com.duowan.taf.jce.JceUtil.hashCode(this.iAmount)});
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        this.iSrc = _is.read(this.iSrc, 0, false);
        this.iAmount = _is.read(this.iAmount, 1, false);
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        _os.write(this.iSrc, 0);
        _os.write(this.iAmount, 1);
    }

    /**
     * Performs no validation: any int, including a negative one, is stored as given.
     */
    public AmountItem(int iSrc, int iAmount) {
        this.iSrc = iSrc;
        this.iAmount = iAmount;
    }

    public String className() {
        return "VZM.AmountItem";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AmountItem";
    }
}
