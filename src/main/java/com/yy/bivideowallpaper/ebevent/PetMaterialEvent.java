/*
 * Event wrapping one PetMaterial reference, stored as passed to the constructor.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;

public class PetMaterialEvent {
    public PetMaterialEvent(PetMaterial petMaterial) {
        this.petMaterial = petMaterial;
    }
    public PetMaterial petMaterial;
}
