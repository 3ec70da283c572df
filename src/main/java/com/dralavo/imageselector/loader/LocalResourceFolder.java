package com.dralavo.imageselector.loader;

import java.util.ArrayList;

/**
 * The resources of one folder, newest first. The folder holding every loaded resource has the
 * path ALL_PATH.
 */
public class LocalResourceFolder {

    public static final String ALL_PATH = "com.media.all";

    private final String path;
    private final String name;
    private final ArrayList<LocalResource> resourceList = new ArrayList<>();

    public LocalResourceFolder(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public ArrayList<LocalResource> getResourceList() {
        return resourceList;
    }
}
