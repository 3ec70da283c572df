/*
 * Packs a UserId struct, a uid and an operation type into a JCE struct at tags 0, 1 and 2. writeTo
 * drops tId when it is null but always writes the two primitives. readFrom decodes tId through a
 * lazily built static UserId shared by every instance, then reads the primitives with their
 * current values as fallbacks. equals and hashCode include the nested tId alongside the
 * primitives.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModRelationReq extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom and reused by every later decode of this class; in this class
     * it is used only as the object passed to the stream read for tag 0.
     */
    static UserId cache_tId;
    public int iOpType = 0;
    public long lUid = 0;
    public UserId tId = null;

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.tId != null) {
            jceOutputStream.write(this.tId, 0);
        }
        jceOutputStream.write(this.lUid, 1);
        jceOutputStream.write(this.iOpType, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Built lazily, so no UserId is created until a ModRelationReq is actually decoded.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The stream read hands back a JceStruct, which is cast back to UserId before it is
        // stored.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.lUid = jceInputStream.read(this.lUid, 1, false);
        this.iOpType = jceInputStream.read(this.iOpType, 2, false);
    }

    public Object clone() {
        try {
            return (ModRelationReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.iOpType)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModRelationReq.class != obj.getClass()) {
            return false;
        }
        ModRelationReq modRelationReq = (ModRelationReq) obj;
        if (JceUtil.equals(this.tId, modRelationReq.tId) && JceUtil.equals(this.lUid, modRelationReq.lUid) && JceUtil.equals(this.iOpType, modRelationReq.iOpType)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModRelationReq";
    }

    public String className() {
        return "VZM.ModRelationReq";
    }

    /**
     * userId may be null, in which case writeTo leaves out tag 0.
     */
    public ModRelationReq(UserId userId, long lUid, int iOpType) {
        this.tId = userId;
        this.lUid = lUid;
        this.iOpType = iOpType;
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        // The cast selects the JceStruct overload of display, so the nested UserId is printed as a
        // struct.
        jceDisplayer.display((JceStruct) this.tId, "tId");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.iOpType, "iOpType");
    }

    public ModRelationReq() {
    }
}
