/*
 * Returns a message string at tag 0 and an optional UserBase struct at tag 1 as a JCE struct.
 * writeTo writes each field only when it is non-null. readFrom reads the string, then decodes tag
 * 1 through a static UserBase template that is created on the first call and shared by all
 * instances. equals and hashCode compare both fields, and display prints the string followed by
 * the nested struct.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModUserInfoRsp extends JceStruct implements Cloneable {
    /**
     * Lazily created in readFrom and not assigned anywhere else in this class.
     */
    static UserBase cache_tBase;
    public String sMsg = "";
    public UserBase tBase = null;

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 0);
        }
        // When tBase is null, the output holds at most tag 0, so a reader gets no user data.
        if (this.tBase != null) {
            jceOutputStream.write(this.tBase, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // The template is created before the read that needs it, and whatever the stream returns
        // is stored in tBase.
        if (cache_tBase == null) {
            cache_tBase = new UserBase();
        }
        this.tBase = (UserBase) jceInputStream.read(cache_tBase, 1, false);
    }

    public Object clone() {
        try {
            return (ModUserInfoRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tBase)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModUserInfoRsp.class != obj.getClass()) {
            return false;
        }
        ModUserInfoRsp modUserInfoRsp = (ModUserInfoRsp) obj;
        if (JceUtil.equals(this.sMsg, modUserInfoRsp.sMsg) && JceUtil.equals(this.tBase, modUserInfoRsp.tBase)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModUserInfoRsp";
    }

    public String className() {
        return "VZM.ModUserInfoRsp";
    }

    /**
     * Both arguments are stored as given; a null userBase means writeTo omits tag 1.
     */
    public ModUserInfoRsp(String sMsg, UserBase userBase) {
        this.sMsg = sMsg;
        this.tBase = userBase;
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.sMsg, "sMsg");
        // The cast selects the JceStruct overload, so tBase is displayed as a nested struct.
        jceDisplayer.display((JceStruct) this.tBase, "tBase");
    }

    public ModUserInfoRsp() {
    }
}
