// Stand-in for LiquidFun paint (com.dralavo.liquidfun), a native physics engine no registry serves; written for this project.
package com.dralavo.liquidfun.liquidfunpaint.event;

/** EventBus event: the wallpaper background (paper colour or picture) changed. */
public class EBChangeBg {
}
