/*
 * Holds a String and a list of strings as a JCE struct under tags 0 and 1. Both fields are
 * references and writeTo skips either one when it is null, so an encoded message may carry neither
 * tag. readFrom reads the same tags back, each as optional.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareParseSwitchRsp extends JceStruct implements Cloneable{
    public String sMsg = "";
    public ArrayList<String> vDomain = null;

    public ShareParseSwitchRsp() {
    }

    public ShareParseSwitchRsp(String sMsg, ArrayList<String> vDomain) {
        this.sMsg = sMsg;
        this.vDomain = vDomain;
    }

    public String className() {
        return "VZM.ShareParseSwitchRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ShareParseSwitchRsp";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        if (null != vDomain) {
            _os.write(vDomain, 1);
        }
    }

    /**
     * Template list for decoding tag 1, shared by all instances since it is static.
     */
    static ArrayList<String> cache_vDomain;

    @Override
    public void readFrom(JceInputStream _is) {
        sMsg = _is.readString(0, false);
        if (null == cache_vDomain) {
            cache_vDomain = new ArrayList<String>();
            // The one sample element matters for its type, not its value: with generics erased at
            // run time, it is how the reader learns that the list holds strings.
            cache_vDomain.add("");
        }
        // Optional read, so a response without tag 1 still decodes.
        vDomain = (ArrayList<String>)_is.read(cache_vDomain, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(vDomain, "vDomain");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o || ShareParseSwitchRsp.class != o.getClass()) {
            return false;
        }

        ShareParseSwitchRsp t = (ShareParseSwitchRsp) o;
        return (
                JceUtil.equals(this.sMsg, t.sMsg) &&
                JceUtil.equals(this.vDomain, t.vDomain));
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same two fields equals compares, so equal responses hash alike.
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vDomain) });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {}
        return o;
    }
}
