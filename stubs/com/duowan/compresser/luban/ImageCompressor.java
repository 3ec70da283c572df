// Replacement for the image compressor library (com.duowan.compresser.luban), which no registry
// serves: scales a picture down to at most 1280 px on its long side and writes it as JPEG into the
// given folder, on the calling thread.
package com.duowan.compresser.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private final File source;
    private final File targetDir;

    private ImageCompressor(File source, File targetDir) {
        this.source = source;
        this.targetDir = targetDir;
    }

    public static ImageCompressor compress(File source, File targetDir) {
        return new ImageCompressor(source, targetDir);
    }

    public void launch(OnCompressListener<File, File> listener) {
        listener.onStart();
        File result;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + source);
            }
            result = new File(targetDir, System.currentTimeMillis() + "_" + source.getName() + ".jpg");
            FileOutputStream out = new FileOutputStream(result);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onSuccess(source, result);
    }
}
