/*
 * Wraps a single Pet under JCE tag 0 so it can be carried as an element of the list in PetListRsp.
 * writeTo omits the tag when the pet is null, and readFrom decodes it against a shared static Pet
 * template.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 封装的托管宠物类
 */
public class PetWrap extends JceStruct implements Cloneable {
    /**
     * 托管宠物实体
     */
    public Pet tPet;

    /**
     * tPet starts null, so a default wrapper writes nothing.
     */
    public PetWrap() {
        this.tPet = null;
    }
    public PetWrap(Pet tPet) {
        this.tPet = tPet;
    }

    public String className() {
        return "VZM.PetWrap";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PetWrap";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.tPet) {
            _os.write(this.tPet, 0);
        }
    }
    /**
     * Created on the first read and shared by all wrappers; it only tells the stream which struct
     * type to decode for tag 0.
     */
    static Pet cache_tPet;
    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tPet) {
            cache_tPet = new Pet();
        }
        this.tPet = (Pet) _is.read(cache_tPet, 0, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tPet, "tPet");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        if (PetWrap.class != _o.getClass()) return false;

        PetWrap t = (PetWrap) _o;
        // Two wrappers are equal when their pets compare equal under JceUtil.equals.
        return JceUtil.equals(this.tPet, t.tPet);
    }


    @Override
    public int hashCode() {
        // With a single field this gives 31 + the pet's hash.
        int[] hashCodes = {JceUtil.hashCode(this.tPet)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // The copy is shallow, so the clone wraps the very same Pet object.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
