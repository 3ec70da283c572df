/*
 * Holds one pet material's display and resource fields, built from a server PetWrap or from the
 * saved selection. The chosen material is persisted as a JSON string in preferences:
 * setSavedPetMaterial writes it and getSavedPetMaterial reads it back. The JSON keys must match
 * between those two methods. The id and path getters both go through getSavedPetMaterial, so each
 * call parses the stored JSON again. Only id, name, cover, animCover, resource, frame_duration and
 * savedPath are stored; purchase, honor, price and description fields are not.
 */
package com.yy.bivideowallpaper.biz.pet.bean;

import androidx.annotation.Keep;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.Pet;
import com.yy.bivideowallpaper.wup.VZM.PetWrap;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PetMaterial implements Serializable {

    public String cover;
    public String animCover;
    public String name;
    public String resource;
    public String sDesc;
    public long lId;
    public int iPurchased;
    public int iHonor;
    public int iPrice;
    public int iDiscount;
    public int iHonorPrice;
    public static final int FRAME_DURATION = 80;
    /**
     * Defaults to 80 only for directly created objects; both convert and getSavedPetMaterial
     * overwrite it.
     */
    public int frame_duration = FRAME_DURATION;

    public String savedPath;

    /**
     * Returns null when the wrapper or its inner pet is missing. Only cover, animation cover, id,
     * name, image resource and duration are copied.
     */
    public static PetMaterial convert(PetWrap petWrap) {
        if (petWrap == null || petWrap.tPet == null) {
            return null;
        }

        PetMaterial petMaterial = new PetMaterial();
        Pet pet = petWrap.tPet;
        petMaterial.cover = pet.sCover;
        petMaterial.animCover = pet.sAnimation;
        petMaterial.lId = pet.lId;
        petMaterial.name = pet.sName;
        petMaterial.resource = pet.sImageRes;
        petMaterial.frame_duration = pet.iDuration;
        return petMaterial;
    }

    /**
     * Returns null when nothing is saved or the JSON fails to parse. Missing keys fall back to
     * optX defaults: 0 for lId and frame_duration, an empty string for the text fields.
     */
    public static PetMaterial getSavedPetMaterial() {
        try {
            String material = PreferenceUtils.getStringRes(R.string.pref_key_pet_saved_selected, null);
            if (material != null) {
                JSONObject jsonObject = new JSONObject(material);
                PetMaterial petMaterial = new PetMaterial();
                petMaterial.lId = jsonObject.optLong("lId");
                petMaterial.name = jsonObject.optString("name");
                petMaterial.cover = jsonObject.optString("cover");
                petMaterial.animCover = jsonObject.optString("animCover");
                petMaterial.resource = jsonObject.optString("resource");
                petMaterial.frame_duration = jsonObject.optInt("frame_duration");
                petMaterial.savedPath = jsonObject.optString("savedPath");
                return petMaterial;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long getSavedPetMaterialId() {
        PetMaterial petMaterial = getSavedPetMaterial();
        if (petMaterial != null) {
            return petMaterial.lId;
        }

        // -1 marks "nothing saved", which also covers a stored string that cannot be parsed.
        return -1;
    }

    public static String getSavedPetMaterialPath() {
        PetMaterial petMaterial = getSavedPetMaterial();
        if (petMaterial != null) {
            return petMaterial.savedPath;
        }
        return null;
    }

    /**
     * petMaterial must not be null, since its fields are read at once. A JSONException leaves the
     * previous saved value in place.
     */
    public static void setSavedPetMaterial(PetMaterial petMaterial) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lId", petMaterial.lId);
            jsonObject.put("name", petMaterial.name);
            jsonObject.put("cover", petMaterial.cover);
            jsonObject.put("animCover", petMaterial.animCover);
            jsonObject.put("resource", petMaterial.resource);
            jsonObject.put("frame_duration", petMaterial.frame_duration);
            File cacheFile = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.PET_MATERIAL);
            // When the cache directory is unavailable no savedPath key is written, and
            // getSavedPetMaterialPath then returns an empty string rather than null. Example: lId
            // 42 gives "<pet cache dir>/42".
            if (cacheFile != null) {
                String path = cacheFile.getAbsolutePath() + File.separator + petMaterial.lId;
                jsonObject.put("savedPath", path);
            }
            PreferenceUtils.putStringRes(R.string.pref_key_pet_saved_selected, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wrappers that convert to null are skipped, so the result can be shorter than petList.
     * petList itself must not be null.
     */
    public static ArrayList<PetMaterial> convert(List<PetWrap> petList) {
        ArrayList<PetMaterial> materials = new ArrayList<>();
        for (PetWrap wrap : petList) {
            PetMaterial petMaterial = convert(wrap);
            if (petMaterial != null) {
                materials.add(petMaterial);
            }
        }

        return materials;
    }
}
