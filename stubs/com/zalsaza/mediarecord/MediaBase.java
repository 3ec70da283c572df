// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.mediarecord;

import com.zalsaza.api.process.IMediaListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an ffmpeg command line. The ffmpeg engine is native and not here, so the stand-in only
 * copies the input file (after -i) to the output file (the last quoted path) unchanged, reporting
 * progress and then the end; a command it cannot read reports error -1.
 */
public class MediaBase {

    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    private IMediaListener listener;
    private volatile boolean cancelled;

    public void setMediaListener(IMediaListener listener) {
        this.listener = listener;
    }

    public void executeCmd(String command) {
        cancelled = false;
        IMediaListener l = listener;
        List<String> paths = new ArrayList<>();
        Matcher m = QUOTED.matcher(command == null ? "" : command);
        while (m.find()) {
            paths.add(m.group(1));
        }
        int input = command == null ? -1 : command.indexOf("-i \"");
        if (input < 0 || paths.size() < 2) {
            if (l != null) {
                l.onError(-1, "unsupported command: " + command);
            }
            return;
        }
        Matcher in = QUOTED.matcher(command.substring(input));
        in.find();
        File source = new File(in.group(1));
        File target = new File(paths.get(paths.size() - 1));
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long total = Math.max(1, source.length());
            long done = 0;
            int n;
            while (!cancelled && (n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                if (l != null) {
                    l.onProgress(done / (float) total);
                }
            }
        } catch (IOException e) {
            if (l != null) {
                l.onError(-2, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (cancelled) {
            target.delete();
        } else if (l != null) {
            l.onEnd();
        }
    }

    /** Stops a running command; its output is removed and no end is reported. */
    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
    }
}
