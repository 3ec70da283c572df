package com.yy.bivideowallpaper.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts uploaded image urls into a material's form values.
 */
public class FormDataMerger {

    /**
     * For each form field whose value is a local image path, sets the url that path was uploaded
     * to.
     *
     * @param urls       local path -> uploaded url
     * @param imagePaths form field -> local image path
     * @param formValues form field -> value, updated in place
     */
    public static void merge(HashMap<String, String> urls, HashMap<String, String> imagePaths, HashMap<String, String> formValues) {
        for (Map.Entry<String, String> entry : imagePaths.entrySet()) {
            String url = urls.get(entry.getValue());
            if (url != null) {
                formValues.put(entry.getKey(), url);
            }
        }
    }
}
