/*
 * Holds the chosen edge material, how many loops to play and the list of apps it applies to. A new
 * instance starts with a default EdgeMaterial, two loops and the same three app entries as
 * EdgeFlashSetting. getEdgeMaterialJsonString writes the material's five display fields as JSON.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

import androidx.annotation.Keep;

import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放 边闪的设置项
 */
@Keep
public class NewEdgeFlashSetting {
    public static final int DEFAULT_LOOP_COUNT = 2;
    /**
     * Marker kept in the app list alongside package names.
     */
    public static final String APP_SMS = "EDGE_FLASH_APP_SMS";
    private EdgeMaterial mEdgeMaterial;

    private int mLoopCount = DEFAULT_LOOP_COUNT;

    private ArrayList<String> mValidAppList = new ArrayList<>();

    public NewEdgeFlashSetting() {
        mValidAppList.add("com.tencent.mobileqq");
        mValidAppList.add("com.tencent.mm");
        mValidAppList.add(APP_SMS);
        mEdgeMaterial = new EdgeMaterial();
    }

    public EdgeMaterial getEdgeMaterial() {
        return mEdgeMaterial;
    }

    /**
     * Returns null only when the material has been set to null; null string fields are dropped
     * from the JSON.
     */
    public String getEdgeMaterialJsonString() {
        if (mEdgeMaterial == null) {
            return null;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("material_id", mEdgeMaterial.material_id);
            obj.put("name", mEdgeMaterial.name);
            obj.put("cover", mEdgeMaterial.cover);
            obj.put("resource", mEdgeMaterial.resource);
            obj.put("frame_duration", mEdgeMaterial.frame_duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this setting.
     */
    public ArrayList<String> getValidAppList() {
        return mValidAppList;
    }

    public void setEdgeMaterial(EdgeMaterial edgeMaterial) {
        mEdgeMaterial = edgeMaterial;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setValidAppList(ArrayList<String> appList) {
        mValidAppList = appList;
    }
}
