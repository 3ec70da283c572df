// Stand-in for LiquidFun paint (com.dralavo.liquidfun), a native physics engine no registry serves; written for this project.
package com.dralavo.liquidfun.liquidfunpaint.tool;

/** The painting tools a touch can use. */
public class Tool {
    public enum ToolType {
        WATER, MOVE
    }
}
