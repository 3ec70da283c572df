/*
 * Holds one message string at JCE tag 0. It has no static cache because a string needs no decoding
 * template. equals and hashCode depend only on sMsg.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class OperMaterialRsp extends JceStruct implements Cloneable {

    public OperMaterialRsp() {

    }

    /**
     * 提示
     */
    public String sMsg = "";

    /**
     * Returns null if super.clone throws CloneNotSupportedException.
     */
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
        } else if (null == o) {
            return false;
        } else if (OperMaterialRsp.class != o.getClass()) {
            return false;
        } else {
            OperMaterialRsp t = (OperMaterialRsp) o;
            return JceUtil.equals(this.sMsg, t.sMsg);
        }
    }

    public int hashCode() {
        int[] val = new int[]{JceUtil.hashCode(this.sMsg)};
        return Arrays.hashCode(val);
    }

    public void readFrom(JceInputStream _is) {
        // Overwrites sMsg with the stream's result for tag 0 rather than keeping the current value
        // as a default.
        this.sMsg = _is.readString(0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null message writes nothing, while the default "" still goes out as tag 0.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
    }

    public OperMaterialRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.OperMaterialRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.OperMaterialRsp";
    }
}
