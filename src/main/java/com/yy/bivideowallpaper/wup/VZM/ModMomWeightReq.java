/*
 * Bundles a UserId at tag 0, a Moment at tag 1 and an int iWeight at tag 2 as a JCE struct.
 * readFrom fills the nested structs through static templates that are made on first use and shared
 * across instances. writeTo leaves out a null nested struct and always writes iWeight. equals,
 * hashCode and display cover all three fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMomWeightReq extends JceStruct implements Cloneable {
    /**
     * Static type templates for decoding tId and tMoment. They are set on the first readFrom and
     * reused by later reads on any instance.
     */
    static UserId cache_tId;
    static Moment cache_tMoment;
    public UserId tId = null;
    public Moment tMoment = null;
    public int iWeight = 0;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.tMoment, "tMoment");
        jceDisplayer.display(this.iWeight, "iWeight");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModMomWeightReq.class != obj.getClass()) {
            return false;
        }
        ModMomWeightReq modMomWeightReq = (ModMomWeightReq) obj;
        // After the exact-class check, the nested UserId and Moment values are compared through
        // JceUtil.equals.
        return JceUtil.equals(this.tId, modMomWeightReq.tId) && JceUtil.equals(this.tMoment, modMomWeightReq.tMoment) && JceUtil.equals(this.iWeight, modMomWeightReq.iWeight);
    }

    public int hashCode() {
        // Folds the per-field JceUtil hashes, in tag order, with Arrays.hashCode.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tMoment), JceUtil.hashCode(this.iWeight)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        if (cache_tMoment == null) {
            cache_tMoment = new Moment();
        }
        this.tMoment = (Moment) jceInputStream.read(cache_tMoment, 1, false);
        // An absent tag 2 keeps iWeight's current value, so a fresh instance stays at 0.
        this.iWeight = jceInputStream.read(this.iWeight, 2, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        Moment moment = this.tMoment;
        if (moment != null) {
            jceOutputStream.write(moment, 1);
        }
        // Written even when 0, because an int has no null to skip.
        jceOutputStream.write(this.iWeight, 2);
    }

    /**
     * Keeps the passed references, so later changes to those objects show through this request.
     */
    public ModMomWeightReq(UserId userId, Moment moment, int iWeight) {
        this.tId = userId;
        this.tMoment = moment;
        this.iWeight = iWeight;
    }

    public ModMomWeightReq() {
    }

    public String className() {
        return "VZM.ModMomWeightReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModMomWeightReq";
    }
}
