/*
 * Carries a message string and a WechatPrepay struct as a JCE struct at tags 0 and 1. readFrom
 * decodes them in that order, using a static WechatPrepay prototype shared by all instances as the
 * tag 1 type. writeTo leaves out either field when it is null. equals, hashCode and display cover
 * the same two fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class CreatePaymentRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    public WechatPrepay tWechat = null;

    public CreatePaymentRsp() {
    }

    /**
     * Shallow copy: the clone shares the tWechat object with its source.
     */
    public Object clone(){
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {
        }
        return o;
    }


    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.sMsg, "sMsg");
        displayer.display(this.tWechat, "tWechat");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match, so subclasses never compare equal.
        if (CreatePaymentRsp.class != other.getClass()) {
            return false;
        }
        CreatePaymentRsp rsp = (CreatePaymentRsp)other;
        if (!JceUtil.equals(this.sMsg, rsp.sMsg)) {
            return false;
        }
        if (!JceUtil.equals(this.tWechat, rsp.tWechat)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[2];
        hashes[0] = JceUtil.hashCode(this.sMsg);
        hashes[1] = JceUtil.hashCode(this.tWechat);
        return Arrays.hashCode(hashes);
    }

    /**
     * Created on the first readFrom and reused for each later decode.
     */
    static WechatPrepay cachedTWechat;

    public void readFrom(JceInputStream stream) {
        this.sMsg = stream.readString(0, false);
        if (cachedTWechat == null) {
            cachedTWechat = new WechatPrepay();
        }
        this.tWechat = ((WechatPrepay)stream.read(cachedTWechat, 1, false));
    }

    public void writeTo(JceOutputStream stream) {
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }
        // tWechat is null on a default instance, so that case writes tag 0 alone.
        if (this.tWechat != null) {
            stream.write(this.tWechat, 1);
        }
    }

    /**
     * Keeps the arguments as given; nulls are allowed and skipped on write.
     */
    public CreatePaymentRsp(String sMsg, WechatPrepay tWechat) {
        this.sMsg = sMsg;
        this.tWechat = tWechat;
    }

    public String className() {
        return "VZM.CreatePaymentRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.CreatePaymentRsp";
    }

}
