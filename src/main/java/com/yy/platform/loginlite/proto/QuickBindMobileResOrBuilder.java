/*
 * Declares the read accessors shared by QuickBindMobileRes and its builder: String and ByteString
 * getters for each string field, plus generated-style accessors for the ext string map.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

/** Read access shared by QuickBindMobileRes and its Builder. */
public interface QuickBindMobileResOrBuilder extends MessageOrBuilder {
    String getContext();

    ByteString getContextBytes();

    String getRescode();

    ByteString getRescodeBytes();

    String getResmsg();

    ByteString getResmsgBytes();

    int getExtCount();

    boolean containsExt(String key);

    @Deprecated
    Map<String, String> getExt();

    Map<String, String> getExtMap();

    String getExtOrDefault(String key, String defaultValue);

    String getExtOrThrow(String key);
}
