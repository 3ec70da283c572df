/*
 * Response holding a message string, a list of Music entries and a long id, carried as JCE tags 0,
 * 1 and 2. readFrom lazily builds a shared static one-element list whose empty Music tells the
 * stream what element type to decode, then reads the tags in the same order that writeTo writes
 * them. writeTo omits the message and the list when they are null and always writes lNextBeginId.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicListRsp extends JceStruct implements Cloneable {
    /**
     * A prototype list shared by all instances. It is created on the first readFrom, and this
     * class does not modify it afterwards.
     */
    static ArrayList<Music> cache_vMusic;
    public long lNextBeginId = 0;
    public String sMsg = "";
    public ArrayList<Music> vMusic = null;

    public MusicListRsp() {
    }

    public MusicListRsp(String sMsg, ArrayList<Music> vMusic, long lNextBeginId) {
        this.sMsg = sMsg;
        this.vMusic = vMusic;
        this.lNextBeginId = lNextBeginId;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MusicListRsp";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.vMusic, "vMusic");
        jceDisplayer.display(this.lNextBeginId, "lNextBeginId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MusicListRsp.class != obj.getClass()) {
            return false;
        }
        MusicListRsp musicListRsp = (MusicListRsp) obj;
        return JceUtil.equals(this.sMsg, musicListRsp.sMsg) && JceUtil.equals(this.vMusic, musicListRsp.vMusic) && JceUtil.equals(this.lNextBeginId, musicListRsp.lNextBeginId);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MusicListRsp";
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over three field hashes in tag order, so hashes 0, 0 and 1 give
        // 31*31*31+1 = 29792.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMusic), JceUtil.hashCode(this.lNextBeginId)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The string is read before the list so that the tag order 0, 1, 2 matches writeTo.
        this.sMsg = jceInputStream.readString(0, false);
        if (cache_vMusic == null) {
            cache_vMusic = new ArrayList<>();
            cache_vMusic.add(new Music());
        }
        this.vMusic = (ArrayList) jceInputStream.read(cache_vMusic, 1, false);
        this.lNextBeginId = jceInputStream.read(this.lNextBeginId, 2, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
        ArrayList<Music> arrayList = this.vMusic;
        if (arrayList != null) {
            jceOutputStream.write(arrayList, 1);
        }
        jceOutputStream.write(this.lNextBeginId, 2);
    }
}
