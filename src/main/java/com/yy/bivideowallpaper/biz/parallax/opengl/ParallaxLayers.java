/*
 * Uploads a list of bitmaps as GL textures and draws each one as a full-screen quad with its own
 * MVP matrix. The shader program and its handles live in static fields, so initShaders must run on
 * the GL thread with a current context before any instance draws. The constructor does the upload,
 * draw renders layer 0 first so later layers land on top, and releaseTextures deletes the
 * textures.
 */
package com.yy.bivideowallpaper.biz.parallax.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;

class ParallaxLayers {
    /**
     * Six (s, t) pairs, one per vertex of the two triangles drawn in draw; against the positions
     * written there, corners at x = 1 get s = 0 and corners at x = -1 get s = 1.
     */
    private final static float[] texCoords;
    static {
        texCoords = new float[]{
                0f, 0f, // left-bottom
                0f, 1f, // left-top
                1f, 1f, // right-top
                0f, 0f, // left-bottom
                1f, 1f, // right-top
                1f, 0f, // right-bottom
        };
    }
    /**
     * These handles are shared by every instance and are overwritten each time initShaders runs,
     * so a new GL context needs initShaders again before draw.
     */
    private static int positionLocation;
    private static int maxTextureSize;
    private static int programId;
    private static int textureLocation;
    private static int mvpLocation;
    private static int texCoordLocation;
    private boolean loaded;
    /**
     * Six vertices times three coordinates is 18 floats per layer; the constructor replaces these
     * two-slot defaults with arrays sized to the bitmap count.
     */
    private float[][] vertexData = new float[2][18];
    private FloatBuffer[] vertexBuffers = new FloatBuffer[2];
    private FloatBuffer[] texCoordBuffers = new FloatBuffer[2];
    private int[] textureIds;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private int[] bitmapWidths = new int[]{0, 0};
    private int[] bitmapHeights = new int[]{0, 0};
    private float[] aspectRatios = new float[]{0, 0};

    /**
     * A null or empty list leaves loaded false, so draw returns at once. The caller's list is kept
     * by reference and each bitmap is recycled right after its texture upload, so the caller
     * cannot use those bitmaps afterwards.
     */
    ParallaxLayers(ArrayList<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }

        if (this.bitmaps.size() > 0) {
            for (int i = 0; i < this.bitmaps.size(); i++) {
                this.bitmaps.get(i).recycle();
            }
            this.bitmaps.clear();
        }
        this.bitmaps = bitmaps;
        loaded = true;
        this.vertexData = new float[this.bitmaps.size()][18];
        this.vertexBuffers = new FloatBuffer[this.bitmaps.size()];
        this.texCoordBuffers = new FloatBuffer[this.bitmaps.size()];
        this.bitmapWidths = new int[this.bitmaps.size()];
        this.bitmapHeights = new int[this.bitmaps.size()];
        this.aspectRatios = new float[this.bitmaps.size()];
        for (int i = 0; i < this.bitmaps.size(); i++) {
            vertexBuffers[i] = GlUtil.createFloatBuffer(vertexData[i].length);
            texCoordBuffers[i] = GlUtil.createFloatBuffer(texCoords);
            texCoordBuffers[i] = GlUtil.createFloatBuffer(texCoords);
            bitmapWidths[i] = this.bitmaps.get(i).getWidth();
            bitmapHeights[i] = this.bitmaps.get(i).getHeight();
            // Width over height as a float, e.g. 1080 x 1920 gives 0.5625.
            aspectRatios[i] = bitmapWidths[i]/(float)(bitmapHeights[i]);
        }

        textureIds = new int[this.bitmaps.size()];
        for (int i = 0; i < this.bitmaps.size(); i++) {
            textureIds[i] = GlUtil.loadTexture(this.bitmaps.get(i));
            this.bitmaps.get(i).recycle();
        }
    }

    static void initShaders() {
        final String vertexShader =
                "uniform mat4 uMVPMatrix;"
                        + "attribute vec4 aPosition;"
                        + "attribute vec2 aTexCoords;"
                        + "varying vec2 vTexCoords;"
                        + "void main(){"
                        + "  vTexCoords = aTexCoords;"
                        + "  gl_Position = uMVPMatrix * aPosition;"
                        + "}";
        final String fragmentShader =
                "precision mediump float;"
                        + "uniform sampler2D uTexture;"
                        + "varying vec2 vTexCoords;"
                        + "void main(){"
                        + "  gl_FragColor = texture2D(uTexture, vTexCoords);"
                        + "}";
        programId = GlUtil.linkProgram(GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader), null);
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoords");
        mvpLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "uTexture");
        int[] maxTextureSizeArray = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        maxTextureSize = maxTextureSizeArray[0];
    }

    /**
     * mvpMatrices needs at least one 16-float matrix per texture, indexed in the same order as the
     * bitmap list.
     */
    void draw(float[][] mvpMatrices) {
        if (!loaded) {
            return;
        }
        GLES20.glUseProgram(programId);
        // Unit 0 is selected once; each layer binds its texture to it, and the sampler uniform is
        // set to 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        for (int i = 0; i < textureIds.length; i++) {
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrices[i], 0);

            GlUtil.checkGlError("glUniformMatrix4fv");

            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT,
                    false, 3 * 4, vertexBuffers[i]);
            GLES20.glUniform1i(textureLocation, 0);

            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT,
                    false, 2 * 4, texCoordBuffers[i]);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            // Two triangles spanning -1..1 on x and y, z stays 0
            {
                // Writes the same constants every frame: vertices (1,1), (1,-1), (-1,-1) and
                // (1,1), (-1,-1), (-1,1), with the z slots left at their initial 0.
                vertexData[i][3] = vertexData[i][0] = 1;
                vertexData[i][7] = vertexData[i][4] = -1;
                vertexData[i][9] = 1;

                vertexData[i][10] = vertexData[i][1] = 1;
                vertexData[i][12] = vertexData[i][6] = -1;
                vertexData[i][13] = vertexData[i][7] = -1;
                vertexData[i][15] = -1;
                vertexData[i][16] = 1;

                vertexBuffers[i].put(vertexData[i]);
                // put advanced the position to 18; rewinding makes GL read the vertices from the
                // start.
                vertexBuffers[i].position(0);
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GlUtil.checkGlError("glBindTexture");
            // 18 floats divided by 3 per vertex gives 6 vertices, the two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexData[i].length / 3);

        }
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    /**
     * Deletes the GL texture names; textureIds and loaded are left unchanged.
     */
    void releaseTextures() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            GlUtil.checkGlError("Destroy picture");
        }
    }
}
