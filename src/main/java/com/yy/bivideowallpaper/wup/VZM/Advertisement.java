/*
 * Describes one ad as a JCE struct: a numeric id, an external id, a type, a list of picture URLs,
 * a target URL with how to operate it, and an app package and name. Fields map to tags 0 to 7 in
 * declaration order, and writeTo and readFrom must both follow that order. AdReq embeds this
 * struct at its tag 0 and decodes it with a shared Advertisement template.
 */
package com.yy.bivideowallpaper.wup.VZM;

import java.util.ArrayList;
import java.util.Arrays;

public class Advertisement extends com.duowan.taf.jce.JceStruct implements Cloneable {
    /**
     * Template list that tells the decoder the element type for tag 3; it holds one empty string
     * so the element type can be taken from it. It is created on the first readFrom and shared by
     * all instances.
     */
    static ArrayList<String> cache_vPicUrl;
    public  long lAdId = 0;
    public  String sExternId = "";
    public  int iType = 0;
    /**
     * Unlike the string fields, the picture list starts as null, so a default-constructed
     * Advertisement writes no tag 3.
     */
    public  ArrayList<String> vPicUrl = null;
    public  String sUrl = "";
    public  int iUrlOperType = 0;
    public  String sPkgName = "";
    public  String sAppName = "";

    public Advertisement() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return (Object) o;
    }

    public void display(StringBuilder sb, int level) {
        com.duowan.taf.jce.JceDisplayer _os = new com.duowan.taf.jce.JceDisplayer(sb, level);
        _os.display(this.lAdId, "lAdId");
        _os.display(this.sExternId, "sExternId");
        _os.display(this.iType, "iType");
        _os.display(this.vPicUrl, "vPicUrl");
        _os.display(this.sUrl, "sUrl");
        _os.display(this.iUrlOperType, "iUrlOperType");
        _os.display(this.sPkgName, "sPkgName");
        _os.display(this.sAppName, "sAppName");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        Class c = o.getClass();
        if (Advertisement.class != c) {
            return false;
        }
        Advertisement advertisement = (Advertisement) o;
        if (!com.duowan.taf.jce.JceUtil.equals(this.lAdId, advertisement.lAdId) || !com.duowan.taf.jce.JceUtil.equals(this.sExternId, advertisement.sExternId) || !com.duowan.taf.jce.JceUtil.equals(this.iType, advertisement.iType) || !com.duowan.taf.jce.JceUtil.equals(this.vPicUrl, advertisement.vPicUrl) || !com.duowan.taf.jce.JceUtil.equals(this.sUrl, advertisement.sUrl) || !com.duowan.taf.jce.JceUtil.equals(this.iUrlOperType, advertisement.iUrlOperType) || !com.duowan.taf.jce.JceUtil.equals(this.sPkgName, advertisement.sPkgName) || !com.duowan.taf.jce.JceUtil.equals(this.sAppName, advertisement.sAppName)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hashes the same eight fields, in the same order, that equals compares.
        return Arrays.hashCode(new int[]{com.duowan.taf.jce.JceUtil.hashCode(this.lAdId), com.duowan.taf.jce.JceUtil.hashCode(this.sExternId), com.duowan.taf.jce.JceUtil.hashCode(this.iType), com.duowan.taf.jce.JceUtil.hashCode(this.vPicUrl), com.duowan.taf.jce.JceUtil.hashCode(this.sUrl), com.duowan.taf.jce.JceUtil.hashCode(this.iUrlOperType), com.duowan.taf.jce.JceUtil.hashCode(this.sPkgName), com.duowan.taf.jce.JceUtil.hashCode(this.sAppName)});
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        this.lAdId = _is.read(this.lAdId, 0, false);
        this.sExternId = _is.readString(1, false);
        this.iType = _is.read(this.iType, 2, false);
        // The template is built only once; later readFrom calls, on any instance, reuse the same
        // list.
        if (cache_vPicUrl == null) {
            cache_vPicUrl = new ArrayList<>();
            cache_vPicUrl.add("");
        }
        // The raw cast drops the generic type; the element type comes from the template at
        // runtime.
        this.vPicUrl = (ArrayList) _is.read(cache_vPicUrl, 3, false);
        this.sUrl = _is.readString(4, false);
        this.iUrlOperType = _is.read(this.iUrlOperType, 5, false);
        this.sPkgName = _is.readString(6, false);
        this.sAppName = _is.readString(7, false);
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        // lAdId, iType and iUrlOperType are always written. Each reference field is written only
        // when it is non-null, so a null field leaves its tag out of the stream.
        _os.write(this.lAdId, 0);
        if (this.sExternId != null) {
            _os.write(this.sExternId, 1);
        }
        _os.write(this.iType, 2);
        if (this.vPicUrl != null) {
            _os.write(this.vPicUrl, 3);
        }
        if (this.sUrl != null) {
            _os.write(this.sUrl, 4);
        }
        _os.write(this.iUrlOperType, 5);
        if (this.sPkgName != null) {
            _os.write(this.sPkgName, 6);
        }
        if (this.sAppName != null) {
            _os.write(this.sAppName, 7);
        }
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up in this
     * ad.
     */
    public Advertisement(long lAdId, String sExternId, int iType, ArrayList<String> vPicUrl, String sUrl, int iUrlOperType, String sPkgName, String sAppName) {
        this.lAdId = lAdId;
        this.sExternId = sExternId;
        this.iType = iType;
        this.vPicUrl = vPicUrl;
        this.sUrl = sUrl;
        this.iUrlOperType = iUrlOperType;
        this.sPkgName = sPkgName;
        this.sAppName = sAppName;
    }

    /**
     * Returns the module-qualified struct name; fullClassName gives the Java class name.
     */
    public String className() {
        return "VZM.Advertisement";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.Advertisement";
    }
}
