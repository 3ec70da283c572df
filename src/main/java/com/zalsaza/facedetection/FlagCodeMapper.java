/*
 * Maps each of fourteen single-bit long keys to a fixed int code from 37 to 50, and returns 36 for
 * any other key.
 */
package com.zalsaza.facedetection;

public class FlagCodeMapper {
    public static int mapFlagToCode(long key) {
        // Matching is by exact equality only, so a key with several bits set, such as 512L |
        // 1024L, matches nothing and yields 36.
        return key == 512L ? 47 : (key == 1024L ? 37 : (key == 262144L ? 39 : (key == 4194304L ? 42 : (key == 131072L ? 44 : (key == 4096L ? 45 : (key == 2048L ? 38 : (key == 32768L ? 41 : (key == 1099511627776L ? 40 : (key == 8388608L ? 46 : (key == 16384L ? 43 : (key == 2097152L ? 50 : (key == 8192L ? 48 : (key == 1048576L ? 49 : 36)))))))))))));
    }
}
