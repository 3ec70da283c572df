/*
 * Renders a parallax wallpaper: image layers read from a zip are drawn back to front, each through
 * a camera shifted in proportion to a smoothed tilt offset. Setters such as setZipPathAndReload,
 * markDirty and onSurfaceChanged only raise flags; onDrawFrame acts on them on the GL thread by
 * calling loadBitmapsFromZip, which decodes and crops each entry, builds a ParallaxLayers and
 * recomputes the layout. A single-thread scheduler runs stepAnimation, easing currentX and
 * currentY toward the targets from setTargetTilt and applying queued tilt values, then asks
 * Callbacks for a render. Those fields are written on the scheduler thread and read in
 * onDrawFrame; only zipPath and pendingLoad are volatile.
 */
package com.yy.bivideowallpaper.biz.parallax.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.yy.bivideowallpaper.biz.parallax.view.ParallaxWallpaperUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.collections4.queue.CircularFifoQueue;

public class ParallaxRenderer implements GLSurfaceView.Renderer {
    private ParallaxLayers layers;
    private final float[] projectionMatrix;
    private float aspect;
    public static class Settings2 {
    }
    /**
     * One view and one MVP matrix per layer; empty until allocateMatrices sizes them from the
     * zip's entry count.
     */
    private float[][] mvpMatrices = new float[0][16];
    private float[][] viewMatrices = new float[0][16];
    private float tilt;
    private float targetX;
    private float targetY;
    private float currentX;
    private float currentY;
    private float maxOffset;
    private float neutralTilt;
    private ScheduledFuture<?> animationTask;
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private int smoothing;
    private int viewHeight;
    private float eyeZ;
    private float zoom = 1.0f;
    /**
     * Holds at most 10 tilt values; offering one when full evicts the oldest, and stepAnimation
     * takes one per tick.
     */
    private Queue<Float> pendingTilts = new CircularFifoQueue<>(10);
    private Callbacks callbacks;
    private boolean needsReload;
    private float scale;
    private float shiftX;
    private int layerCount;
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            stepAnimation();
        }
    };
    private float imageAspect;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private OnTextureLoadCallbacks textureLoadCallbacks;
    private volatile String zipPath;
    private volatile boolean pendingLoad = false;

    public ParallaxRenderer(Context context, Callbacks callbacks) {
        projectionMatrix = new float[16];
        tilt = 0.5f;
        neutralTilt = 0.5f;
        this.callbacks = callbacks;
        smoothing = 3;
    }

    /**
     * Derives scale, shiftX and eyeZ from the screen aspect, the last decoded image's aspect and
     * maxOffset; zoom stays 1 in this class. For portrait 1080 x 1920 (aspect 0.5625) the
     * threshold is 0.5625 * 4/3 = 0.75, so an image aspect of 1.0 gives scale 4/3, 0.6 gives 0.6 /
     * 0.5625 ≈ 1.067, and 0.5 gives 1.
     */
    private void updateLayout() {
        if (zoom > 0) {
            if (imageAspect > aspect * ((1f / (3 * zoom) + 1))) {
                scale = (((1f / (3 * zoom)) + 1));
            } else if (imageAspect < aspect) {
                scale = 1f;
            } else {
                scale = aspect != 0 ? imageAspect / aspect : 1f;
            }
        } else {
            scale = 1f;
        }
        // Horizontal room for the tilt pan in onDrawFrame, e.g. (4/3 - 1) * 0.5625 = 0.1875.
        shiftX = (scale - 1f) * aspect;
        // The eye sits just in front of the quad at z = 0: with maxOffset 0.06 and aspect 0.5625
        // it is at -1 + 0.107 = -0.893. Since the frustum's half-height equals its near distance,
        // the view shows ±0.893 of the quad's ±1 height, leaving a margin for the camera to move.
        if (aspect < 1 && aspect != 0) {
            eyeZ = -1 + (maxOffset / aspect);
        } else {
            eyeZ = -1 + (maxOffset * aspect);
        }
    }

    private void recycleBitmaps() {
        try {
            if (bitmaps.size() <= 0) return;
            for (Bitmap b : bitmaps) {
                b.recycle();
            }
            bitmaps.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick closes 1/smoothing of the remaining gap, so with smoothing 3 and a target of 0.06
     * the position goes 0.02, 0.033, 0.042 and stops once both axes are within 0.0001.
     */
    private void stepAnimation() {
        boolean needsRender = false;
        if ((Math.abs(currentX - targetX) > 0.0001) ||
                (Math.abs(currentY - targetY) > 0.0001)) {
            currentX += (targetX - currentX) / (smoothing * 1f);
            currentY += (targetY - currentY) / (smoothing * 1f);
            needsRender = true;
        }
        // At most one queued tilt is applied per tick, so queued values play out over successive
        // frames.
        if (!pendingTilts.isEmpty()) {
            tilt = pendingTilts.poll();
            needsRender = true;
        }
        if (needsRender) callbacks.requestRender();
    }

    public void setZipPath(final String zipPath) {
        this.zipPath = zipPath;
    }

    public void startAnimation() {
        try {
            stopAnimation();
            // 1000 / 60 truncates to 16 ms, about 62 ticks per second; the previous task was
            // cancelled first so only one runs.
            long frameDelayMillis = (long) (1000f / 60);
            animationTask = scheduler.scheduleAtFixedRate(frameTask, 0, frameDelayMillis,
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
    }

    public void stopAnimation() {
        if (animationTask != null) {
            animationTask.cancel(true);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is loaded or drawn until a zip path is set.
        if (TextUtils.isEmpty(zipPath)) return;

        // A request from setZipPathAndReload resizes the matrices, then joins the shared reload
        // path below.
        if (pendingLoad) {
            pendingLoad = false;
            allocateMatrices();
            needsReload = true;
        }
        // ParallaxLayers is built here, on the GL thread that owns the context; onTextureLoad then
        // reports true.
        if (needsReload) {
            loadBitmapsFromZip(zipPath);
            needsReload = false;
            if (textureLoadCallbacks != null) {
                textureLoadCallbacks.onTextureLoad(true);
            }
        }
        if (layers == null) {
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // tilt pans across the spare width: 0.5 leaves the camera centred, 0 adds shiftX and 1
        // subtracts it.
        final float x = currentX + shiftX * (-2 * tilt + 1);
        final float y = currentY;

        final float multZ = 3.1999998f;
        final float multXY = 1.6f;
        // Per-layer steps for the camera offset; with 3 layers calcZ = 1.6 (applied to x) and
        // calcXY = 0.8 (applied to y).
        final float calcZ = viewMatrices.length > 1 ? multZ / (viewMatrices.length - 1) : multZ;
        final float calcXY = viewMatrices.length > 1 ? multXY / (viewMatrices.length - 1) : multXY;
        // The index viewMatrices.length - i - 1 reverses the loop, so layer 0, the back image,
        // gets x * 5 and y * 2, and the others get (i + 1) steps: with 3 layers, layer 1 gets x *
        // 3.2, y * 1.6 and layer 2 gets x * 1.6, y * 0.8. Eye and centre share x and y, so each
        // camera slides sideways while still looking straight along z.
        for (int i = viewMatrices.length - 1; i >= 0; i--) {
            if (i == (viewMatrices.length - 1)) {
                final float multin = 5.0f;
                final float multinY = 2f;
                Matrix.setLookAtM(viewMatrices[viewMatrices.length - i - 1], 0,
                        x * multin, y * multinY, eyeZ, x * multin, y * multinY, 0.0f, 0.0f, 1.0f, 0.0f);
            } else {
                Matrix.setLookAtM(viewMatrices[viewMatrices.length - i - 1], 0,
                        x * (calcZ * (i + 1)), y * ((i + 1) * calcXY), eyeZ,
                        x * (calcZ * (i + 1)), y * ((i + 1) * calcXY), 0.0f,
                        0.0f, 1.0f, 0.0f);
            }
            Matrix.multiplyMM(mvpMatrices[viewMatrices.length - i - 1], 0, projectionMatrix, 0, viewMatrices[viewMatrices.length - i - 1], 0);
        }
        layers.draw(mvpMatrices);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height becomes 1 so the aspect division stays finite.
        if (height == 0) {
            height = 1;
        }
        aspect = (float) width / (float) height;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        final float ratio = 0.1f;
        // Near plane 0.1 with half-height 0.1 and half-width 0.1 * aspect, far plane 2.0, so at
        // distance d the view spans ±d vertically.
        Matrix.frustumM(projectionMatrix, 0, ratio * -aspect, ratio * aspect, -ratio, ratio, 0.1f, 2.0f);
        // Bitmaps are cropped to the screen aspect, so a size change reloads them on the next
        // frame.
        needsReload = true;
        callbacks.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Colour becomes src * dstAlpha + dst * (1 - srcAlpha) while alphas add; after clearing
        // with alpha 1 the destination alpha stays 1 in a normalized framebuffer, so layers
        // composite as src + dst * (1 - srcAlpha).
        GLES20.glBlendFuncSeparate(GLES20.GL_DST_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
                GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glClearColor(0, 0, 0, 1);
        // The static program handles are rebuilt for each new context.
        ParallaxLayers.initShaders();
    }

    public void setTextureLoadCallbacks(OnTextureLoadCallbacks callbacks) {
        textureLoadCallbacks = callbacks;
    }

    /**
     * After the scheduler shuts down, startAnimation can no longer schedule ticks.
     */
    public void release() {
        if (layers != null) {
            layers.releaseTextures();
        }
        stopAnimation();
        scheduler.shutdown();
    }

    /**
     * Only stores the values; onDrawFrame acts on them on the GL thread.
     */
    public void setZipPathAndReload(final String path, final boolean pendingLoad) {
        this.zipPath = path;
        this.pendingLoad = pendingLoad;
    }

    /**
     * draw reads one matrix per texture, so this count must be at least the number of decoded
     * layers.
     */
    public void allocateMatrices() {
        layerCount = ParallaxWallpaperUtils.countZipEntries(zipPath);
        mvpMatrices = new float[layerCount][16];
        viewMatrices = new float[layerCount][16];
    }

    /**
     * Both branches enqueue 0.5, as neutralTilt never changes here; true appends it behind pending
     * values, false drops them so the camera recentres on the next tick.
     */
    public void queueTilt(boolean immediate) {
        if (immediate) {
            pendingTilts.offer(neutralTilt);
        } else {
            pendingTilts.clear();
            pendingTilts.offer(0.5f);
        }
    }

    /**
     * sin keeps each target within ±maxOffset; maxOffset is 0 until setMaxOffset runs, so targets
     * stay 0 until then.
     */
    public void setTargetTilt(float x, float y) {
        targetX = (float) (maxOffset * Math.sin(x));
        targetY = (float) (maxOffset * Math.sin(y));
    }

    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    public void markDirty(boolean immediate) {
        needsReload = true;
        callbacks.requestRender();
    }

    public void setMaxOffset(int offset) {
        // Linear in the setting: 0 gives 0.03, 10 gives 0.06. updateLayout follows because eyeZ
        // depends on it.
        maxOffset = 0.03f + (0.003f * offset);
        updateLayout();
        callbacks.requestRender();
    }

    public interface Callbacks {
        void requestRender();
    }

    public interface OnTextureLoadCallbacks {
        void onTextureLoad(boolean success);
    }

    /**
     * Needs a current GL context, since it deletes old textures and uploads new ones. Entries
     * decode in zip order; any name containing "back", in any case, is inserted at index 0, so it
     * becomes layer 0 and is drawn beneath the rest. A thrown error stops reading, and whatever
     * was decoded so far still becomes the new layer set.
     */
    public void loadBitmapsFromZip(String path) {
        if (TextUtils.isEmpty(path)) return;
        allocateMatrices();
        recycleBitmaps();
        InputStream in = null;
        ZipFile f = null;
        try {
            f = ParallaxWallpaperUtils.openZipFile(path);
            if (f != null) {
                Enumeration<? extends ZipEntry> enumeration = f.entries();
                if (enumeration != null) {
                    while (enumeration.hasMoreElements()) {
                        ZipEntry ze = enumeration.nextElement();
                        in = f.getInputStream(ze);
                        Bitmap b = decodeCroppedBitmap(in);
                        in.close();
                        if (ze.getName().toLowerCase().contains("back")) {
                            bitmaps.add(0, b);
                        } else {
                            bitmaps.add(b);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Old textures are deleted before new ones upload; the list handed on is this field
        // itself, whose bitmaps ParallaxLayers recycles after upload and the next load clears.
        if (layers != null) {
            layers.releaseTextures();
        }
        layers = new ParallaxLayers(bitmaps);
        // Runs after decoding because decodeCroppedBitmap set imageAspect from the last image.
        updateLayout();

        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (f != null) {
            try {
                f.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.gc();
    }

    /**
     * Returns null when decoding fails. An image narrower than the screen is cropped to the screen
     * aspect around its vertical centre: 1000 x 2000 at aspect 0.5625 keeps height 1777 from y =
     * 111. Either result taller than 1.1 times the view height is scaled down to it, e.g. 2112 px
     * for a 1920 px view, keeping its aspect.
     */
    private Bitmap decodeCroppedBitmap(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            return null;
        }
        final float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        imageAspect = bw / bh;
        if (imageAspect < aspect) {
            scale = 1f;
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0,
                    (int) (bh - bw / aspect) / 2,
                    (int) bw, (int) (bw / aspect));
            bitmap.recycle();
            if (cropped.getHeight() > 1.1 * viewHeight) {
                Bitmap shrunk = Bitmap.createScaledBitmap(
                        cropped,
                        (int) (1.1 * viewHeight * aspect),
                        (int) (1.1 * viewHeight),
                        true);
                cropped.recycle();
                cropped = shrunk;
            }
            return cropped;
        } else {
            if (bitmap.getHeight() > 1.1 * viewHeight) {
                Bitmap shrunk = Bitmap.createScaledBitmap(bitmap,
                        (int) (1.1 * viewHeight * imageAspect),
                        (int) (1.1 * viewHeight),
                        true);
                bitmap.recycle();
                bitmap = shrunk;
            }
            return bitmap;
        }
    }
}
