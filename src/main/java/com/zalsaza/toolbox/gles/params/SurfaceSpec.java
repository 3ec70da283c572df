/*
 * Holds a width, a height and a surface object in public fields that the constructor sets without
 * any checks.
 */
package com.zalsaza.toolbox.gles.params;

public class SurfaceSpec {
    public Object surface = null;
    public int width = 0;
    public int height = 0;

    public SurfaceSpec(int width, int height, Object surface) {
        this.width = width;
        this.height = height;
        this.surface = surface;
    }
}
