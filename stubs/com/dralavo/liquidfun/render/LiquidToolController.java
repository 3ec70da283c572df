// Stand-in for LiquidFun paint (com.dralavo.liquidfun), a native physics engine no registry serves; written for this project.
package com.dralavo.liquidfun.render;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dralavo.liquidfun.liquidfunpaint.tool.Tool;

/**
 * Turns touches into paint for the liquid simulation: the tool and colour apply to the touches
 * it takes while started. The simulation is the native LiquidFun engine, which is not here, so
 * touches are taken and nothing is poured.
 */
public class LiquidToolController {

    private LiquidRenderer.Config config;
    private Tool.ToolType toolType = Tool.ToolType.WATER;
    private int color;
    private boolean active;

    public LiquidToolController(Context context) {
    }

    public void setConfig(LiquidRenderer.Config config) {
        this.config = config;
    }

    public Tool.ToolType getToolType() {
        return toolType;
    }

    public void setToolType(Tool.ToolType toolType) {
        this.toolType = toolType;
    }

    /** Colour in ABGR order (see LiquidSettings.argbToAbgr). */
    public void setColor(int abgr) {
        color = abgr;
    }

    public void updateColor(int abgr) {
        color = abgr;
    }

    public void start() {
        active = true;
    }

    public void resume() {
        active = true;
    }

    public void pause() {
        active = false;
    }

    public void release() {
        active = false;
        config = null;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return active;
    }
}
