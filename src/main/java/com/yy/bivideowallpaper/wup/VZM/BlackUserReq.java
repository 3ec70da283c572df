/*
 * Seven request fields are encoded as a JCE struct under tags 0 through 6 in declaration order:
 * one UserId, one long, three ints and two strings. writeTo emits them in tag order and readFrom
 * reads each back by the same tag. A static UserId template is created on the first readFrom and
 * shared by every instance; it lets the stream decode the nested struct at tag 0. equals, hashCode
 * and display all walk the same seven fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class BlackUserReq extends JceStruct implements Cloneable {

    /**
     * Template for decoding tag 0, shared by all instances and left null until the first readFrom
     * call.
     */
    static UserId cache_tId;

    public UserId tId;

    public long lUid;

    public int iBlackLevel;

    public String sReason;

    public int iDurationTime;

    public int iExpire;

    public String sGuid;

    public BlackUserReq() {
        // tId starts null, so a default-built request writes no tag 0 until one is set.
        this.tId = null;
        this.lUid = 0L;
        this.iBlackLevel = 0;
        this.sReason = "";
        this.iDurationTime = 0;
        this.iExpire = 0;
        this.sGuid = "";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Object fields are written only when non-null, so a null tId, sReason or sGuid leaves its
        // tag out of the output. The four numeric fields are always written.
        if (this.tId != null) {
            jceOutputStream.write(this.tId, 0);
        }
        jceOutputStream.write(this.lUid, 1);
        jceOutputStream.write(this.iBlackLevel, 2);
        if (this.sReason != null) {
            jceOutputStream.write(this.sReason, 3);
        }
        jceOutputStream.write(this.iDurationTime, 4);
        jceOutputStream.write(this.iExpire, 5);
        if (this.sGuid != null) {
            jceOutputStream.write(this.sGuid, 6);
        }
    }

    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.iBlackLevel, "iBlackLevel");
        jceDisplayer.display(this.sReason, "sReason");
        jceDisplayer.display(this.iDurationTime, "iDurationTime");
        jceDisplayer.display(this.iExpire, "iExpire");
        jceDisplayer.display(this.sGuid, "sGuid");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires the exact class, so a subclass instance never compares equal.
        if (BlackUserReq.class != object.getClass()) {
            return false;
        }
        BlackUserReq blackUserReq = (BlackUserReq) object;
        if (!JceUtil.equals(this.tId, blackUserReq.tId)) {
            return false;
        }
        if (!JceUtil.equals(this.lUid, blackUserReq.lUid)) {
            return false;
        }
        if (!JceUtil.equals(this.iBlackLevel, blackUserReq.iBlackLevel)) {
            return false;
        }
        if (!JceUtil.equals(this.sReason, blackUserReq.sReason)) {
            return false;
        }
        if (!JceUtil.equals(this.iDurationTime, blackUserReq.iDurationTime)) {
            return false;
        }
        if (!JceUtil.equals(this.iExpire, blackUserReq.iExpire)) {
            return false;
        }
        if (!JceUtil.equals(this.sGuid, blackUserReq.sGuid)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the per-field hashes of the same seven fields that equals compares, so equal
        // requests hash alike.
        int[] hashes = new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.iBlackLevel), JceUtil.hashCode(this.sReason), JceUtil.hashCode(this.iDurationTime), JceUtil.hashCode(this.iExpire), JceUtil.hashCode(this.sGuid)};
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
        return "VZM.BlackUserReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.BlackUserReq";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The template is created only once, on the first decode. Every later readFrom on any
        // instance reuses the same static object.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.lUid = jceInputStream.read(this.lUid, 1, false);
        this.iBlackLevel = jceInputStream.read(this.iBlackLevel, 2, false);
        // Strings are read without the current value as a fallback, unlike the numeric fields read
        // around them.
        this.sReason = jceInputStream.readString(3, false);
        this.iDurationTime = jceInputStream.read(this.iDurationTime, 4, false);
        this.iExpire = jceInputStream.read(this.iExpire, 5, false);
        this.sGuid = jceInputStream.readString(6, false);
    }

    /**
     * Arguments are stored as given with no null checks, so a null string or tId passed here is
     * then omitted by writeTo.
     */
    public BlackUserReq(UserId tId, long lUid, int iBlackLevel, String sReason, int iDurationTime, int iExpire, String sGuid) {
        this.tId = null;
        this.lUid = 0L;
        this.iBlackLevel = 0;
        this.sReason = "";
        this.iDurationTime = 0;
        this.iExpire = 0;
        this.sGuid = "";
        this.tId = tId;
        this.lUid = lUid;
        this.iBlackLevel = iBlackLevel;
        this.sReason = sReason;
        this.iDurationTime = iDurationTime;
        this.iExpire = iExpire;
        this.sGuid = sGuid;
    }
}
