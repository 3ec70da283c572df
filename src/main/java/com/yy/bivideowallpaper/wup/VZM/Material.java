/*
 * Data record for one material entry: a numeric id, four strings, two ints and a version string,
 * each bound to a fixed wire tag. writeTo emits the fields in ascending tag order, and readFrom
 * reads them back in that same order, using tags 0 to 5, then 7 and 8. Value equality and hashing
 * cover all eight fields, so two records decoded from the same bytes compare equal.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Material extends JceStruct implements Cloneable {
    public long lId;
    public String sMaterialId;
    public String sName;
    public String sCover;
    public String sResource;
    public int iDuration;
    public int iWeight;
    public String sVerLimit;

    /**
     * Strings start empty rather than null, so a default instance writes every tag.
     */
    public Material() {
        this.lId = 0L;
        this.sMaterialId = "";
        this.sName = "";
        this.sCover = "";
        this.sResource = "";
        this.iDuration = 0;
        this.iWeight = 0;
        this.sVerLimit = "";
    }

    /**
     * Fields are first reset to the same defaults as the no-argument constructor and then
     * overwritten. Passing null for a string leaves it null, and writeTo then omits that tag.
     */
    public Material(long lId, String sMaterialId, String sName, String sCover, String sResource, int iDuration, int iWeight, String sVerLimit) {
        this.lId = 0L;
        this.sMaterialId = "";
        this.sName = "";
        this.sCover = "";
        this.sResource = "";
        this.iDuration = 0;
        this.iWeight = 0;
        this.sVerLimit = "";
        this.lId = lId;
        this.sMaterialId = sMaterialId;
        this.sName = sName;
        this.sCover = sCover;
        this.sResource = sResource;
        this.iDuration = iDuration;
        this.iWeight = iWeight;
        this.sVerLimit = sVerLimit;
    }

    public String className() {
        return "VZM.Material";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.Material";
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lId, "lId");
        _ds.display(this.sMaterialId, "sMaterialId");
        _ds.display(this.sName, "sName");
        _ds.display(this.sCover, "sCover");
        _ds.display(this.sResource, "sResource");
        _ds.display(this.iDuration, "iDuration");
        _ds.display(this.iWeight, "iWeight");
        _ds.display(this.sVerLimit, "sVerLimit");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                // Uses an exact class match, not instanceof, so a subclass instance is never equal
                // to a Material.
                if(Material.class == _cl) {
                    Material _o = (Material)o;
                    // Compares all eight fields; the && chain stops at the first mismatch.
                    return JceUtil.equals(this.lId, _o.lId) && JceUtil.equals(this.sMaterialId, _o.sMaterialId) && JceUtil.equals(this.sName, _o.sName) && JceUtil.equals(this.sCover, _o.sCover) && JceUtil.equals(this.sResource, _o.sResource) && JceUtil.equals(this.iDuration, _o.iDuration) && JceUtil.equals(this.iWeight, _o.iWeight) && JceUtil.equals(this.sVerLimit, _o.sVerLimit);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lId), JceUtil.hashCode(this.sMaterialId), JceUtil.hashCode(this.sName), JceUtil.hashCode(this.sCover), JceUtil.hashCode(this.sResource), JceUtil.hashCode(this.iDuration), JceUtil.hashCode(this.iWeight), JceUtil.hashCode(this.sVerLimit)});
    }

    public void readFrom(JceInputStream _is) {
        // Each primitive read passes in the current field value, which the stream returns when
        // that tag is absent, so missing numbers keep their defaults.
        this.lId = _is.read(this.lId, 0, false);
        this.sMaterialId = _is.readString(1, false);
        this.sName = _is.readString(2, false);
        this.sCover = _is.readString(3, false);
        this.sResource = _is.readString(4, false);
        this.iDuration = _is.read(this.iDuration, 5, false);
        // Tag 6 is neither read nor written, and iWeight uses 7. The tag numbers here and in
        // writeTo must stay aligned with the peer's layout rather than be renumbered.
        this.iWeight = _is.read(this.iWeight, 7, false);
        this.sVerLimit = _is.readString(8, false);
    }

    public void writeTo(JceOutputStream _os) {
        // Primitives cannot be null, so they are always written; only the string fields are
        // skipped when null.
        _os.write(this.lId, 0);
        if(null != this.sMaterialId) {
            _os.write(this.sMaterialId, 1);
        }

        if(null != this.sName) {
            _os.write(this.sName, 2);
        }

        if(null != this.sCover) {
            _os.write(this.sCover, 3);
        }

        if(null != this.sResource) {
            _os.write(this.sResource, 4);
        }

        _os.write(this.iDuration, 5);
        _os.write(this.iWeight, 7);
        if(null != this.sVerLimit) {
            _os.write(this.sVerLimit, 8);
        }

    }
}
