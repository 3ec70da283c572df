/*
 * Describes one edge-flash material: its id, name, cover, resource and per-frame duration, plus
 * goods fields such as price, discount and purchase flag. The two convert methods map server
 * MaterialWrap records onto this class, with the list form calling the single form for each item.
 * getEdgeMaterialJsonString writes only the five display fields to JSON.
 */
package com.yy.bivideowallpaper.biz.edgeflash.bean;

import androidx.annotation.Keep;

import com.yy.bivideowallpaper.wup.VZM.GoodsWrap;
import com.yy.bivideowallpaper.wup.VZM.Material;
import com.yy.bivideowallpaper.wup.VZM.MaterialWrap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class EdgeMaterial implements Serializable {
    /**
     * Default frame duration, and also the initial value of frame_duration until a server value is
     * copied in.
     */
    public static final int FRAME_DURATION = 40;

    public String material_id = "style1";
    public String resource;
    public String cover;
    public String name;
    public int frame_duration = FRAME_DURATION;

    public long goodId;
    public int iPurchased;
    public int iHonor;
    public int iPrice;
    public String sDesc;
    public int iDiscount;
    public int iHonorPrice;

    /**
     * Returns null when the wrapper or its tMaterial is missing. Otherwise it copies the material
     * fields, with lId becoming goodId, and then the goods fields from tGoodsWrap.
     */
    public static EdgeMaterial convert(MaterialWrap from) {
        if (from == null) {
            return null;
        }

        if (from.tMaterial == null) {
            return null;
        }

        EdgeMaterial to = new EdgeMaterial();

        to.cover = from.tMaterial.sCover;
        to.frame_duration = from.tMaterial.iDuration;
        to.material_id = from.tMaterial.sMaterialId;

        to.goodId = from.tMaterial.lId;
        to.name = from.tMaterial.sName;
        to.resource = from.tMaterial.sResource;

        to.iPrice = from.tGoodsWrap.iPrice;
        to.iPurchased = from.tGoodsWrap.iPurchased;
        to.iDiscount = from.tGoodsWrap.iDiscount;
        to.iHonor = from.tGoodsWrap.iHonor;
        to.iHonorPrice = from.tGoodsWrap.iHonorPrice;
        to.sDesc = from.tGoodsWrap.sDesc;

        return to;
    }

    /**
     * Goods fields are not written. A null string field is left out of the JSON, because putting
     * null into a JSONObject removes the key.
     */
    public static String getEdgeMaterialJsonString(EdgeMaterial material) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("material_id", material.material_id);
            obj.put("name", material.name);
            obj.put("cover", material.cover);
            obj.put("resource", material.resource);
            obj.put("frame_duration", material.frame_duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Null or empty input gives null, not an empty list. Entries that convert to null are dropped,
     * so three inputs with one lacking tMaterial yield two items.
     */
    public static ArrayList<EdgeMaterial> convert(List<MaterialWrap> from) {
        if (from == null || from.size() <= 0) {
            return null;
        }

        ArrayList<EdgeMaterial> to = new ArrayList<>();
        for (MaterialWrap materialWrap : from) {
            EdgeMaterial edgeMaterial = convert(materialWrap);
            if (edgeMaterial != null) {
                to.add(edgeMaterial);
            }
        }

        return to;
    }

    public interface LocalStyle {

    }
}
