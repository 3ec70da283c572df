package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class SocialShare implements Serializable {
    public String title;
    public String content;
    public String url;
}
