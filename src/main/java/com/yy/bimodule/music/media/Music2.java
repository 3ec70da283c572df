/*
 * Parcelable record for one music item: catalogue fields such as name, singer, URLs, duration and
 * size, plus mutable play state, download progress and local path. Identity is the music URL
 * alone, so two items with the same non-empty musicUrl are equal whatever their other fields, and
 * hashCode follows the same rule. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.yy.bimodule.music.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 音乐实体
 */
public class Music2 implements Parcelable {
    @Override
    public boolean equals(Object o) {
        if ((o instanceof Music2)) {
            Music2 music = (Music2) o;
            // Both URLs must be non-empty, so an item with an empty or null musicUrl equals
            // nothing, not even itself.
            if (!TextUtils.isEmpty(musicUrl) && !TextUtils.isEmpty(music.musicUrl)
                    && (musicUrl.equals(music.musicUrl))) {
                return true;
            }
        }
        return false;

    }

    @Override
    public int hashCode() {
        // Empty or null URLs hash to 0, and equal items share the URL's hash.
        return TextUtils.isEmpty(musicUrl) ? 0 : musicUrl.hashCode();
    }

    public int getCateId() {
        return cateId;
    }

    public int getDuration() {
        return duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public int getMusicState() {
        return musicState;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getProgress() {
        return progress;
    }

    public String getSinger() {
        return singer;
    }

    public int getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * Values for state, which starts at MUSIC_STATUS_PAUSE.
     */
    public static final int MUSIC_STATUS_PAUSE = 0;
    public static final int MUSIC_STATUS_PLAY = 1;


    public static final int MUSIC_STATE_PREPARE = 2; // 资源准备中

    /**
     * Leaves every field at its default: state paused, progress 0, musicState 0 and all strings
     * null.
     */
    public Music2() {
    }

    //基础属性
    private String name;    //音乐名称
    private String singer;    //音乐演奏者
    private String picUrl;  // 图片
    private String musicUrl;//音乐资源
    private int duration;    //音乐时长
    private int size;    //音乐大小
    private int cateId;//音乐分类标签

    private String md5;//音乐的md5

    //播放状态
    private int state = MUSIC_STATUS_PAUSE;

    //已经下载缓存的进度
    private int progress = 0;
    //本地资源路径
    private String localPath;
    //当前资源的播放状态，准备等状态
    private int musicState = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values; a field added here must be read at the same position in the Parcel
     * constructor, or every later field is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.singer);
        dest.writeString(this.picUrl);
        dest.writeString(this.musicUrl);
        dest.writeInt(this.duration);
        dest.writeInt(this.size);
        dest.writeInt(this.cateId);
        dest.writeString(this.md5);
        dest.writeInt(this.state);
        dest.writeInt(this.progress);
        dest.writeString(this.localPath);
        dest.writeInt(this.musicState);
    }

    /**
     * Protected, so only CREATOR, subclasses and this package build items from a parcel.
     */
    protected Music2(Parcel in) {
        this.name = in.readString();
        this.singer = in.readString();
        this.picUrl = in.readString();
        this.musicUrl = in.readString();
        this.duration = in.readInt();
        this.size = in.readInt();
        this.cateId = in.readInt();
        this.md5 = in.readString();
        this.state = in.readInt();
        this.progress = in.readInt();
        this.localPath = in.readString();
        this.musicState = in.readInt();
    }

    /**
     * Required by Parcelable so a Parcel can rebuild single Music2 items and arrays, for example
     * when passed in an Intent or Bundle.
     */
    public static final Parcelable.Creator<Music2> CREATOR = new Parcelable.Creator<Music2>() {
        @Override
        public Music2 createFromParcel(Parcel source) {
            return new Music2(source);
        }

        @Override
        public Music2[] newArray(int size) {
            return new Music2[size];
        }
    };
}
