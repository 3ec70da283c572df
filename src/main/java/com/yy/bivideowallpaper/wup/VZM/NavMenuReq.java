/*
 * Holds one navigation menu entry, an int id and five strings, as a JCE struct. writeTo sends id
 * under tag 0 and the strings under tags 1 to 5, skipping any that are null. readFrom reads the
 * same tags back in the same order. equals and hashCode cover the same six fields, so objects that
 * compare equal hash alike.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class NavMenuReq extends JceStruct implements Cloneable {

    public int id = 0;
    public String cateName = "";
    public String cateEnName = "";
    public String url = "";
    /**
     * sort and status are strings, not numbers, so they are written and compared as text.
     */
    public String sort = "";
    public String status = "";

    public NavMenuReq() {
    }

    /**
     * Assigns the arguments unchanged, with no null checks. A null string makes writeTo leave its
     * tag out.
     */
    public NavMenuReq(int id, String cateName, String cateEnName, String url, String sort, String status) {
        this.id = id;
        this.cateName = cateName;
        this.cateEnName = cateEnName;
        this.url = url;
        this.sort = sort;
        this.status = status;
    }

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
        _os.display(this.id, "id");
        _os.display(this.cateName, "cateName");
        _os.display(this.cateEnName, "cateEnName");
        _os.display(this.url, "url");
        _os.display(this.sort, "sort");
        _os.display(this.status, "status");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else {
            if (NavMenuReq.class != o.getClass()) {
                return false;
            } else {
                NavMenuReq t = (NavMenuReq) o;
                // Requires an exact class match, then compares all six fields in tag order.
                return JceUtil.equals(this.id, t.id) && JceUtil.equals(this.cateName, t.cateName) && JceUtil.equals(this.cateEnName, t.cateEnName) && JceUtil.equals(this.url, t.url) && JceUtil.equals(this.sort, t.sort) && JceUtil.equals(this.status, t.status);
            }
        }
    }

    public int hashCode() {
        // Fills six slots in tag order for Arrays.hashCode to fold, so two objects with equal
        // fields always share a hash.
        int[] array = new int[6];
        array[0] = JceUtil.hashCode(this.id);
        array[1] = JceUtil.hashCode(this.cateName);
        array[2] = JceUtil.hashCode(this.cateEnName);
        array[3] = JceUtil.hashCode(this.url);
        array[4] = JceUtil.hashCode(this.sort);
        array[5] = JceUtil.hashCode(this.status);
        return Arrays.hashCode(array);
    }

    public void readFrom(JceInputStream _is) {
        // id keeps its current value if tag 0 is absent. The five strings take readString's result
        // for tags 1 to 5.
        this.id = _is.read(this.id, 0, false);
        this.cateName = _is.readString(1, false);
        this.cateEnName = _is.readString(2, false);
        this.url = _is.readString(3, false);
        this.sort = _is.readString(4, false);
        this.status = _is.readString(5, false);
    }

    public void writeTo(JceOutputStream _os) {
        // id is always written. Because of the null checks below, a null string costs no bytes and
        // appears as a missing tag to the reader.
        _os.write(this.id, 0);
        if (null != this.cateName) {
            _os.write(this.cateName, 1);
        }
        if (null != this.cateEnName) {
            _os.write(this.cateEnName, 2);
        }
        if (null != this.url) {
            _os.write(this.url, 3);
        }
        if (null != this.sort) {
            _os.write(this.sort, 4);
        }
        if (null != this.status) {
            _os.write(this.status, 5);
        }
    }

    public String className() {
        return "VZM.NavMenuReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.NavMenuReq";
    }
}
