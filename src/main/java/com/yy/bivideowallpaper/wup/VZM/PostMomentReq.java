/*
 * Holds twelve fields, including a UserId, a content string, a list of ContentItem and several
 * share strings, and moves them through the JCE tagged format under tags 0 to 11. writeTo emits
 * the tags in ascending order. It skips any reference field that is null but always writes the
 * ints. readFrom reads the same tags in the same order. Two static templates, cache_tId and
 * cache_vItem, are built on the first readFrom and shared by every instance; they tell the stream
 * what the nested struct and the list contain. equals, hashCode and display walk all twelve fields
 * in one order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PostMomentReq extends JceStruct implements Cloneable {

    /**
     * tId and vItem start null and are omitted by writeTo until set. The String fields start empty
     * and are still written. A default instance therefore sends tag 1 and tags 3 through 11, but
     * neither tag 0 nor tag 2.
     */
    public PostMomentReq() {
    	this.tId = null;
    	this.sContent = "";
    	this.vItem = null;
    	this.iBarId = 0;
    	this.iUploadSrc = 0;
    	this.sOldId = "";
    	this.iLock = 0;
    	this.sShareUrl = "";
    	this.sShareTitle = "";
    	this.sShareContent = "";
    	this.sThirdShareUrl = "";
    	this.iType = 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o) {
            return false;
        }

        Class c;

        c = o.getClass();
        // Only the exact class matches, so a subclass instance never compares equal.
        if (PostMomentReq.class == c) {
            PostMomentReq obj = (PostMomentReq) o;

            if (!JceUtil.equals(tId, obj.tId)) {
                return false;
            }
            if (!JceUtil.equals(sContent, obj.sContent)) {
                return false;
            }
            if (!JceUtil.equals(vItem, obj.vItem)) {
                return false;
            }
            if (!JceUtil.equals(iBarId, obj.iBarId)) {
                return false;
            }
            if (!JceUtil.equals(iUploadSrc, obj.iUploadSrc)) {
                return false;
            }
            if (!JceUtil.equals(sOldId, obj.sOldId)) {
                return false;
            }
            if (!JceUtil.equals(iLock, obj.iLock)) {
                return false;
            }
            if (!JceUtil.equals(sShareUrl, obj.sShareUrl)) {
                return false;
            }
            if (!JceUtil.equals(sShareTitle, obj.sShareTitle)) {
                return false;
            }
            if (!JceUtil.equals(sShareContent, obj.sShareContent)) {
                return false;
            }
            if (!JceUtil.equals(sThirdShareUrl, obj.sThirdShareUrl)) {
                return false;
            }
            if (!JceUtil.equals(iType, obj.iType)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The order of this array mirrors equals. A new field must be added to equals, hashCode,
        // display, readFrom and writeTo together.
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(sContent),
                JceUtil.hashCode(vItem),
                JceUtil.hashCode(iBarId),
                JceUtil.hashCode(iUploadSrc),
                JceUtil.hashCode(sOldId),
                JceUtil.hashCode(iLock),
                JceUtil.hashCode(sShareUrl),
                JceUtil.hashCode(sShareTitle),
                JceUtil.hashCode(sShareContent),
                JceUtil.hashCode(sThirdShareUrl),
                JceUtil.hashCode(iType),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(tId, "tId");
        _ds.display(sContent, "sContent");
        _ds.display(vItem, "vItem");
        _ds.display(iBarId, "iBarId");
        _ds.display(iUploadSrc, "iUploadSrc");
        _ds.display(sOldId, "sOldId");
        _ds.display(iLock, "iLock");
        _ds.display(sShareUrl, "sShareUrl");
        _ds.display(sShareTitle, "sShareTitle");
        _ds.display(sShareContent, "sShareContent");
        _ds.display(sThirdShareUrl, "sThirdShareUrl");
        _ds.display(iType, "iType");
    }

    public void readFrom(JceInputStream _is) {
        // Lazily builds the shared UserId template used to decode tag 0.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sContent = _is.readString(1, false);
        // The list template holds a single empty ContentItem, which gives the stream a sample
        // element for the list under tag 2. Without an element there would be nothing to show the
        // element type.
        if (null == cache_vItem) {
            cache_vItem = new ArrayList<ContentItem>();
            ContentItem _tmp_cache_vItem = new ContentItem();
            cache_vItem.add(_tmp_cache_vItem);
        }
        this.vItem = (ArrayList<ContentItem>) _is.read(cache_vItem, 2, false);
        // Each int passes its current value, which stays in the field when its tag is absent from
        // the stream.
        this.iBarId = _is.read(this.iBarId, 3, false);
        this.iUploadSrc = _is.read(this.iUploadSrc, 4, false);
        this.sOldId = _is.readString(5, false);
        this.iLock = _is.read(this.iLock, 6, false);
        this.sShareUrl = _is.readString(7, false);
        this.sShareTitle = _is.readString(8, false);
        this.sShareContent = _is.readString(9, false);
        this.sThirdShareUrl = _is.readString(10, false);
        this.iType = _is.read(this.iType, 11, false);
    }

    /**
     * Tags must match readFrom one for one; renumbering a tag on only one side breaks decoding of
     * data written by the other.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(tId, 0);
        }
        if (null != this.sContent) {
            _os.write(sContent, 1);
        }
        // A null vItem leaves tag 2 out entirely, whereas an empty list is still written.
        if (null != this.vItem) {
            _os.write(vItem, 2);
        }
        // The ints iBarId, iUploadSrc, iLock and iType are written unconditionally, even when they
        // are zero.
        _os.write(this.iBarId, 3);
        _os.write(this.iUploadSrc, 4);
        if (null != this.sOldId) {
            _os.write(sOldId, 5);
        }
        _os.write(this.iLock, 6);
        if (null != this.sShareUrl) {
            _os.write(sShareUrl, 7);
        }
        if (null != this.sShareTitle) {
            _os.write(sShareTitle, 8);
        }
        if (null != this.sShareContent) {
            _os.write(sShareContent, 9);
        }
        if (null != this.sThirdShareUrl) {
            _os.write(sThirdShareUrl, 10);
        }
        _os.write(this.iType, 11);
    }

    public String className() {
        return "VZM.PostMomentReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostMomentReq";
    }

    public UserId tId;
    public String sContent;
    public ArrayList<ContentItem> vItem;
    public int iBarId;
    public int iUploadSrc;
    public String sOldId;
    public int iLock;
    public String sShareUrl;
    public String sShareTitle;
    public String sShareContent;
    public String sThirdShareUrl;
    public int iType;

    /**
     * Stores the arguments as given, nulls included. The list is kept by reference, so later
     * changes to the caller's list show up here.
     */
    public PostMomentReq(UserId tId, String sContent, ArrayList<ContentItem> vItem, int iBarId, int iUploadSrc, String sOldId, int iLock, String sShareUrl, String sShareTitle, String sShareContent, String sThirdShareUrl, int iType) {
        this.tId = tId;
        this.sContent = sContent;
        this.vItem = vItem;
        this.iBarId = iBarId;
        this.iUploadSrc = iUploadSrc;
        this.sOldId = sOldId;
        this.iLock = iLock;
        this.sShareUrl = sShareUrl;
        this.sShareTitle = sShareTitle;
        this.sShareContent = sShareContent;
        this.sThirdShareUrl = sThirdShareUrl;
        this.iType = iType;
    }

    /**
     * Shared by all instances and created on the first readFrom.
     */
    static UserId cache_tId;

    /**
     * Shared list template whose single element describes the element type for tag 2.
     */
    static ArrayList<ContentItem> cache_vItem;

}
