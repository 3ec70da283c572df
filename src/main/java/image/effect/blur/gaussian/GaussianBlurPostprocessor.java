package image.effect.blur.gaussian;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor that blurs the decoded image with the given radius in pixels: the image is
 * shrunk to a quarter, blurred there with three box-blur passes (close to a Gaussian blur) and drawn
 * back at full size.
 */
public class GaussianBlurPostprocessor extends BasePostprocessor {
    private static final int ITERATIONS = 3;
    private static final int SCALE = 4;
    private static final int MAX_BOX_RADIUS = 25;

    private final int radius;

    public GaussianBlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / SCALE), Math.max(1, height / SCALE), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int smallRadius = Math.max(1, Math.min(MAX_BOX_RADIUS, radius / SCALE));
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(small, ITERATIONS, smallRadius);
        new Canvas(bitmap).drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        small.recycle();
    }

    @Override
    public String getName() {
        return "GaussianBlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("gaussian-blur:" + radius);
    }
}
