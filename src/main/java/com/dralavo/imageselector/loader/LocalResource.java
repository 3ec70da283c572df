/*
 * Carries one media item between screens as a Parcelable and identifies it by its file path alone.
 */
package com.dralavo.imageselector.loader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One local picture (type 1) or video (type 2) from MediaStore: its file path, size in bytes,
 * MIME type, modification time (seconds) and, for videos, duration in milliseconds.
 */
public class LocalResource implements Parcelable {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public String path;
    public int type;
    public long durationMs;
    public long size;
    public String mimeType;
    public long dateModified;

    public LocalResource() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field needs the same change in both places, or every later field is read from the wrong
     * bytes.
     */
    protected LocalResource(Parcel in) {
        path = in.readString();
        type = in.readInt();
        durationMs = in.readLong();
        size = in.readLong();
        mimeType = in.readString();
        dateModified = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeLong(durationMs);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeLong(dateModified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalResource> CREATOR = new Creator<LocalResource>() {
        @Override
        public LocalResource createFromParcel(Parcel in) {
            return new LocalResource(in);
        }

        @Override
        public LocalResource[] newArray(int size) {
            return new LocalResource[size];
        }
    };

    /**
     * Equal only when this resource has a non-null path equal to the other's path; type, size and
     * the other fields are ignored, so List.contains and remove find an item by its path.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LocalResource && path != null && path.equals(((LocalResource) o).path);
    }

    /**
     * Hashes the path alone, so resources that are equal share a hash.
     */
    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "LocalResource{" + path + ", type=" + type + ", size=" + size + ", durationMs=" + durationMs + "}";
    }
}
