/*
 * Holds a UserId under tag 0, an int iPlatform under tag 1 and a String sDeviceToken under tag 2,
 * and converts them to and from the JCE tagged format. writeTo skips null references but always
 * writes iPlatform. readFrom reads the same tags and decodes the UserId through the static
 * cache_tId template, which is built on the first read and shared by all instances. equals,
 * hashCode and display cover the three fields in one order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PushBindReq extends JceStruct implements Cloneable {

    /**
     * tId starts null and sDeviceToken empty, so a default instance writes tags 1 and 2 but not
     * tag 0.
     */
    public PushBindReq() {
    	this.tId = null;
    	this.iPlatform = 0;
    	this.sDeviceToken = "";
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
        // Requires the exact class, so a subclass instance is never equal.
        if (PushBindReq.class == c) {
            PushBindReq obj = (PushBindReq) o;

            if (!JceUtil.equals(tId, obj.tId)) {
                return false;
            }
            if (!JceUtil.equals(iPlatform, obj.iPlatform)) {
                return false;
            }
            if (!JceUtil.equals(sDeviceToken, obj.sDeviceToken)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(iPlatform),
                JceUtil.hashCode(sDeviceToken),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(tId, "tId");
        _ds.display(iPlatform, "iPlatform");
        _ds.display(sDeviceToken, "sDeviceToken");
    }

    public void readFrom(JceInputStream _is) {
        // Lazily creates the shared UserId template that tells the stream which type tag 0 holds.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // iPlatform passes its current value, which is kept when tag 1 is absent.
        this.iPlatform = _is.read(this.iPlatform, 1, false);
        this.sDeviceToken = _is.readString(2, false);
    }

    public void writeTo(JceOutputStream _os) {
        // Reference fields are written only when non-null. new PushBindReq(null, 1, null) writes
        // just tag 1.
        if (null != this.tId) {
            _os.write(tId, 0);
        }
        _os.write(this.iPlatform, 1);
        if (null != this.sDeviceToken) {
            _os.write(sDeviceToken, 2);
        }
    }

    public String className() {
        return "VZM.PushBindReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PushBindReq";
    }

    public UserId tId;
    public int iPlatform;
    public String sDeviceToken;

    /**
     * Stores the arguments as given, nulls included, so writeTo decides per field whether to emit
     * it.
     */
    public PushBindReq(UserId tId, int iPlatform, String sDeviceToken) {
        this.tId = tId;
        this.iPlatform = iPlatform;
        this.sDeviceToken = sDeviceToken;
    }

    /**
     * Static template shared by every instance and used only for decoding.
     */
    static UserId cache_tId;

}
