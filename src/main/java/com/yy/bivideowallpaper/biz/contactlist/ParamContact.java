/*
 * A serializable record naming a video by id and path; it is passed through intents and stored as
 * JSON against each phone number. Builder assembles one from its own copies of the three fields.
 */
package com.yy.bivideowallpaper.biz.contactlist;

import java.io.Serializable;

/**
 * 标志当前的通信录记录
 */
public class ParamContact implements Serializable {

    public String mOldId;
    public long mMomId;
    public String mVideoPath;

    /**
     * Equality compares only mMomId and mVideoPath and ignores mOldId. For example, two records
     * with id 7 and path "a.mp4" but different old ids are equal. A null path on the argument is
     * never equal, even to an identical record.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ParamContact){
            ParamContact paramContact = (ParamContact) o;
            if(paramContact.mMomId == mMomId &&
                    paramContact.mVideoPath != null && paramContact.mVideoPath.equals(mVideoPath)){
                return true;
            }
        }
        return false;
    }

    public long getMomId() {
        return mMomId;
    }

    public void setMomId(long mMomId) {
        this.mMomId = mMomId;
    }

    public String getOldId() {
        return mOldId;
    }

    public void setOldId(String mOldId) {
        this.mOldId = mOldId;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String mVideoPath) {
        this.mVideoPath = mVideoPath;
    }

    /**
     * build() creates a fresh ParamContact on each call and copies the builder's current fields
     * into it.
     */
    public static class Builder implements Serializable{

        public String mOldId;
        public long mMomId;
        public String mVideoPath;

        public Builder(){

        }

        public long getMomId() {
            return mMomId;
        }

        public String getOldId() {
            return mOldId;
        }

        public String getVideoPath() {
            return mVideoPath;
        }

        public Builder setMomId(long momId) {
            this.mMomId = momId;
            return this;
        }

        public Builder setOldId(String oldId) {
            this.mOldId = oldId;
            return this;
        }

        public Builder setVideoPath(String videoPath) {
            this.mVideoPath = videoPath;
            return this;
        }

        public ParamContact build(){
            ParamContact param = new ParamContact();
            param.setMomId(getMomId());
            param.setOldId(getOldId());
            param.setVideoPath(getVideoPath());
            return param;
        }
    }
}
