/*
 * Reports a download outcome: res stays false until set, along with the resulting File and any
 * Exception raised.
 */
package com.yy.bivideowallpaper.entity;

import java.io.File;
import java.io.Serializable;

/*下载任务的结果*/
public class DownloadResult implements Serializable {
    public boolean res = false;
    public File file;
    public Exception exception;

    public String toString() {
        return "res:" + res + " file:" + file + " exception:" + exception;
    }
}
