/*
 * Holds one message string, encoded as JCE tag 0. There is no static cache because a string needs
 * no decoding template. equals and hashCode depend on sMsg alone.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class OperGoodsRsp extends JceStruct implements Cloneable {

    public OperGoodsRsp() {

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
        } else if (OperGoodsRsp.class != o.getClass()) {
            return false;
        } else {
            OperGoodsRsp t = (OperGoodsRsp) o;
            return JceUtil.equals(this.sMsg, t.sMsg);
        }
    }

    public int hashCode() {
        int[] val = new int[]{JceUtil.hashCode(this.sMsg)};
        return Arrays.hashCode(val);
    }

    public void readFrom(JceInputStream _is) {
        // Replaces sMsg with whatever the stream yields for tag 0, instead of passing the current
        // value as a default the way primitive reads do.
        this.sMsg = _is.readString(0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null message writes nothing, leaving an empty body. The default "" is still written as
        // tag 0.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
    }

    public OperGoodsRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.OperGoodsRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.OperGoodsRsp";
    }
}
