/*
 * Carries a message string and two lists, of ConfigItem and of PromotionItem, as a JCE struct at
 * tags 0, 1 and 2. readFrom builds one-element template lists, kept in static fields shared by all
 * instances, so the stream knows each list's element type. writeTo leaves out any null field, and
 * equals, hashCode and display visit the three fields in tag order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ConfigRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    /**
     * Null on a default instance, so a fresh ConfigRsp writes no tag 1.
     */
    public ArrayList<ConfigItem> vConfig = null;

    public ArrayList<PromotionItem> vPromotions = null;

    public ConfigRsp() {
    }

    /**
     * Shallow copy: both lists are shared between the clone and the original, so adding to one
     * shows in the other.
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
        displayer.display(this.vConfig, "vConfig");
        displayer.display(this.vPromotions, "vPromotions");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (ConfigRsp.class != other.getClass()) {
            return false;
        }
        ConfigRsp rsp = (ConfigRsp)other;
        if (!JceUtil.equals(this.sMsg, rsp.sMsg)) {
            return false;
        }
        if (!JceUtil.equals(this.vConfig, rsp.vConfig)) {
            return false;
        }
        if (!JceUtil.equals(this.vPromotions, rsp.vPromotions)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[3];
        hashes[0] = JceUtil.hashCode(this.sMsg);
        hashes[1] = JceUtil.hashCode(this.vConfig);
        hashes[2] = JceUtil.hashCode(this.vPromotions);
        // Three field hashes combined in the order equals compares them.
        return Arrays.hashCode(hashes);
    }

    static ArrayList<ConfigItem> cachedVConfig;
    static ArrayList<PromotionItem> cachedVPromotions;

    public void readFrom(JceInputStream stream) {
        this.sMsg = stream.readString(0, false);
        // Built once on first use; the single ConfigItem fixes the element type, which an empty
        // list would not name.
        if (cachedVConfig == null) {
            cachedVConfig = new ArrayList();
            ConfigItem configItem = new ConfigItem();
            cachedVConfig.add(configItem);
        }
        this.vConfig = ((ArrayList)stream.read(cachedVConfig, 1, false));
        if (cachedVPromotions == null) {
            cachedVPromotions = new ArrayList();
            PromotionItem promotionItem = new PromotionItem();
            cachedVPromotions.add(promotionItem);
        }
        // Same scheme for tag 2, with a PromotionItem template.
        this.vPromotions = ((ArrayList)stream.read(cachedVPromotions, 2, false));
    }

    /**
     * All three fields are references, so a default instance with vConfig and vPromotions null
     * emits only tag 0 holding the empty string.
     */
    public void writeTo(JceOutputStream stream) {
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }
        if (this.vConfig != null) {
            stream.write(this.vConfig, 1);
        }
        if (this.vPromotions != null) {
            stream.write(this.vPromotions, 2);
        }
    }

    public ConfigRsp(String sMsg, ArrayList<ConfigItem> vConfig, ArrayList<PromotionItem> vPromotions) {
        this.sMsg = sMsg;
        this.vConfig = vConfig;
        this.vPromotions = vPromotions;
    }

    public String className() {
        return "VZM.ConfigRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ConfigRsp";
    }

}
