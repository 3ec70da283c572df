/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: one request to play (url, request
 * headers, looping, volume).
 */
package com.video.yplayer.model;

import java.util.Map;

public class VideoModel {
    private final String url;
    private final Map<String, String> headers;
    private final boolean looping;
    private final float volume;

    public VideoModel(String url, Map<String, String> headers, boolean looping, float volume) {
        this.url = url;
        this.headers = headers;
        this.looping = looping;
        this.volume = volume;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getVolume() {
        return volume;
    }
}
