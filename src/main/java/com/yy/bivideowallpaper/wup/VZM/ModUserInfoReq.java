/*
 * Bundles a UserId, a UserBase, an integer mode and an SMS code string into a JCE struct at tags 0
 * to 3. writeTo skips the three reference fields when they are null and always writes eMod.
 * readFrom builds static template objects for the two nested structs on first use, then decodes
 * all four tags in order as optional. equals, hashCode and display cover all four fields in tag
 * order, so a change to one of them needs matching changes in the others.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModUserInfoReq extends JceStruct implements Cloneable {
    static int cache_eMod;
    /**
     * cache_tBase and cache_tId are static; they are created on the first readFrom and shared by
     * every instance of this class.
     */
    static UserBase cache_tBase;
    static UserId cache_tId;
    public int eMod = 0;
    public UserBase tBase = null;
    public UserId tId = null;
    public String sSMSCode = "";

    public void writeTo(JceOutputStream jceOutputStream) {
        // Each nested struct is written only when present; with tId null and tBase set, the stream
        // starts at tag 1.
        if (this.tId != null) {
            jceOutputStream.write(this.tId, 0);
        }
        if (this.tBase != null) {
            jceOutputStream.write(this.tBase, 1);
        }
        jceOutputStream.write(this.eMod, 2);
        // sSMSCode gets the same null skip as the nested structs, while eMod above has none
        // because it is an int.
        if (this.sSMSCode != null) {
            jceOutputStream.write(this.sSMSCode, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Each template is created just before its own read, so tags 0 and 1 are each decoded
        // against their own type.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        if (cache_tBase == null) {
            cache_tBase = new UserBase();
        }
        this.tBase = (UserBase) jceInputStream.read(cache_tBase, 1, false);
        // eMod keeps its current value if tag 2 is absent.
        this.eMod = jceInputStream.read(this.eMod, 2, false);
        // Read last, matching its place as the highest tag.
        this.sSMSCode = jceInputStream.readString(3, false);
    }

    public Object clone() {
        try {
            return (ModUserInfoReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int hashCode() {
        // Four per-field hashes in tag order feed Arrays.hashCode, the same fields that equals
        // compares.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tBase), JceUtil.hashCode(this.eMod), JceUtil.hashCode(this.sSMSCode)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModUserInfoReq.class != obj.getClass()) {
            return false;
        }
        ModUserInfoReq modUserInfoReq = (ModUserInfoReq) obj;
        if (JceUtil.equals(this.tId, modUserInfoReq.tId) && JceUtil.equals(this.tBase, modUserInfoReq.tBase) && JceUtil.equals(this.eMod, modUserInfoReq.eMod) && JceUtil.equals(this.sSMSCode, modUserInfoReq.sSMSCode)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModUserInfoReq";
    }

    public String className() {
        return "VZM.ModUserInfoReq";
    }

    /**
     * Arguments follow tag order; any reference argument may be null, and writeTo then leaves it
     * out.
     */
    public ModUserInfoReq(UserId userId, UserBase userBase, int eMod, String sSMSCode) {
        this.tId = userId;
        this.tBase = userBase;
        this.eMod = eMod;
        this.sSMSCode = sSMSCode;
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display((JceStruct) this.tId, "tId");
        jceDisplayer.display((JceStruct) this.tBase, "tBase");
        jceDisplayer.display(this.eMod, "eMod");
        jceDisplayer.display(this.sSMSCode, "sSMSCode");
    }

    public ModUserInfoReq() {
    }
}
