/*
 * Holds one video resolved from an external link: its metadata from the parse response plus its
 * local download state. A bean can be built from a server parse response, from stored JSON, or
 * copied from another bean. convertToJson writes the same keys the JSON constructor reads, so
 * metadata survives a save and reload. Download state (mState, mLocalFilePath, mProg) is carried
 * only by the copy constructor and is not written to JSON.
 */
package com.yy.bivideowallpaper.biz.download;

import android.text.TextUtils;

import com.yy.bivideowallpaper.wup.VZM.VideoParseRsp;

import java.io.Serializable;

import org.json.JSONObject;

public class ExtLinkVideoBean implements Serializable {
    /**
     * Defaults of empty strings and zeros stay in place for any field a constructor does not set.
     */
    public String mVideoUrl = "";
    public String mPicUrl = "";
    public int mWidth = 0;
    public int mHeight = 0;
    public String mTitle = "";
    public String mDesc = "";
    public int mDurations = 0;
    public String mMsg = "";
    /**
     * Only the JSON and copy constructors set this, so a bean built from a parse response keeps 0.
     */
    public long mUpdateTime = 0;

    public int mState = VideoDownloader.STATE_INIT;//视频下载状态
    public String mLocalFilePath;//本地文件路径
    public int mProg=0;//下载进度

    public ExtLinkVideoBean(VideoParseRsp rsp) {
        mVideoUrl = rsp.sVideoUrl;
        mPicUrl = rsp.sPicUrl;
        mWidth = rsp.iWidth;
        mHeight = rsp.iHeight;
        mTitle = rsp.sTitle;
        mDesc = rsp.sDesc;
        mDurations = rsp.iDurations;
        mMsg = rsp.sMsg;
    }

    /**
     * optString gives an empty string for a missing key, and a missing update_time falls back to
     * the current time, so an entry stored without it is stamped with its load time.
     */
    public ExtLinkVideoBean(JSONObject json) {
        mVideoUrl = json.optString("video_url");
        mPicUrl = json.optString("pic_url");
        mWidth = json.optInt("width", 0);
        mHeight = json.optInt("height", 0);
        mTitle = json.optString("title");
        mDesc = json.optString("desc");
        mDurations = json.optInt("duration", 0);
        mMsg = json.optString("message");
        mUpdateTime = json.optLong("update_time", System.currentTimeMillis());
    }

    /*
    用于拷贝一个新的VideoBean对象
     */
    public ExtLinkVideoBean(ExtLinkVideoBean vBean) {
        mVideoUrl = vBean.mVideoUrl;
        mPicUrl = vBean.mPicUrl;
        mWidth = vBean.mWidth;
        mHeight = vBean.mHeight;
        mTitle = vBean.mTitle;
        mDesc = vBean.mDesc;
        mDurations = vBean.mDurations;
        mMsg = vBean.mMsg;
        mUpdateTime = vBean.mUpdateTime;

        mState = vBean.mState;
        mProg = vBean.mProg;
        mLocalFilePath = vBean.mLocalFilePath;
    }

    /**
     * Returns null if building the object throws; download state fields are not included.
     */
    public JSONObject convertToJson() {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("video_url", mVideoUrl);
            jsonObj.put("pic_url", mPicUrl);
            jsonObj.put("width", mWidth);
            jsonObj.put("height", mHeight);
            jsonObj.put("title", mTitle);
            jsonObj.put("desc", mDesc);
            jsonObj.put("duration", mDurations);
            jsonObj.put("message", mMsg);
            jsonObj.put("update_time", mUpdateTime);

        } catch (Exception e) {
            e.printStackTrace();
            jsonObj = null;
        }
        return jsonObj;
    }


    /*
    判断两个视频地址是否相等
     */
    @Override
    public boolean equals(Object obj) {
        // Equality rests only on mVideoUrl, and a bean with an empty URL equals nothing, not even
        // a bean with the same empty URL.
        if (obj != null && obj instanceof ExtLinkVideoBean) {
            if (!TextUtils.isEmpty(mVideoUrl) &&
                    mVideoUrl.equals(((ExtLinkVideoBean) obj).mVideoUrl)) {
                return true;
            }
        }
        return false;
    }
}
