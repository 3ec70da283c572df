/*
 * Carries one text message as a single-field JCE struct, written and read under tag 0. It follows
 * the same equals, hashCode, display and clone pattern as the other structs here.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class NavListAdRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    public NavListAdRsp() {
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
        _os.display(this.sMsg, "sMsg");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else {
            if (NavListAdRsp.class != o.getClass()) {
                return false;
            } else {
                NavListAdRsp t = (NavListAdRsp) o;
                return JceUtil.equals(this.sMsg, t.sMsg);
            }
        }
    }

    /**
     * With one slot, Arrays.hashCode gives 31 + h, where h is JceUtil.hashCode(sMsg); for example,
     * h = 5 gives 36.
     */
    public int hashCode() {
        int[] array = new int[1];
        array[0] = JceUtil.hashCode(this.sMsg);
        return Arrays.hashCode(array);
    }

    public void readFrom(JceInputStream _is) {
        // No fallback is passed, so sMsg is replaced by whatever readString returns, even when tag
        // 0 is absent.
        this.sMsg = _is.readString(0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null message is not written at all.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
    }

    public NavListAdRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.NavListAdRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.NavListAdRsp";
    }
}
