/*
 * Fifteen fields are encoded as a JCE struct under tags 0 to 14 in declaration order: six longs,
 * four ints, four strings and one list of ContentItem. writeTo emits them in tag order and
 * readFrom reads each back from the same tag, so adding or moving a field means changing both
 * methods and the constructors together. A static one-element list is built on the first readFrom
 * and shared by every instance; it gives the stream the element type for the list at tag 4.
 * equals, hashCode, display and the full constructor all follow the same field order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ChildComment4OP extends JceStruct implements Cloneable {

    /**
     * Template list for decoding tag 4. It holds a single ContentItem so the stream knows the
     * element type, and it stays null until readFrom first runs.
     */
    static ArrayList<ContentItem> cache_vItem;

    public long lComId;

    public long lMomId;

    public long lUid;

    public String sContent;

    /**
     * Null by default, so an instance that never sets it writes no tag 4.
     */
    public ArrayList<ContentItem> vItem;

    public int iPostTime;

    public int iState;

    public String sNickname;

    public String sIconUrl;

    public int iFavorNum;

    public int iOperate;

    public long lParentComId;

    public long lReplyToComId;

    public long lReplyToUid;

    public String sReplyToNickname;

    public ChildComment4OP() {
        this.lComId = 0L;
        this.lMomId = 0L;
        this.lUid = 0L;
        this.sContent = "";
        // vItem is the only field that starts null. The four strings start non-null and are
        // therefore written unless a caller sets them to null.
        this.vItem = null;
        this.iPostTime = 0;
        this.iState = 0;
        this.sNickname = "";
        this.sIconUrl = "";
        this.iFavorNum = 0;
        this.iOperate = 0;
        this.lParentComId = 0L;
        this.lReplyToComId = 0L;
        this.lReplyToUid = 0L;
        this.sReplyToNickname = "";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lComId, 0);
        jceOutputStream.write(this.lMomId, 1);
        jceOutputStream.write(this.lUid, 2);
        // Each object field, meaning the four strings and vItem, is written only when non-null and
        // its tag is left out otherwise. The ten numeric fields are always written.
        if (this.sContent != null) {
            jceOutputStream.write(this.sContent, 3);
        }
        if (this.vItem != null) {
            jceOutputStream.write(this.vItem, 4);
        }
        jceOutputStream.write(this.iPostTime, 5);
        jceOutputStream.write(this.iState, 6);
        if (this.sNickname != null) {
            jceOutputStream.write(this.sNickname, 7);
        }
        if (this.sIconUrl != null) {
            jceOutputStream.write(this.sIconUrl, 8);
        }
        jceOutputStream.write(this.iFavorNum, 9);
        jceOutputStream.write(this.iOperate, 10);
        jceOutputStream.write(this.lParentComId, 11);
        jceOutputStream.write(this.lReplyToComId, 12);
        jceOutputStream.write(this.lReplyToUid, 13);
        if (this.sReplyToNickname != null) {
            jceOutputStream.write(this.sReplyToNickname, 14);
        }
    }

    /**
     * Prints each field by name at the given indent level, in tag order, including the vItem list.
     */
    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.lComId, "lComId");
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.sContent, "sContent");
        jceDisplayer.display(this.vItem, "vItem");
        jceDisplayer.display(this.iPostTime, "iPostTime");
        jceDisplayer.display(this.iState, "iState");
        jceDisplayer.display(this.sNickname, "sNickname");
        jceDisplayer.display(this.sIconUrl, "sIconUrl");
        jceDisplayer.display(this.iFavorNum, "iFavorNum");
        jceDisplayer.display(this.iOperate, "iOperate");
        jceDisplayer.display(this.lParentComId, "lParentComId");
        jceDisplayer.display(this.lReplyToComId, "lReplyToComId");
        jceDisplayer.display(this.lReplyToUid, "lReplyToUid");
        jceDisplayer.display(this.sReplyToNickname, "sReplyToNickname");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires the exact class, so a subclass instance never compares equal.
        if (ChildComment4OP.class != object.getClass()) {
            return false;
        }
        ChildComment4OP childComment4OP = (ChildComment4OP) object;
        // Fields are compared in tag order and the first mismatch returns false, so later fields
        // are not examined.
        if (!JceUtil.equals(this.lComId, childComment4OP.lComId)) {
            return false;
        }
        if (!JceUtil.equals(this.lMomId, childComment4OP.lMomId)) {
            return false;
        }
        if (!JceUtil.equals(this.lUid, childComment4OP.lUid)) {
            return false;
        }
        if (!JceUtil.equals(this.sContent, childComment4OP.sContent)) {
            return false;
        }
        if (!JceUtil.equals(this.vItem, childComment4OP.vItem)) {
            return false;
        }
        if (!JceUtil.equals(this.iPostTime, childComment4OP.iPostTime)) {
            return false;
        }
        if (!JceUtil.equals(this.iState, childComment4OP.iState)) {
            return false;
        }
        if (!JceUtil.equals(this.sNickname, childComment4OP.sNickname)) {
            return false;
        }
        if (!JceUtil.equals(this.sIconUrl, childComment4OP.sIconUrl)) {
            return false;
        }
        if (!JceUtil.equals(this.iFavorNum, childComment4OP.iFavorNum)) {
            return false;
        }
        if (!JceUtil.equals(this.iOperate, childComment4OP.iOperate)) {
            return false;
        }
        if (!JceUtil.equals(this.lParentComId, childComment4OP.lParentComId)) {
            return false;
        }
        if (!JceUtil.equals(this.lReplyToComId, childComment4OP.lReplyToComId)) {
            return false;
        }
        if (!JceUtil.equals(this.lReplyToUid, childComment4OP.lReplyToUid)) {
            return false;
        }
        if (!JceUtil.equals(this.sReplyToNickname, childComment4OP.sReplyToNickname)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses the same fifteen fields as equals. Arrays.hashCode is order-sensitive (each step
        // multiplies the running result by 31 before adding the next entry), so swapping two
        // entries changes the result.
        int[] hashes = new int[]{JceUtil.hashCode(this.lComId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.sContent), JceUtil.hashCode(this.vItem), JceUtil.hashCode(this.iPostTime), JceUtil.hashCode(this.iState), JceUtil.hashCode(this.sNickname), JceUtil.hashCode(this.sIconUrl), JceUtil.hashCode(this.iFavorNum), JceUtil.hashCode(this.iOperate), JceUtil.hashCode(this.lParentComId), JceUtil.hashCode(this.lReplyToComId), JceUtil.hashCode(this.lReplyToUid), JceUtil.hashCode(this.sReplyToNickname)};
        return Arrays.hashCode(hashes);
    }

    public Object clone() {
        Object object = null;
        try {
            // A CloneNotSupportedException is swallowed, in which case null is returned.
            object = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
        }
        return object;
    }

    /**
     * Returns the name with the VZM prefix, while fullClassName returns the Java package path.
     */
    public String className() {
        return "VZM.ChildComment4OP";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ChildComment4OP";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Each numeric read passes the field's current value along with its tag, and false marks
        // the tag as not required.
        this.lComId = jceInputStream.read(this.lComId, 0, false);
        this.lMomId = jceInputStream.read(this.lMomId, 1, false);
        this.lUid = jceInputStream.read(this.lUid, 2, false);
        // Strings are read without any fallback value, here and at tags 7, 8 and 14.
        this.sContent = jceInputStream.readString(3, false);
        // The template list is built once with a single ContentItem, and every later readFrom
        // across all instances reuses the same list.
        if (cache_vItem == null) {
            cache_vItem = new ArrayList<>();
            ContentItem item = new ContentItem();
            cache_vItem.add(item);
        }
        // The read result comes back as a raw ArrayList and is stored in vItem through an
        // unchecked cast.
        this.vItem = (ArrayList) jceInputStream.read(cache_vItem, 4, false);
        this.iPostTime = jceInputStream.read(this.iPostTime, 5, false);
        this.iState = jceInputStream.read(this.iState, 6, false);
        this.sNickname = jceInputStream.readString(7, false);
        this.sIconUrl = jceInputStream.readString(8, false);
        this.iFavorNum = jceInputStream.read(this.iFavorNum, 9, false);
        this.iOperate = jceInputStream.read(this.iOperate, 10, false);
        // Tags 11 to 13 are the three long fields that follow the counters, and they must stay
        // equal to the tags writeTo uses.
        this.lParentComId = jceInputStream.read(this.lParentComId, 11, false);
        this.lReplyToComId = jceInputStream.read(this.lReplyToComId, 12, false);
        this.lReplyToUid = jceInputStream.read(this.lReplyToUid, 13, false);
        this.sReplyToNickname = jceInputStream.readString(14, false);
    }

    /**
     * Arguments are stored as given with no null checks, and the list is kept by reference without
     * a copy. A null string or list passed here drops that tag from writeTo's output.
     */
    public ChildComment4OP(long lComId, long lMomId, long lUid, String sContent, ArrayList<ContentItem> vItem, int iPostTime, int iState, String sNickname, String sIconUrl, int iFavorNum, int iOperate, long lParentComId, long lReplyToComId, long lReplyToUid, String sReplyToNickname) {
        this.lComId = 0L;
        this.lMomId = 0L;
        this.lUid = 0L;
        this.sContent = "";
        this.vItem = null;
        this.iPostTime = 0;
        this.iState = 0;
        this.sNickname = "";
        this.sIconUrl = "";
        this.iFavorNum = 0;
        this.iOperate = 0;
        this.lParentComId = 0L;
        this.lReplyToComId = 0L;
        this.lReplyToUid = 0L;
        this.sReplyToNickname = "";
        this.lComId = lComId;
        this.lMomId = lMomId;
        this.lUid = lUid;
        this.sContent = sContent;
        this.vItem = vItem;
        this.iPostTime = iPostTime;
        this.iState = iState;
        this.sNickname = sNickname;
        this.sIconUrl = sIconUrl;
        this.iFavorNum = iFavorNum;
        this.iOperate = iOperate;
        this.lParentComId = lParentComId;
        this.lReplyToComId = lReplyToComId;
        this.lReplyToUid = lReplyToUid;
        this.sReplyToNickname = sReplyToNickname;
    }
}
