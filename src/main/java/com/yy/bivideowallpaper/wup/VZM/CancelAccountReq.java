/*
 * Three fields are encoded as a JCE struct: a UserId at tag 0, an int iLogin at tag 1 and a string
 * sID at tag 2. writeTo and readFrom use the same tag numbers. readFrom relies on a static UserId
 * template that is built the first time it runs. equals, hashCode and display cover the same three
 * fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class CancelAccountReq extends JceStruct implements Cloneable {

    /**
     * Shared by every instance as the decoding template for tag 0; it stays null until readFrom
     * first runs.
     */
    static UserId cache_tId;

    public UserId tId;

    public int iLogin;

    public String sID;

    public CancelAccountReq() {
        this.tId = null;
        this.iLogin = 0;
        this.sID = "";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null tId or sID leaves its tag out of the output, while iLogin is always written.
        if (this.tId != null) {
            jceOutputStream.write(this.tId, 0);
        }
        jceOutputStream.write(this.iLogin, 1);
        if (this.sID != null) {
            jceOutputStream.write(this.sID, 2);
        }
    }

    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.iLogin, "iLogin");
        jceDisplayer.display(this.sID, "sID");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires the exact class, so a subclass instance never compares equal.
        if (CancelAccountReq.class != object.getClass()) {
            return false;
        }
        CancelAccountReq cancelAccountReq = (CancelAccountReq) object;
        if (!JceUtil.equals(this.tId, cancelAccountReq.tId)) {
            return false;
        }
        if (!JceUtil.equals(this.iLogin, cancelAccountReq.iLogin)) {
            return false;
        }
        if (!JceUtil.equals(this.sID, cancelAccountReq.sID)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iLogin), JceUtil.hashCode(this.sID)};
        return Arrays.hashCode(hashes);
    }

    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
        }
        return object;
    }

    public String className() {
        return "VZM.CancelAccountReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.CancelAccountReq";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The template is built only on the first call, and every later readFrom reuses this same
        // static instance.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.iLogin = jceInputStream.read(this.iLogin, 1, false);
        // No fallback value is passed here, unlike the numeric read of iLogin just above.
        this.sID = jceInputStream.readString(2, false);
    }

    /**
     * Arguments are stored as given with no null checks, so a null tId or sID drops that tag on
     * write.
     */
    public CancelAccountReq(UserId tId, int iLogin, String sID) {
        this.tId = null;
        this.iLogin = 0;
        this.sID = "";
        this.tId = tId;
        this.iLogin = iLogin;
        this.sID = sID;
    }
}
