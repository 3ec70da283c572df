/*
 * Maps each address type to one shared pool that is built once when the class loads, so every
 * request of a type sees the same head address and the same demotions. Any type without its own
 * branch, including NORMAL, falls through to the normal pool.
 */
package com.yy.bivideowallpaper.net.Address;

/**
 * 地址选择器
 *
 */
public class AddressSelector{

    private static AddressPool normalPool = new NormalAddressPool();
    private static AddressPool slowPool = new SlowAddressPool();
    private static AddressPool videoPool = new VideoAddressPool();
    private static AddressPool videoSharePool = new VideoShareAddressPool();
    private static AddressPool materialH5Pool = new MaterialH5AddressPool();
    /**
     * SDK_VIDEO gets its own instance, but that pool reports NORMAL as its type, so it reads and
     * saves the same stored last address as the normal pool.
     */
    private static AddressPool sdkVideoPool = new DefaultAddressPool();

    public static AddressPool select(AddressType addressType) {
        if (addressType == AddressType.SLOW) {
            return slowPool;
        } else if (addressType == AddressType.VIDEO) {
            return videoPool;
        } else if (addressType == AddressType.VIDEO_SHARE) {
            return videoSharePool;
        } else if (addressType == AddressType.MATERIAL_H5) {
            return materialH5Pool;
        } else if (addressType == AddressType.SDK_VIDEO) {
            return sdkVideoPool;
        } else {
            return normalPool;
        }
    }
}
