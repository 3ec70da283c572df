/*
 * Holds one hosted pet's id, name, four media strings, weight and duration, and converts it to and
 * from the tagged binary JCE form. writeTo emits the fields under tags 0 through 7, and readFrom
 * reads the same tags back in the same order, so those tag numbers are the wire contract with the
 * other side. display, equals and hashCode all cover the same eight fields, which keeps equality
 * and hashing consistent.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 托管宠物实体
 */
public class Pet extends JceStruct implements Cloneable {
    /**
     * 托管宠物的唯一Id
     */
    public long lId;
    /**
     * 托管宠物名字
     */
    public String sName ;
    /**
     * 托管宠物封面
     */
    public String sCover ;
    /**
     * 托管宠物动画
     */
    public String sAnimation ;
    /**
     * 托管宠物静态图
     */
    public String sImageRes ;
    /**
     * 托管宠物声音
     */
    public String sSoundRes ;
    /**
     * 托管宠物权重
     */
    public int iWeight ;
    /**
     * 托管宠物持续时长
     */
    public int iDuration ;

    /**
     * Strings default to empty rather than null, so a freshly built pet writes all eight tags;
     * only a later assignment of null makes writeTo leave a string tag out.
     */
    public Pet() {
        this.lId = 0L;

        this.sName = "";

        this.sCover = "";

        this.sAnimation = "";

        this.sImageRes = "";

        this.sSoundRes = "";

        this.iWeight = 0;

        this.iDuration = 0;
    }
    /**
     * Arguments are stored as given, nulls included; any null string is then simply missing from
     * the output of writeTo.
     */
    public Pet(long lId, String sName, String sCover, String sAnimation, String sImageRes, String sSoundRes, int iWeight, int iDuration) {
        this.lId = lId;
        this.sName = sName;
        this.sCover = sCover;
        this.sAnimation = sAnimation;
        this.sImageRes = sImageRes;
        this.sSoundRes = sSoundRes;
        this.iWeight = iWeight;
        this.iDuration = iDuration;
    }

    public String className() {
        return "VZM.Pet";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.Pet";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        // The long and int fields are always written, even when zero, while each string is written
        // only when non-null, so a null name produces no tag 1 at all.
        _os.write(this.lId, 0);
        if (null != this.sName) {
            _os.write(this.sName, 1);
        }
        if (null != this.sCover) {
            _os.write(this.sCover, 2);
        }
        if (null != this.sAnimation) {
            _os.write(this.sAnimation, 3);
        }
        if (null != this.sImageRes) {
            _os.write(this.sImageRes, 4);
        }
        if (null != this.sSoundRes) {
            _os.write(this.sSoundRes, 5);
        }
        _os.write(this.iWeight, 6);
        _os.write(this.iDuration, 7);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read with the required flag false, and for the numeric fields the current
        // value is passed alongside the tag as the default for the read.
        this.lId = (long) _is.read(this.lId, 0, false);
        this.sName = _is.readString(1, false);
        this.sCover = _is.readString(2, false);
        this.sAnimation = _is.readString(3, false);
        this.sImageRes = _is.readString(4, false);
        this.sSoundRes = _is.readString(5, false);
        this.iWeight = (int) _is.read(this.iWeight, 6, false);
        this.iDuration = (int) _is.read(this.iDuration, 7, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lId, "lId");
        _ds.display(this.sName, "sName");
        _ds.display(this.sCover, "sCover");
        _ds.display(this.sAnimation, "sAnimation");
        _ds.display(this.sImageRes, "sImageRes");
        _ds.display(this.sSoundRes, "sSoundRes");
        _ds.display(this.iWeight, "iWeight");
        _ds.display(this.iDuration, "iDuration");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        // Exact class comparison means a subclass instance never equals a Pet, even with identical
        // fields.
        if (Pet.class != _o.getClass()) return false;

        Pet t = (Pet) _o;
        return JceUtil.equals(this.lId, t.lId)
                && JceUtil.equals(this.sName, t.sName)
                && JceUtil.equals(this.sCover, t.sCover)
                && JceUtil.equals(this.sAnimation, t.sAnimation)
                && JceUtil.equals(this.sImageRes, t.sImageRes)
                && JceUtil.equals(this.sSoundRes, t.sSoundRes)
                && JceUtil.equals(this.iWeight, t.iWeight)
                && JceUtil.equals(this.iDuration, t.iDuration);
    }


    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds each per-field hash as 31*h+x, so with eight
        // fields the first hash is weighted by 31 to the eighth power.
        int[] hashCodes = {JceUtil.hashCode(this.lId), JceUtil.hashCode(this.sName), JceUtil.hashCode(this.sCover),
                JceUtil.hashCode(this.sAnimation), JceUtil.hashCode(this.sImageRes), JceUtil.hashCode(this.sSoundRes),
                JceUtil.hashCode(this.iWeight), JceUtil.hashCode(this.iDuration)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // Object.clone makes a shallow copy; the strings are shared, which causes no aliasing
           // trouble because String is immutable. Because the class implements Cloneable, the
           // catch is not expected to run; if it did, null would be returned.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
