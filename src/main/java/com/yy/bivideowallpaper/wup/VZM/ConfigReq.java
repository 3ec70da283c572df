/*
 * Packs a UserId, three ints and five strings into a JCE struct under tags 0 to 8, in field
 * declaration order. writeTo and readFrom must agree on every tag, and display, equals and
 * hashCode walk the nine fields in that same order. Strings and the UserId are written only when
 * non-null, the ints always. readFrom reuses a static UserId prototype, shared with every
 * ConfigReq, as the type template for tag 0.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ConfigReq extends JceStruct implements Cloneable {

    /**
     * Tag 0; null on a default instance, in which case writeTo skips it.
     */
    public UserId tId = null;

    public String sModel = "";

    public int iMemory = 0;

    public String sManufactor = "";

    public int iStorage = 0;

    public int iNetwork = 0;

    public String sPlat = "";

    public String sPlatVer = "";

    public String sIMSI = "";

    public ConfigReq() {
    }

    /**
     * Shallow copy: a clone shares the same UserId object as its source.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }


    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tId, "tId");
        displayer.display(this.sModel, "sModel");
        displayer.display(this.iMemory, "iMemory");
        displayer.display(this.sManufactor, "sManufactor");
        displayer.display(this.iStorage, "iStorage");
        displayer.display(this.iNetwork, "iNetwork");
        displayer.display(this.sPlat, "sPlat");
        displayer.display(this.sPlatVer, "sPlatVer");
        displayer.display(this.sIMSI, "sIMSI");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match, so subclass instances never compare equal.
        if (ConfigReq.class != other.getClass()) {
            return false;
        }
        ConfigReq req = (ConfigReq) other;
        if (!JceUtil.equals(this.tId, req.tId)) {
            return false;
        }
        if (!JceUtil.equals(this.sModel, req.sModel)) {
            return false;
        }
        if (!JceUtil.equals(this.iMemory, req.iMemory)) {
            return false;
        }
        if (!JceUtil.equals(this.sManufactor, req.sManufactor)) {
            return false;
        }
        if (!JceUtil.equals(this.iStorage, req.iStorage)) {
            return false;
        }
        if (!JceUtil.equals(this.iNetwork, req.iNetwork)) {
            return false;
        }
        if (!JceUtil.equals(this.sPlat, req.sPlat)) {
            return false;
        }
        if (!JceUtil.equals(this.sPlatVer, req.sPlatVer)) {
            return false;
        }
        if (!JceUtil.equals(this.sIMSI, req.sIMSI)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Nine slots, one per field in equals order; adding a field means growing this array and
        // adding a check to equals.
        int[] hashes = new int[9];
        hashes[0] = JceUtil.hashCode(this.tId);
        hashes[1] = JceUtil.hashCode(this.sModel);
        hashes[2] = JceUtil.hashCode(this.iMemory);
        hashes[3] = JceUtil.hashCode(this.sManufactor);
        hashes[4] = JceUtil.hashCode(this.iStorage);
        hashes[5] = JceUtil.hashCode(this.iNetwork);
        hashes[6] = JceUtil.hashCode(this.sPlat);
        hashes[7] = JceUtil.hashCode(this.sPlatVer);
        hashes[8] = JceUtil.hashCode(this.sIMSI);
        return Arrays.hashCode(hashes);
    }

    /**
     * Created on the first readFrom and reused afterward; the stream uses it to know which struct
     * type to decode at tag 0.
     */
    static UserId cachedTId;

    public void readFrom(JceInputStream stream) {
        if (cachedTId == null) {
            cachedTId = new UserId();
        }
        this.tId = ((UserId) stream.read(cachedTId, 0, false));
        this.sModel = stream.readString(1, false);
        // Ints pass their current value as the fallback, so a stream without tag 2, 4 or 5 leaves
        // that field unchanged.
        this.iMemory = stream.read(this.iMemory, 2, false);
        this.sManufactor = stream.readString(3, false);
        this.iStorage = stream.read(this.iStorage, 4, false);
        this.iNetwork = stream.read(this.iNetwork, 5, false);
        this.sPlat = stream.readString(6, false);
        this.sPlatVer = stream.readString(7, false);
        this.sIMSI = stream.readString(8, false);
    }

    /**
     * Tags go out in ascending order 0 to 8; a null string is skipped, so with sPlat null the
     * output jumps from tag 5 to tag 7.
     */
    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
        if (this.sModel != null) {
            stream.write(this.sModel, 1);
        }
        stream.write(this.iMemory, 2);
        if (this.sManufactor != null) {
            stream.write(this.sManufactor, 3);
        }
        stream.write(this.iStorage, 4);
        stream.write(this.iNetwork, 5);
        if (this.sPlat != null) {
            stream.write(this.sPlat, 6);
        }
        if (this.sPlatVer != null) {
            stream.write(this.sPlatVer, 7);
        }
        if (this.sIMSI != null) {
            stream.write(this.sIMSI, 8);
        }
    }

    /**
     * Stores each argument as given, including nulls, which writeTo then leaves out.
     */
    public ConfigReq(UserId tId, String sModel, int iMemory, String sManufactor, int iStorage, int iNetwork, String sPlat, String sPlatVer, String sIMSI) {
        this.tId = tId;
        this.sModel = sModel;
        this.iMemory = iMemory;
        this.sManufactor = sManufactor;
        this.iStorage = iStorage;
        this.iNetwork = iNetwork;
        this.sPlat = sPlat;
        this.sPlatVer = sPlatVer;
        this.sIMSI = sIMSI;
    }

    /**
     * Short struct name in the VZM namespace; fullClassName below returns the Java class path.
     */
    public String className() {
        return "VZM.ConfigReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ConfigReq";
    }

}
