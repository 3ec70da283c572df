/*
 * Request for a list of music, carrying a UserId, an integer type and a long starting id as JCE
 * tags 0, 1 and 2. The static cache_tId is created lazily on the first readFrom and shared by all
 * instances as the template for decoding the nested UserId. writeTo drops tId when it is null but
 * always writes the two numbers.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicListReq extends JceStruct implements Cloneable {
    static UserId cache_tId;
    /**
     * Encoded as a long under tag 2, after iType, even though it is declared first.
     */
    public long lBeginId = 0;
    public int iType = 0;
    public UserId tId = null;

    public MusicListReq() {
    }

    /**
     * The argument order matches the tag order: tId 0, iType 1, lBeginId 2.
     */
    public MusicListReq(UserId tId, int iType, long lBeginId) {
        this.tId = tId;
        this.iType = iType;
        this.lBeginId = lBeginId;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MusicListReq";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.lBeginId, "lBeginId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MusicListReq.class != obj.getClass()) {
            return false;
        }
        MusicListReq musicListReq = (MusicListReq) obj;
        return JceUtil.equals(this.tId, musicListReq.tId) && JceUtil.equals(this.iType, musicListReq.iType) && JceUtil.equals(this.lBeginId, musicListReq.lBeginId);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MusicListReq";
    }

    @Override
    public int hashCode() {
        // Hashes in tag order through Arrays.hashCode, giving 31*(31*(31+h0)+h1)+h2. For field
        // hashes 1, 2 and 3 that is 31*(31*32+2)+3 = 30817.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lBeginId)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Tag 0 is optional, so a request without it still decodes. The reader is handed the
        // shared cache object so it knows the struct type.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.iType = jceInputStream.read(this.iType, 1, false);
        this.lBeginId = jceInputStream.read(this.lBeginId, 2, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        jceOutputStream.write(this.iType, 1);
        jceOutputStream.write(this.lBeginId, 2);
    }
}
