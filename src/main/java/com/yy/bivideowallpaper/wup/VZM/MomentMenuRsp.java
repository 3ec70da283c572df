/*
 * Response struct wrapping a list of MomentMenu tabs, serialized as a single JCE field under tag
 * 0. readFrom decodes the list using a shared one-element prototype list whose MomentMenu entry
 * tells the stream the element type. writeTo skips the field when the list is null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public class MomentMenuRsp extends JceStruct implements Cloneable {
    static ArrayList<MomentMenu> cache_vTabMenu;
    public ArrayList<MomentMenu> vTabMenu = null;

    public MomentMenuRsp() {
    }

    public MomentMenuRsp(ArrayList<MomentMenu> vTabMenu) {
        this.vTabMenu = vTabMenu;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MomentMenuRsp";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.vTabMenu, "vTabMenu");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MomentMenuRsp.class != obj.getClass()) {
            return false;
        }
        return JceUtil.equals(this.vTabMenu, ((MomentMenuRsp) obj).vTabMenu);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MomentMenuRsp";
    }

    @Override
    public int hashCode() {
        // Equals Arrays.hashCode over one element, 31+h, so a field hash of 7 gives 38.
        return JceUtil.hashCode(this.vTabMenu) + 31;
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The prototype list is built once and shared by every instance. Its single empty
        // MomentMenu serves as the element template for the reader.
        if (cache_vTabMenu == null) {
            cache_vTabMenu = new ArrayList<>();
            cache_vTabMenu.add(new MomentMenu());
        }
        this.vTabMenu = (ArrayList) jceInputStream.read(cache_vTabMenu, 0, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        ArrayList<MomentMenu> arrayList = this.vTabMenu;
        if (arrayList != null) {
            jceOutputStream.write(arrayList, 0);
        }
    }
}
