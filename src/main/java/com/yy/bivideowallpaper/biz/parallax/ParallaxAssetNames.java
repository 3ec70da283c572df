package com.yy.bivideowallpaper.biz.parallax;

public class ParallaxAssetNames {

    static {
        // Back.jpeg is the only JPEG; every other layer is a PNG.
        String[] layerFilenames = {"Back.jpeg", "1layer.png", "3layer.png", "4layer.png", "5layer.png", "6layer.png"};
        String[] dataFilenames = {"data_assasian5983", "data_danbo2461", "data_deadpool9573", "data_ironman7985",
                "data_spiderman_home6971", "data_spiderman3298", "data_sunset639", "data_thief869"};
    }

}
