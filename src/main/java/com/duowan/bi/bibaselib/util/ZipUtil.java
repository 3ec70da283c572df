/*
 * Extracts every entry of a zip file into a target directory, creating directories and files as
 * needed and replacing the contents of existing files.
 */
package com.duowan.bi.bibaselib.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * 解压缩zip文件到指定目录
     */
    public static void unzip(String sourceFile, String targetDir) throws Exception {
        // I/O failures propagate to the caller; the finally blocks close the streams, and files
        // already extracted stay on disk.
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(sourceFile));
        ZipEntry entry;
        File targetDirFile;
        File targetFile;
        FileOutputStream outputStream;
        // The trailing separator keeps a sibling such as /data/out2 from passing the prefix test
        // for /data/out.
        String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;
        try {
        while ((entry = zipStream.getNextEntry()) != null) {
            String zipPath = entry.getName();
            // Skip entries that would resolve outside the target directory
            if (!new File(targetDir, zipPath).getCanonicalPath().startsWith(targetRoot)) {
                continue;
            }
            if (entry.isDirectory()) {
                // Directory entry names end with a separator, which substring drops, so "a/b/"
                // becomes targetDir/a/b.
                targetDirFile = new File(targetDir + File.separator + zipPath.substring(0, zipPath.length() - 1));
                targetDirFile.mkdirs();
            } else {
                Log.e("ZIP", targetDir + File.separator + zipPath);
                targetFile = new File(targetDir + File.separator + zipPath);
                if (!targetFile.exists()) {
                    Log.e("ZIP", "Create the file:" + targetDir + File.separator + zipPath);
                    // Parent directories are created here in case the archive has no directory
                    // entry for them, or lists it later.
                    targetFile.getParentFile().mkdirs();
                    targetFile.createNewFile();
                }
                // Opening a FileOutputStream truncates any existing file, so its old content is
                // replaced.
                outputStream = new FileOutputStream(targetFile);
                try {
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the current entry, not the whole archive, so this
                // loop copies exactly one entry.
                while ((len = zipStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
                } finally {
                    outputStream.close();
                }
            }
        }
        } finally {
            zipStream.close();
        }
    }
}
