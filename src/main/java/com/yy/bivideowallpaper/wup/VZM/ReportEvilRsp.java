/*
 * Holds the reply to a report as one message string under JCE tag 0. writeTo, readFrom, equals and
 * hashCode all work on that single field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportEvilRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o || ReportEvilRsp.class != o.getClass()) {
            return false;
        } else {
            ReportEvilRsp t = (ReportEvilRsp) o;
            return JceUtil.equals(this.sMsg, t.sMsg);
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    /**
     * Because sMsg defaults to an empty string, tag 0 is written unless a caller has explicitly
     * set it to null.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.sMsg =  _is.readString(0, false);
    }

    public ReportEvilRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public ReportEvilRsp() {
    }

    public String className() {
        return "VZM.ReportEvilRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ReportEvilRsp";
    }
}
