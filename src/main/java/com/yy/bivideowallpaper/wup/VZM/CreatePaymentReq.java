/*
 * Packs a UserId, an int iGoodsType and a long lGoodsId into a JCE struct at tags 0, 1 and 2.
 * writeTo and readFrom share these tags, and the UserId is decoded through a static prototype that
 * every instance reuses. equals, hashCode and display follow the same field order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class CreatePaymentReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public int iGoodsType = 0;

    public long lGoodsId = 0L;

    public CreatePaymentReq() {
    }

    /**
     * Shallow copy: the clone refers to the same UserId.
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
        displayer.display(this.tId, "tId");
        displayer.display(this.iGoodsType, "iGoodsType");
        displayer.display(this.lGoodsId, "lGoodsId");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match; subclass instances never compare equal.
        if (CreatePaymentReq.class != other.getClass()) {
            return false;
        }
        CreatePaymentReq req = (CreatePaymentReq)other;
        if (!JceUtil.equals(this.tId, req.tId)) {
            return false;
        }
        if (!JceUtil.equals(this.iGoodsType, req.iGoodsType)) {
            return false;
        }
        if (!JceUtil.equals(this.lGoodsId, req.lGoodsId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[3];
        hashes[0] = JceUtil.hashCode(this.tId);
        hashes[1] = JceUtil.hashCode(this.iGoodsType);
        hashes[2] = JceUtil.hashCode(this.lGoodsId);
        // Field hashes combined in equals order, keeping equal requests at equal hashes.
        return Arrays.hashCode(hashes);
    }

    /**
     * Built on the first readFrom and reused as the type template for tag 0.
     */
    static UserId cachedTId;

    public void readFrom(JceInputStream stream) {
        if (cachedTId == null) {
            cachedTId = new UserId();
        }
        this.tId = ((UserId)stream.read(cachedTId, 0, false));
        // Primitives pass their current values as fallbacks, so a missing tag 1 or 2 leaves that
        // field as it was.
        this.iGoodsType = stream.read(this.iGoodsType, 1, false);
        this.lGoodsId = stream.read(this.lGoodsId, 2, false);
    }

    public void writeTo(JceOutputStream stream) {
        // A null tId is skipped; the int and long are always written, so a default request emits
        // tag 1 = 0 and tag 2 = 0.
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
        stream.write(this.iGoodsType, 1);
        stream.write(this.lGoodsId, 2);
    }

    public CreatePaymentReq(UserId tId, int iGoodsType, long lGoodsId) {
        this.tId = tId;
        this.iGoodsType = iGoodsType;
        this.lGoodsId = lGoodsId;
    }

    public String className() {
        return "VZM.CreatePaymentReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.CreatePaymentReq";
    }

}
