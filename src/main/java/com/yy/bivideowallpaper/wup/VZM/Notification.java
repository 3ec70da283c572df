/*
 * Describes one user notification as a JCE struct of twelve fields: long ids, an int type and
 * time, and strings for the sender's name, avatar and text. writeTo places each field under tags 0
 * to 11 in declaration order, skipping null strings, and readFrom reads the same tags back in that
 * order, so the two must be kept matching. equals and hashCode both cover all twelve fields,
 * display prints them for debugging, and clone returns a copy or null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Notification extends JceStruct implements Cloneable {

    /**
     * 通知ID
     */
    public long lNoticeId = 0;

    /**
     * 通知类型
     */
    public int iType = 0;

    /**
     * 用户 ID
     */
    public long lUid = 0;

    /**
     * 昵称
     */
    public String sNickname = "";

    /**
     * 头像URL
     */
    public String sIconUrl = "";

    /**
     * 通知时间
     */
    public int iPostTime = 0;

    /**
     * 通知内容
     */
    public String sMessage = "";

    /**
     * 评论ID
     */
    public long lComId = 0;

    /**
     * 主楼评论ID
     */
    public long lParentCommId = 0;

    /**
     * The last three fields use tags 9, 10 and 11. Renumbering any of them would make readFrom on
     * one side pick up a different field than writeTo on the other side put there.
     */
    public long lMomId = 0;

    public String sPicUrl = "";

    public String sContent = "";

    public Notification() {
    }

    /**
     * The copy comes from super.clone(). A CloneNotSupportedException is swallowed and null is
     * returned.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.lNoticeId, "lNoticeId");
        _os.display(this.iType, "iType");
        _os.display(this.lUid, "lUid");
        _os.display(this.sNickname, "sNickname");
        _os.display(this.sIconUrl, "sIconUrl");
        _os.display(this.iPostTime, "iPostTime");
        _os.display(this.sMessage, "sMessage");
        _os.display(this.lComId, "lComId");
        _os.display(this.lParentCommId, "lParentCommId");
        _os.display(this.lMomId, "lMomId");
        _os.display(this.sPicUrl, "sPicUrl");
        _os.display(this.sContent, "sContent");
    }

    /**
     * Only an object of exactly this class with all twelve fields equal matches. The long and int
     * fields are compared by value through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else {
            if (Notification.class != o.getClass()) {
                return false;
            } else {
                Notification t = (Notification) o;
                return JceUtil.equals(this.lNoticeId, t.lNoticeId) && JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.lUid, t.lUid) && JceUtil.equals(this.sNickname, t.sNickname) && JceUtil.equals(this.sIconUrl, t.sIconUrl) && JceUtil.equals(this.iPostTime, t.iPostTime) && JceUtil.equals(this.sMessage, t.sMessage) && JceUtil.equals(this.lComId, t.lComId) && JceUtil.equals(this.lParentCommId, t.lParentCommId) && JceUtil.equals(this.lMomId, t.lMomId) && JceUtil.equals(this.sPicUrl, t.sPicUrl) && JceUtil.equals(this.sContent, t.sContent);
            }
        }
    }

    public int hashCode() {
        // Fills twelve slots in tag order. The long fields go through JceUtil.hashCode first, so
        // each fits one int slot before Arrays.hashCode combines them.
        int[] array = new int[12];
        array[0] = JceUtil.hashCode(this.lNoticeId);
        array[1] = JceUtil.hashCode(this.iType);
        array[2] = JceUtil.hashCode(this.lUid);
        array[3] = JceUtil.hashCode(this.sNickname);
        array[4] = JceUtil.hashCode(this.sIconUrl);
        array[5] = JceUtil.hashCode(this.iPostTime);
        array[6] = JceUtil.hashCode(this.sMessage);
        array[7] = JceUtil.hashCode(this.lComId);
        array[8] = JceUtil.hashCode(this.lParentCommId);
        array[9] = JceUtil.hashCode(this.lMomId);
        array[10] = JceUtil.hashCode(this.sPicUrl);
        array[11] = JceUtil.hashCode(this.sContent);
        return Arrays.hashCode(array);
    }

    public void readFrom(JceInputStream _is) {
        // Numeric fields fall back to their current values when their tags are absent. On a fresh
        // object an absent tag leaves 0; on a reused object it leaves the previous value. Strings
        // come only from readString.
        this.lNoticeId = _is.read(this.lNoticeId, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        this.lUid = _is.read(this.lUid, 2, false);
        this.sNickname = _is.readString(3, false);
        this.sIconUrl = _is.readString(4, false);
        this.iPostTime = _is.read(this.iPostTime, 5, false);
        this.sMessage = _is.readString(6, false);
        this.lComId = _is.read(this.lComId, 7, false);
        this.lParentCommId = _is.read(this.lParentCommId, 8, false);
        this.lMomId = _is.read(this.lMomId, 9, false);
        this.sPicUrl = _is.readString(10, false);
        this.sContent = _is.readString(11, false);
    }

    public void writeTo(JceOutputStream _os) {
        // Ids, type and time are always written; the five strings are written only when non-null.
        _os.write(this.lNoticeId, 0);
        _os.write(this.iType, 1);
        _os.write(this.lUid, 2);
        if (null != this.sNickname) {
            _os.write(this.sNickname, 3);
        }
        if (null != this.sIconUrl) {
            _os.write(this.sIconUrl, 4);
        }
        _os.write(this.iPostTime, 5);
        if (null != this.sMessage) {
            _os.write(this.sMessage, 6);
        }
        _os.write(this.lComId, 7);
        _os.write(this.lParentCommId, 8);
        _os.write(this.lMomId, 9);
        if (null != this.sPicUrl) {
            _os.write(this.sPicUrl, 10);
        }
        if (null != this.sContent) {
            _os.write(this.sContent, 11);
        }
    }

    /**
     * Assigns all twelve arguments unchanged, nulls included.
     */
    public Notification(long lNoticeId, int iType, long lUid, String sNickname, String sIconUrl, int iPostTime, String sMessage, long lComId, long lParentCommId, long lMomId, String sPicUrl, String sContent) {
        this.lNoticeId = lNoticeId;
        this.iType = iType;
        this.lUid = lUid;
        this.sNickname = sNickname;
        this.sIconUrl = sIconUrl;
        this.iPostTime = iPostTime;
        this.sMessage = sMessage;
        this.lComId = lComId;
        this.lParentCommId = lParentCommId;
        this.lMomId = lMomId;
        this.sPicUrl = sPicUrl;
        this.sContent = sContent;
    }

    public String className() {
        return "VZM.Notification";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.Notification";
    }
}
