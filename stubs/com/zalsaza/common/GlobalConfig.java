// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.common;

/** SDK-wide settings; no model paths are configured, so the SDK falls back to its defaults. */
public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private String[] hairSegmentModelPaths;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String[] getHairSegmentModelPaths() {
        return hairSegmentModelPaths;
    }
}
