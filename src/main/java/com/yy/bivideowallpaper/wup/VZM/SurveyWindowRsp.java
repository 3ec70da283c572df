/*
 * Holds one String, sJumpUrl, as a JCE struct under tag 0. Since its only field is a string,
 * readFrom needs no static template and calls readString directly, while writeTo writes the same
 * tag.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SurveyWindowRsp extends JceStruct implements Cloneable{
    /**
     * Starts empty, but the constructor accepts any String, null included, which is why writeTo
     * checks for null.
     */
    public String sJumpUrl = "";

    public SurveyWindowRsp() {
    }

    public SurveyWindowRsp(String sJumpUrl) {
        this.sJumpUrl = sJumpUrl;
    }

    public String className() {
        return "VZM.SurveyWindowRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.SurveyWindowRsp";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sJumpUrl) {
            _os.write(sJumpUrl, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads tag 0 as optional, replacing whatever sJumpUrl held before.
        sJumpUrl = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sJumpUrl, "sJumpUrl");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Equality is limited to exact SurveyWindowRsp instances.
        if (null == o || SurveyWindowRsp.class != o.getClass()) {
            return false;
        }

        SurveyWindowRsp t = (SurveyWindowRsp) o;
        return (
                JceUtil.equals(this.sJumpUrl, t.sJumpUrl));
    }

    @Override
    public int hashCode() {
        // The hash comes from the single field equals compares.
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sJumpUrl) });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {}
        return o;
    }
}
