/*
 * Request struct carrying a UserId and an integer code, encoded in JCE tag format as tId under tag
 * 0 and iFrom under tag 1. The shared static cache_tId is created on the first readFrom call and
 * handed to the stream as the template for decoding the nested UserId. Later reads reuse it
 * instead of building a new one each time.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomentMenuReq extends JceStruct implements Cloneable {
    /**
     * Shared by every instance of this class, and stays null until the first readFrom.
     */
    static UserId cache_tId;
    public int iFrom = 0;
    public UserId tId = null;

    public MomentMenuReq() {
    }

    public MomentMenuReq(UserId tId, int iFrom) {
        this.tId = tId;
        this.iFrom = iFrom;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MomentMenuReq";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.iFrom, "iFrom");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MomentMenuReq.class != obj.getClass()) {
            return false;
        }
        MomentMenuReq momentMenuReq = (MomentMenuReq) obj;
        return JceUtil.equals(this.tId, momentMenuReq.tId) && JceUtil.equals(this.iFrom, momentMenuReq.iFrom);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MomentMenuReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iFrom)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The false flag marks tag 0 as optional. The cache object is passed so the reader knows
        // which struct type to decode, and the decoded UserId becomes tId.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.iFrom = jceInputStream.read(this.iFrom, 1, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // A null tId is left out of the output rather than written, so tag 0 is absent on the
        // wire. iFrom is always written.
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        jceOutputStream.write(this.iFrom, 1);
    }
}
