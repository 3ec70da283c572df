package com.yy.flowimage.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * One OpenGL texture object. Every method needs a current GL context (the render thread).
 */
public class GLTexture {
    private final int target;
    private int textureId;
    private int width;
    private int height;

    public GLTexture(int target) {
        this.target = target;
    }

    private void generate(int wrap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(target, textureId);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    /**
     * Uploads the bitmap's pixels; the texture takes the bitmap's size.
     */
    public void loadTextures(Bitmap bitmap, int wrap) {
        generate(wrap);
        GLUtils.texImage2D(target, 0, bitmap, 0);
        GLES20.glBindTexture(target, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    /**
     * An empty texture of the given size and format, e.g. a render target.
     */
    public void create(int width, int height, int format, int wrap) {
        generate(wrap);
        GLES20.glTexImage2D(target, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(target, 0);
        this.width = width;
        this.height = height;
    }

    public int getTarget() {
        return target;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
