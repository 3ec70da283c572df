/*
 * Request struct holding only a UserId. It is written as JCE tag 0 when non-null and read back
 * through a lazily created static cache_tId. That object is shared by all instances, and the
 * stream uses it as the template for the nested struct.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public class MusicMenuReq extends JceStruct implements Cloneable {
    static UserId cache_tId;
    public UserId tId = null;

    public MusicMenuReq() {
    }

    public MusicMenuReq(UserId tId) {
        this.tId = tId;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MusicMenuReq";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.tId, "tId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MusicMenuReq.class != obj.getClass()) {
            return false;
        }
        return JceUtil.equals(this.tId, ((MusicMenuReq) obj).tId);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MusicMenuReq";
    }

    @Override
    public int hashCode() {
        // Gives the same value Arrays.hashCode would for one element, 31+h, so a UserId hash of 10
        // yields 41.
        return JceUtil.hashCode(this.tId) + 31;
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Tag 0 is optional, so input without it does not fail the read.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // When tId is null nothing is written, and the encoded request carries no fields at all.
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
    }
}
