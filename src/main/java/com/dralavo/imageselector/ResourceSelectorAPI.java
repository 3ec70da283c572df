package com.dralavo.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.dralavo.imageselector.filter.DisplayFilter;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;

import java.util.ArrayList;

/**
 * Opens the local picture/video selector and reads back what was picked. Build a request from an
 * activity (getInstance, with, from, newBuilder or a), start it (start, go or a; startCamera goes
 * straight to the camera), and in onActivityResult under the request code read the picks with
 * getResult (or parseResult, a): null unless RESULT_OK.
 */
public final class ResourceSelectorAPI {

    static final String EXTRA_RESULT = "com.dralavo.imageselector.result";

    private ResourceSelectorAPI() {
    }

    public static Builder getInstance(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder from(Activity activity) {
        return new Builder(activity);
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    public static ArrayList<LocalResource> getResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getParcelableArrayListExtra(EXTRA_RESULT);
    }

    public static ArrayList<LocalResource> parseResult(int resultCode, Intent data) {
        return getResult(resultCode, data);
    }

    public static ArrayList<LocalResource> a(int resultCode, Intent data) {
        return getResult(resultCode, data);
    }

    /**
     * What the selector is asked for. Defaults: pictures (type 1; 2 videos, 3 both), one pick, no
     * camera cell, no crop. An aspect ratio with needCrop left on crops a picked picture to it.
     */
    static final class Options {
        Class<? extends ImageLoader> imageLoader;
        int type = LocalResource.TYPE_IMAGE;
        int maxCount = 1;
        boolean showCamera;
        ArrayList<LocalResource> selected = new ArrayList<>();
        SelectableFilter[] selectableFilters;
        DisplayFilter[] displayFilters;
        boolean needCrop = true;
        int aspectX;
        int aspectY;
        int requestCode;
        boolean cameraOnly;
    }

    public static final class Builder {
        private final Activity activity;
        private final Options options = new Options();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder imageLoader(Class<? extends ImageLoader> loader) {
            options.imageLoader = loader;
            return this;
        }

        public Builder setImageLoader(Class<? extends ImageLoader> loader) {
            return imageLoader(loader);
        }

        public Builder loader(Class<? extends ImageLoader> loader) {
            return imageLoader(loader);
        }

        public Builder a(Class<? extends ImageLoader> loader) {
            return imageLoader(loader);
        }

        /** 1 pictures, 2 videos, 3 both. */
        public Builder selectType(int type) {
            options.type = type;
            return this;
        }

        public Builder setResourceType(int type) {
            return selectType(type);
        }

        public Builder c(int type) {
            return selectType(type);
        }

        public Builder maxCount(int count) {
            options.maxCount = Math.max(1, count);
            return this;
        }

        public Builder selectCount(int count) {
            return maxCount(count);
        }

        public Builder a(int count) {
            return maxCount(count);
        }

        /** False limits the picks to one. */
        public Builder setMultiSelect(boolean multiSelect) {
            if (!multiSelect) {
                options.maxCount = 1;
            }
            return this;
        }

        public Builder showCamera(boolean show) {
            options.showCamera = show;
            return this;
        }

        public Builder hasCamera(boolean show) {
            return showCamera(show);
        }

        public Builder a(boolean show) {
            return showCamera(show);
        }

        /** What is picked already, shown as picked. */
        public Builder a(ArrayList<LocalResource> selected) {
            options.selected = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
            return this;
        }

        public Builder selectableFilters(SelectableFilter[] filters) {
            options.selectableFilters = filters;
            return this;
        }

        public Builder setSelectableFilters(SelectableFilter[] filters) {
            return selectableFilters(filters);
        }

        public Builder addFilter(SelectableFilter[] filters) {
            return selectableFilters(filters);
        }

        public Builder a(SelectableFilter[] filters) {
            return selectableFilters(filters);
        }

        public Builder displayFilters(DisplayFilter[] filters) {
            options.displayFilters = filters;
            return this;
        }

        public Builder setDisplayFilters(DisplayFilter[] filters) {
            return displayFilters(filters);
        }

        public Builder needCrop(boolean needCrop) {
            options.needCrop = needCrop;
            return this;
        }

        public Builder cropAspect(int x, int y) {
            options.aspectX = x;
            options.aspectY = y;
            return this;
        }

        public Builder cropRatio(int x, int y) {
            return cropAspect(x, y);
        }

        public Builder setAspectRatio(int x, int y) {
            return cropAspect(x, y);
        }

        public Builder requestCode(int requestCode) {
            options.requestCode = requestCode;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            return requestCode(requestCode);
        }

        public Builder b(int requestCode) {
            return requestCode(requestCode);
        }

        /** Opens the selector; the picks come back to the activity's onActivityResult. */
        public void start() {
            options.cameraOnly = false;
            ResourceSelectorActivity.start(activity, options);
        }

        public void go() {
            start();
        }

        public void a() {
            start();
        }

        /** Takes a picture (or, for type 2, a video) with the camera instead of picking one. */
        public void startCamera() {
            options.cameraOnly = true;
            ResourceSelectorActivity.start(activity, options);
        }
    }
}
