/*
 * Request message carrying a UserId at tag 0 and a phone string at tag 1, with matching tag-based
 * read and write and value equality over both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MobileSMSReq extends JceStruct implements Cloneable {
    /**
     * Static UserId prototype for decoding tag 0. It is created on the first readFrom and shared
     * by every instance of this class.
     */
    static UserId cacheTId;
    public UserId tId = null;
    public String sPhone = "";

    public MobileSMSReq() {
    }

    /**
     * Arguments are stored as given; a null sPhone is allowed and makes writeTo omit tag 1.
     */
    public MobileSMSReq(UserId tId, String sPhone) {
        this.tId = tId;
        this.sPhone = sPhone;
    }

    public String className() {
        return "VZM.MobileSMSReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MobileSMSReq";
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.sPhone, "sPhone");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                // Uses an exact class comparison, so subclass instances never compare equal to a
                // MobileSMSReq.
                if(MobileSMSReq.class == _cl) {
                    MobileSMSReq _o = (MobileSMSReq)o;
                    return JceUtil.equals(this.tId, _o.tId) && JceUtil.equals(this.sPhone, _o.sPhone);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sPhone)});
    }

    public void readFrom(JceInputStream _is) {
        if(cacheTId == null) {
            cacheTId = new UserId();
        }

        this.tId = (UserId)_is.read(cacheTId, 0, false);
        // Tag 1 is optional on read, so a message from a sender that skipped a null phone still
        // decodes.
        this.sPhone = _is.readString(1, false);
    }

    public void writeTo(JceOutputStream _os) {
        if(null != this.tId) {
            _os.write(this.tId, 0);
        }

        if(null != this.sPhone) {
            _os.write(this.sPhone, 1);
        }

    }
}
