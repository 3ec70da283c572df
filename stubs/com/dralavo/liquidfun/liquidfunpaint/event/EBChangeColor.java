// Stand-in for LiquidFun paint (com.dralavo.liquidfun), a native physics engine no registry serves; written for this project.
package com.dralavo.liquidfun.liquidfunpaint.event;

/** EventBus event: the particle colour changed to color (ARGB). */
public class EBChangeColor {
    public final int color;

    public EBChangeColor(int color) {
        this.color = color;
    }
}
