package com.yy.flowimage.data;

/**
 * An OpenGL texture as the native flow image processor takes it.
 */
public class TextureInfo {
    public int textureID;
    public int target;
    public int format;
    public int width;
    public int height;
}
