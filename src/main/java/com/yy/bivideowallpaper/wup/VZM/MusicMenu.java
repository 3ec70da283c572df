/*
 * Holds one music-menu entry, an integer type and a name, serialized in JCE tag format as iType
 * under tag 0 and sName under tag 1. Its layout and methods match MomentMenu field for field, but
 * the two classes are distinct, so the exact-class check makes equals between them return false.
 * MusicMenuRsp carries a list of these.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicMenu extends JceStruct implements Cloneable {
    public int iType = 0;
    public String sName = "";

    public MusicMenu() {
    }

    public MusicMenu(int iType, String sName) {
        this.iType = iType;
        this.sName = sName;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MusicMenu";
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
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a MusicMenu.
        if (obj == null || MusicMenu.class != obj.getClass()) {
            return false;
        }
        MusicMenu musicMenu = (MusicMenu) obj;
        return JceUtil.equals(this.iType, musicMenu.iType) && JceUtil.equals(this.sName, musicMenu.sName);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MusicMenu";
    }

    @Override
    public int hashCode() {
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
        // A null name is left out of the output, so tag 1 goes missing on the wire. iType at tag 0
        // is written unconditionally.
        String name = this.sName;
        if (name != null) {
            jceOutputStream.write(name, 1);
        }
    }
}
