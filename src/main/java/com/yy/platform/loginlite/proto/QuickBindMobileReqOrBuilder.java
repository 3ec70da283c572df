/*
 * Declares the read accessors shared by the protobuf message QuickBindMobileReq and its builder,
 * in protobuf's generated style. Each string field has both a String getter and a ByteString
 * getter, and the ext string map has count, contains, map and keyed lookup methods.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

/** Read access shared by QuickBindMobileReq and its Builder. */
public interface QuickBindMobileReqOrBuilder extends MessageOrBuilder {
    String getContext();

    ByteString getContextBytes();

    String getAppid();

    ByteString getAppidBytes();

    /**
     * uid is the only numeric field, so it alone has no ByteString companion.
     */
    long getUid();

    String getOtp();

    ByteString getOtpBytes();

    String getChannel();

    ByteString getChannelBytes();

    String getToken();

    ByteString getTokenBytes();

    String getThirdAppid();

    ByteString getThirdAppidBytes();

    String getUserip();

    ByteString getUseripBytes();

    String getRegion();

    ByteString getRegionBytes();

    int getExtCount();

    boolean containsExt(String key);

    @Deprecated
    Map<String, String> getExt();

    Map<String, String> getExtMap();

    String getExtOrDefault(String key, String defaultValue);

    String getExtOrThrow(String key);
}
