/*
 * Response pairing a message string with a list of MusicMenu entries, as JCE tags 0 and 1.
 * readFrom reads the string first, then on first use builds a shared static list holding one empty
 * MusicMenu as the element template, and decodes the list at tag 1. writeTo writes each field only
 * when it is non-null, so a response with both fields null encodes to nothing.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public class MusicMenuRsp extends JceStruct implements Cloneable {
    static ArrayList<MusicMenu> cache_vMenu;
    public String sMsg = "";
    public ArrayList<MusicMenu> vMenu = null;

    public MusicMenuRsp() {
    }

    public MusicMenuRsp(String sMsg, ArrayList<MusicMenu> vMenu) {
        this.sMsg = sMsg;
        this.vMenu = vMenu;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String className() {
        return "VZM.MusicMenuRsp";
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.vMenu, "vMenu");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MusicMenuRsp.class != obj.getClass()) {
            return false;
        }
        MusicMenuRsp musicMenuRsp = (MusicMenuRsp) obj;
        return JceUtil.equals(this.sMsg, musicMenuRsp.sMsg) && JceUtil.equals(this.vMenu, musicMenuRsp.vMenu);
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MusicMenuRsp";
    }

    @Override
    public int hashCode() {
        // A hand-expanded form of Arrays.hashCode over two hashes, (31+h0)*31+h1. With h0 = 2 and
        // h1 = 5 that is 33*31+5 = 1028.
        return ((JceUtil.hashCode(this.sMsg) + 31) * 31) + JceUtil.hashCode(this.vMenu);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // The template list is built once and shared across instances, so a second readFrom reuses
        // the same list.
        if (cache_vMenu == null) {
            cache_vMenu = new ArrayList<>();
            cache_vMenu.add(new MusicMenu());
        }
        this.vMenu = (ArrayList) jceInputStream.read(cache_vMenu, 1, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // The message goes first and the list second, matching the tag order readFrom expects.
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
        ArrayList<MusicMenu> arrayList = this.vMenu;
        if (arrayList != null) {
            jceOutputStream.write(arrayList, 1);
        }
    }
}
