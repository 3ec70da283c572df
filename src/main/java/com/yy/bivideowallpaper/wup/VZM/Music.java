/*
 * Describes one music track: id, name, singer, picture and audio URLs, duration, size, type, an
 * MD5 string and a long id, exchanged in JCE tag format. writeTo and readFrom walk the fields in
 * the same order with tags 0 through 9, which follow the constructor's parameter order rather than
 * the alphabetical field declarations. Strings are written only when non-null, while numeric
 * fields are always written. equals and hashCode cover all ten fields, and MusicListRsp carries
 * these in its vMusic list.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Music extends JceStruct implements Cloneable {
    public int iDuration = 0;
    public int iId = 0;
    public int iSize = 0;
    public int iType = 0;
    /**
     * A long rather than an int, encoded under tag 9 as the last field.
     */
    public long lNewId = 0;
    public String sMD5 = "";
    public String sMusicUrl = "";
    public String sName = "";
    public String sPicUrl = "";
    public String sSinger = "";

    public Music() {
    }

    public Music(int iId, String sName, String sSinger, String sPicUrl, String sMusicUrl, int iDuration, int iSize, int iType, String sMD5, long lNewId) {
        this.iId = iId;
        this.sName = sName;
        this.sSinger = sSinger;
        this.sPicUrl = sPicUrl;
        this.sMusicUrl = sMusicUrl;
        this.iDuration = iDuration;
        this.iSize = iSize;
        this.iType = iType;
        this.sMD5 = sMD5;
        this.lNewId = lNewId;
    }

    /**
     * Delegates to super.clone(). String fields are shared with the copy, and null comes back if
     * cloning is refused.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.Music";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iId, "iId");
        jceDisplayer.display(this.sName, "sName");
        jceDisplayer.display(this.sSinger, "sSinger");
        jceDisplayer.display(this.sPicUrl, "sPicUrl");
        jceDisplayer.display(this.sMusicUrl, "sMusicUrl");
        jceDisplayer.display(this.iDuration, "iDuration");
        jceDisplayer.display(this.iSize, "iSize");
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.sMD5, "sMD5");
        jceDisplayer.display(this.lNewId, "lNewId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Music.class != obj.getClass()) {
            return false;
        }
        Music music = (Music) obj;
        // Short-circuits on the first differing field, comparing in tag order from iId to lNewId.
        return JceUtil.equals(this.iId, music.iId) && JceUtil.equals(this.sName, music.sName) && JceUtil.equals(this.sSinger, music.sSinger) && JceUtil.equals(this.sPicUrl, music.sPicUrl) && JceUtil.equals(this.sMusicUrl, music.sMusicUrl) && JceUtil.equals(this.iDuration, music.iDuration) && JceUtil.equals(this.iSize, music.iSize) && JceUtil.equals(this.iType, music.iType) && JceUtil.equals(this.sMD5, music.sMD5) && JceUtil.equals(this.lNewId, music.lNewId);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.Music";
    }

    @Override
    public int hashCode() {
        // The field hashes feed Arrays.hashCode in tag order, so reordering the array changes
        // every hash even though equals would not care.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iId), JceUtil.hashCode(this.sName), JceUtil.hashCode(this.sSinger), JceUtil.hashCode(this.sPicUrl), JceUtil.hashCode(this.sMusicUrl), JceUtil.hashCode(this.iDuration), JceUtil.hashCode(this.iSize), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.sMD5), JceUtil.hashCode(this.lNewId)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Numeric reads pass the current field value along with the tag, whereas string reads pass
        // none, so a string's "" default is not offered to the reader as a fallback.
        this.iId = jceInputStream.read(this.iId, 0, false);
        this.sName = jceInputStream.readString(1, false);
        this.sSinger = jceInputStream.readString(2, false);
        this.sPicUrl = jceInputStream.readString(3, false);
        this.sMusicUrl = jceInputStream.readString(4, false);
        this.iDuration = jceInputStream.read(this.iDuration, 5, false);
        this.iSize = jceInputStream.read(this.iSize, 6, false);
        this.iType = jceInputStream.read(this.iType, 7, false);
        this.sMD5 = jceInputStream.readString(8, false);
        this.lNewId = jceInputStream.read(this.lNewId, 9, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // The tag order here must match readFrom exactly. Changing a tag on only one side makes
        // the peer read a value into the wrong field.
        jceOutputStream.write(this.iId, 0);
        // A null string is omitted, leaving its tag absent. The same pattern repeats for tags 2,
        // 3, 4 and 8.
        String name = this.sName;
        if (name != null) {
            jceOutputStream.write(name, 1);
        }
        String singer = this.sSinger;
        if (singer != null) {
            jceOutputStream.write(singer, 2);
        }
        String picUrl = this.sPicUrl;
        if (picUrl != null) {
            jceOutputStream.write(picUrl, 3);
        }
        String musicUrl = this.sMusicUrl;
        if (musicUrl != null) {
            jceOutputStream.write(musicUrl, 4);
        }
        jceOutputStream.write(this.iDuration, 5);
        jceOutputStream.write(this.iSize, 6);
        jceOutputStream.write(this.iType, 7);
        String md5 = this.sMD5;
        if (md5 != null) {
            jceOutputStream.write(md5, 8);
        }
        jceOutputStream.write(this.lNewId, 9);
    }
}
