// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.api.process;

import android.content.Context;

import com.zalsaza.api.videorecord.IMediaInfoRequireListener;
import com.zalsaza.gpuimagefilter.filter.FilterConfig;
import com.zalsaza.mediaprocess.AudioPlayOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Renders a video through its filters into a new file. The renderer and encoder are native and
 * not here, so start copies the source video to the destination unchanged on a worker thread,
 * reporting progress from 0 to 1 and then the end (or an error) to the media listener.
 */
public class VideoExporter {

    private final String srcPath;
    private final String dstPath;
    private final FilterConfig filterConfig = new FilterConfig();
    private volatile IMediaListener listener;
    private volatile boolean cancelled;

    public VideoExporter(Context context, String srcPath, String dstPath, AudioPlayOption audioOption,
                         boolean useHardwareEncoder, boolean keepOriginalAudio, String modelDir) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public void setEncodeType(int type) {
    }

    public void setBitrate(float kbps) {
    }

    public void setMediaInfoRequireListener(IMediaInfoRequireListener listener) {
    }

    public void setFilter(String filter) {
        filterConfig.setConfig(filter);
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public void setMediaListener(IMediaListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::export, "VideoExporter").start();
    }

    private void export() {
        File source = new File(srcPath);
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            long total = Math.max(1, source.length());
            long done = 0;
            int n;
            while (!cancelled && (n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                IMediaListener l = listener;
                if (l != null) {
                    l.onProgress(done / (float) total);
                }
            }
        } catch (IOException e) {
            IMediaListener l = listener;
            if (l != null) {
                l.onError(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        IMediaListener l = listener;
        if (cancelled) {
            new File(dstPath).delete();
        } else if (l != null) {
            l.onEnd();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
    }
}
