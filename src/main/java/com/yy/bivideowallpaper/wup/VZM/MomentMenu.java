/*
 * Holds one moment-menu entry, a numeric type and a name, and moves it to and from the JCE
 * tag-based binary format. writeTo emits iType under tag 0 and sName under tag 1, and readFrom
 * reads the same tags back, so the two must keep matching tag numbers. equals and hashCode compare
 * both fields through JceUtil, and display prints them for debugging. MomentMenuRsp carries a list
 * of these.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomentMenu extends JceStruct implements Cloneable {
    public int iType = 0;
    public String sName = "";

    public MomentMenu() {
    }

    public MomentMenu(int iType, String sName) {
        this.iType = iType;
        this.sName = sName;
    }

    /**
     * Delegates to super.clone(). The sName reference is shared with the copy, and null is
     * returned if cloning is refused.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MomentMenu";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.sName, "sName");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MomentMenu.class != obj.getClass()) {
            return false;
        }
        MomentMenu momentMenu = (MomentMenu) obj;
        return JceUtil.equals(this.iType, momentMenu.iType) && JceUtil.equals(this.sName, momentMenu.sName);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MomentMenu";
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the two field hashes as 31*(31+h0)+h1, so hashes 2 and 5 give
        // 31*33+5 = 1028.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.sName)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.iType = jceInputStream.read(this.iType, 0, false);
        this.sName = jceInputStream.readString(1, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iType, 0);
        String name = this.sName;
        if (name != null) {
            jceOutputStream.write(name, 1);
        }
    }
}
