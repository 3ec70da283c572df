/*
 * Encodes five values as a JCE struct: iOperType at tag 0, a nested Music at tag 1, then
 * iSortIndex, iState and lCountry at tags 2 to 4. readFrom walks the tags in the same order
 * writeTo emits them, using a lazily made static Music template for tag 1. The Music is left out
 * of the output when it is null, while all four numbers are always written. equals, hashCode and
 * display span all five fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicInfoReq extends JceStruct implements Cloneable {
    /**
     * Template that tells the stream to decode tag 1 as a Music. It is created on the first
     * readFrom and shared by all instances.
     */
    static Music cache_tMusic;
    public int iOperType = 0;
    public Music tMusic = null;
    public int iSortIndex = 0;
    public int iState = 0;
    public long lCountry = 0;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iOperType, "iOperType");
        jceDisplayer.display(this.tMusic, "tMusic");
        jceDisplayer.display(this.iSortIndex, "iSortIndex");
        jceDisplayer.display(this.iState, "iState");
        jceDisplayer.display(this.lCountry, "lCountry");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModMusicInfoReq.class != obj.getClass()) {
            return false;
        }
        ModMusicInfoReq modMusicInfoReq = (ModMusicInfoReq) obj;
        // Compares field by field with JceUtil, stopping at the first mismatch.
        return JceUtil.equals(this.iOperType, modMusicInfoReq.iOperType) && JceUtil.equals(this.tMusic, modMusicInfoReq.tMusic) && JceUtil.equals(this.iSortIndex, modMusicInfoReq.iSortIndex) && JceUtil.equals(this.iState, modMusicInfoReq.iState) && JceUtil.equals(this.lCountry, modMusicInfoReq.lCountry);
    }

    public int hashCode() {
        // lCountry is a long, but its JceUtil hash fits into the int array like the others.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iOperType), JceUtil.hashCode(this.tMusic), JceUtil.hashCode(this.iSortIndex), JceUtil.hashCode(this.iState), JceUtil.hashCode(this.lCountry)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Each numeric read passes the field's current value as the default, which applies when
        // its optional tag is absent.
        this.iOperType = jceInputStream.read(this.iOperType, 0, false);
        if (cache_tMusic == null) {
            cache_tMusic = new Music();
        }
        // Decodes tag 1 as a Music, guided by the template above.
        this.tMusic = (Music) jceInputStream.read(cache_tMusic, 1, false);
        this.iSortIndex = jceInputStream.read(this.iSortIndex, 2, false);
        this.iState = jceInputStream.read(this.iState, 3, false);
        this.lCountry = jceInputStream.read(this.lCountry, 4, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iOperType, 0);
        // Only tMusic can be null; when it is, the stream goes from tag 0 straight to tag 2.
        Music music = this.tMusic;
        if (music != null) {
            jceOutputStream.write(music, 1);
        }
        jceOutputStream.write(this.iSortIndex, 2);
        jceOutputStream.write(this.iState, 3);
        jceOutputStream.write(this.lCountry, 4);
    }

    /**
     * The Music is stored by reference, not copied.
     */
    public ModMusicInfoReq(int iOperType, Music music, int iSortIndex, int iState, long lCountry) {
        this.iOperType = iOperType;
        this.tMusic = music;
        this.iSortIndex = iSortIndex;
        this.iState = iState;
        this.lCountry = lCountry;
    }

    public ModMusicInfoReq() {
    }

    public String className() {
        return "VZM.ModMusicInfoReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModMusicInfoReq";
    }
}
