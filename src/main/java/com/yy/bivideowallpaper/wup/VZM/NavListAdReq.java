/*
 * Holds one navigation-list ad entry as a JCE struct of fourteen fields and converts it to and
 * from the JCE binary format. writeTo puts each field under a fixed numeric tag from 0 to 13, and
 * readFrom pulls the same tags back in the same order. The two methods must stay in step whenever
 * a field is added, removed or renumbered. equals and hashCode cover the same fourteen fields,
 * display renders them as text, and className and fullClassName report the struct's names.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class NavListAdReq extends JceStruct implements Cloneable {

    /**
     * Every field starts at 0 or the empty string, so a freshly built object writes every tag.
     * Only strings later set to null are left off the wire.
     */
    public int iId = 0;
    public int iTabId = 0;
    public String sPicUrl = "";
    public String sJumpUrl = "";
    public String sTitle = "";
    public int iStartTime = 0;
    public int iStopTime = 0;
    public int iLocation = 0;
    public int iType = 0;
    public String sPkgName = "";
    public String sAppName = "";
    public int iJumpUrlOperType = 0;
    public String sVerLimit = "";
    public int sticky = 0;

    public NavListAdReq() {
    }

    /**
     * The copy comes from super.clone(). If that throws CloneNotSupportedException, the exception
     * is swallowed and null is returned, so callers get either a copy or null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Appends each field with its label at the given indentation level. The order follows the tag
     * order, so the text lines up with the wire layout.
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.iId, "iId");
        _os.display(this.iTabId, "iTabId");
        _os.display(this.sPicUrl, "sPicUrl");
        _os.display(this.sJumpUrl, "sJumpUrl");
        _os.display(this.sTitle, "sTitle");
        _os.display(this.iStartTime, "iStartTime");
        _os.display(this.iStopTime, "iStopTime");
        _os.display(this.iLocation, "iLocation");
        _os.display(this.iType, "iType");
        _os.display(this.sPkgName, "sPkgName");
        _os.display(this.sAppName, "sAppName");
        _os.display(this.iJumpUrlOperType, "iJumpUrlOperType");
        _os.display(this.sVerLimit, "sVerLimit");
        _os.display(this.sticky, "sticky");
    }

    /**
     * Two objects are equal only if they are of exactly this class, so a subclass never matches.
     * All fourteen fields must also agree under JceUtil.equals; they are checked in tag order and
     * the check stops at the first difference.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else {
            if (NavListAdReq.class != o.getClass()) {
                return false;
            } else {
                NavListAdReq t = (NavListAdReq) o;
                return JceUtil.equals(this.iId, t.iId) && JceUtil.equals(this.iTabId, t.iTabId)
                        && JceUtil.equals(this.sPicUrl, t.sPicUrl)
                        && JceUtil.equals(this.sJumpUrl, t.sJumpUrl) && JceUtil.equals(this.sTitle, t.sTitle)
                        && JceUtil.equals(this.iStartTime, t.iStartTime)
                        && JceUtil.equals(this.iStopTime, t.iStopTime) && JceUtil.equals(this.iLocation, t.iLocation)
                        && JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.sPkgName, t.sPkgName)
                        && JceUtil.equals(this.sAppName, t.sAppName) && JceUtil.equals(this.iJumpUrlOperType, t.iJumpUrlOperType)
                        && JceUtil.equals(this.sVerLimit, t.sVerLimit) && JceUtil.equals(this.sticky, t.sticky);
            }
        }
    }

    public int hashCode() {
        // Each field's hash fills one slot in tag order, and Arrays.hashCode folds them as
        // 31*result+slot starting from 1. Swapping two fields' values therefore changes the hash.
        // It reads the same fields that equals compares, so equal objects get equal hashes.
        int[] array = new int[14];
        array[0] = JceUtil.hashCode(this.iId);
        array[1] = JceUtil.hashCode(this.iTabId);
        array[2] = JceUtil.hashCode(this.sPicUrl);
        array[3] = JceUtil.hashCode(this.sJumpUrl);
        array[4] = JceUtil.hashCode(this.sTitle);
        array[5] = JceUtil.hashCode(this.iStartTime);
        array[6] = JceUtil.hashCode(this.iStopTime);
        array[7] = JceUtil.hashCode(this.iLocation);
        array[8] = JceUtil.hashCode(this.iType);
        array[9] = JceUtil.hashCode(this.sPkgName);
        array[10] = JceUtil.hashCode(this.sAppName);
        array[11] = JceUtil.hashCode(this.iJumpUrlOperType);
        array[12] = JceUtil.hashCode(this.sVerLimit);
        array[13] = JceUtil.hashCode(this.sticky);
        return Arrays.hashCode(array);
    }

    public void readFrom(JceInputStream _is) {
        // Each int read passes the field's current value as the fallback, so an absent optional
        // tag (the false argument) leaves the field as it was. The string reads pass no fallback
        // of their own.
        this.iId = _is.read(this.iId, 0, false);
        this.iTabId = _is.read(this.iTabId, 1, false);
        this.sPicUrl = _is.readString(2, false);
        this.sJumpUrl = _is.readString(3, false);
        this.sTitle = _is.readString(4, false);
        this.iStartTime = _is.read(this.iStartTime, 5, false);
        this.iStopTime = _is.read(this.iStopTime, 6, false);
        this.iLocation = _is.read(this.iLocation, 7, false);
        this.iType = _is.read(this.iType, 8, false);
        this.sPkgName = _is.readString(9, false);
        this.sAppName = _is.readString(10, false);
        this.iJumpUrlOperType = _is.read(this.iJumpUrlOperType, 11, false);
        this.sVerLimit = _is.readString(12, false);
        this.sticky = _is.read(this.sticky, 13, false);
    }

    public void writeTo(JceOutputStream _os) {
        // Ints are always written. Strings are written only when non-null, so a null string has no
        // tag on the wire and the reader sees it as absent.
        _os.write(this.iId, 0);
        _os.write(this.iTabId, 1);
        if (null != this.sPicUrl) {
            _os.write(this.sPicUrl, 2);
        }
        if (null != this.sJumpUrl) {
            _os.write(this.sJumpUrl, 3);
        }
        if (null != this.sTitle) {
            _os.write(this.sTitle, 4);
        }
        _os.write(this.iStartTime, 5);
        _os.write(this.iStopTime, 6);
        _os.write(this.iLocation, 7);
        _os.write(this.iType, 8);
        if (null != this.sPkgName) {
            _os.write(this.sPkgName, 9);
        }
        if (null != this.sAppName) {
            _os.write(this.sAppName, 10);
        }
        _os.write(this.iJumpUrlOperType, 11);
        if (null != this.sVerLimit) {
            _os.write(this.sVerLimit, 12);
        }
        _os.write(this.sticky, 13);
    }

    /**
     * Stores the arguments as given, with no checks. Null strings are accepted, and writeTo then
     * omits their tags.
     */
    public NavListAdReq(int iId, int iTabId, String sPicUrl, String sJumpUrl, String sTitle, int iStartTime, int iStopTime, int iLocation, int iType, String sPkgName, String sAppName, int iJumpUrlOperType, String sVerLimit, int sticky) {
        this.iId = iId;
        this.iTabId = iTabId;
        this.sPicUrl = sPicUrl;
        this.sJumpUrl = sJumpUrl;
        this.sTitle = sTitle;
        this.iStartTime = iStartTime;
        this.iStopTime = iStopTime;
        this.iLocation = iLocation;
        this.iType = iType;
        this.sPkgName = sPkgName;
        this.sAppName = sAppName;
        this.iJumpUrlOperType = iJumpUrlOperType;
        this.sVerLimit = sVerLimit;
        this.sticky = sticky;
    }

    /**
     * Both names are fixed strings, so they don't change if the class is renamed or moved.
     */
    public String className() {
        return "VZM.NavListAdReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.NavListAdReq";
    }
}
