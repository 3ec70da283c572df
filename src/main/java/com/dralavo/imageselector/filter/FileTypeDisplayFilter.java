package com.dralavo.imageselector.filter;

import com.dralavo.imageselector.loader.LocalResource;

/**
 * Shows resources by file-name suffix (case ignored): with op SUPPORT (1) only those ending in
 * one of fileTypes, with any other op all but those.
 */
public class FileTypeDisplayFilter extends DisplayFilter {

    public static final int SUPPORT = 1;

    private final int op;
    private final String[] fileTypes;

    public FileTypeDisplayFilter(int op, String... fileTypes) {
        this.op = op;
        this.fileTypes = fileTypes;
    }

    @Override
    public boolean display(LocalResource local) {
        boolean matches = false;
        String path = local.path == null ? "" : local.path.toLowerCase();
        for (String type : fileTypes) {
            if (path.endsWith(type.toLowerCase())) {
                matches = true;
                break;
            }
        }
        return op == SUPPORT ? matches : !matches;
    }
}
