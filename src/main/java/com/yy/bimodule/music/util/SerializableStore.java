/*
 * Keeps short histories of recent values as serialized ArrayLists of strings, in files under the
 * app's private files directory. addToHistory reads the list, moves or appends the value to the
 * end, trims the list to ten and writes it back. loadHistory reads the list and falls back to an
 * empty one, and removeHistory deletes the file. readObject and writeObject report failure as null
 * or false instead of throwing.
 */
package com.yy.bimodule.music.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SerializableStore {

    public static void addToHistory(Context context, String
            fileName, String value) {
        String filepath = context.getFilesDir().getAbsolutePath() + File
                .separator + fileName;

        ArrayList<String> paths = null;
        try {
            // A missing or unreadable file makes readObject return null, and the code below then
            // starts a fresh list.
            paths = (ArrayList<String>) readObject(filepath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (paths == null) {
            paths = new ArrayList<>();
        } else {
            // Removing the existing copy first means a repeated value moves to the end instead of
            // appearing twice.
            if (paths.contains(value)) {
                paths.remove(value);
            }
        }
        paths.add(value);


        // Keep only the ten most recent entries
        if (paths.size() > 10) {
            // One value is added per call, so dropping index 0 once removes the oldest entry: a
            // full list of ten plus a new value becomes ten again.
            paths.remove(0);
        }

        writeObject(paths, filepath);
    }

    public static ArrayList<String> loadHistory(Context context, String fileName) {
        String filepath = context.getFilesDir().getAbsolutePath() + File
                .separator + fileName;
        ArrayList<String> paths = null;
        try {
            paths = (ArrayList<String>) readObject(filepath);
        } catch (Exception e) {
        }
        // Any read failure, including a missing file, yields a new empty list rather than null.
        if (paths != null) {
            return paths;
        }
        return new ArrayList<>();
    }

    public static void removeHistory(Context context, String fileName) {
        String filepath = context.getFilesDir().getAbsolutePath() + File
                .separator + fileName;
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }

    }


    private static boolean writeObject(Object object, String filepath) {
        // Rejects non-Serializable objects and blank paths before opening any stream, returning
        // false.
        if (!(object instanceof Serializable) || filepath == null ||
                filepath.length() <= 0) {
            return false;
        }

        boolean result = false;
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(filepath));
            os.writeObject(object);
            os.flush();
            os.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {

                }
            }
        }

        return result;
    }

    private static Object readObject(String filepath) {
        Object obj = null;
        Object result = null;
        ObjectInputStream os = null;
        try {
            os = new ObjectInputStream(new FileInputStream(filepath));
            obj = os.readObject();
            result = obj;
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {

                }
            }
        }

        // Null both when reading fails and when the file held a null object.
        return result;
    }
}
