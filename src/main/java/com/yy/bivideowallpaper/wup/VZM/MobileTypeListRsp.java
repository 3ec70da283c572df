/*
 * Carries a message string and a list of strings as a JCE struct. writeTo puts sMsg under tag 0
 * and vMobile under tag 1, and readFrom takes them back from the same tags. equals, hashCode and
 * display all cover the same two fields. Decoding vMobile relies on a static template list that
 * every instance shares.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MobileTypeListRsp extends JceStruct implements Cloneable {
    /**
     * Type template for decoding vMobile, built on the first readFrom call. Its single
     * empty-string element marks the list's elements as strings.
     */
    static ArrayList<String> cache_vMobile;
    public String sMsg = "";
    public ArrayList<String> vMobile = null;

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
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.vMobile, "vMobile");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class must match exactly, so a subclass instance never equals a MobileTypeListRsp.
        if (obj == null || MobileTypeListRsp.class != obj.getClass()) {
            return false;
        }
        MobileTypeListRsp mobileTypeListRsp = (MobileTypeListRsp) obj;
        return JceUtil.equals(this.sMsg, mobileTypeListRsp.sMsg) && JceUtil.equals(this.vMobile, mobileTypeListRsp.vMobile);
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMobile)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        if (cache_vMobile == null) {
            cache_vMobile = new ArrayList<>();
            cache_vMobile.add("");
        }
        // The false flag marks tag 1 as optional rather than required.
        this.vMobile = (ArrayList) jceInputStream.read(cache_vMobile, 1, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String str = this.sMsg;
        // A null field is skipped, which leaves its tag out of the output entirely.
        if (str != null) {
            jceOutputStream.write(str, 0);
        }
        ArrayList<String> arrayList = this.vMobile;
        if (arrayList != null) {
            jceOutputStream.write(arrayList, 1);
        }
    }

    public MobileTypeListRsp(String sMsg, ArrayList<String> vMobile) {
        this.sMsg = sMsg;
        this.vMobile = vMobile;
    }

    public MobileTypeListRsp() {
    }

    public String className() {
        // Returns the short name in the VZM namespace, unlike the Java package path that
        // fullClassName returns.
        return "VZM.MobileTypeListRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MobileTypeListRsp";
    }
}
