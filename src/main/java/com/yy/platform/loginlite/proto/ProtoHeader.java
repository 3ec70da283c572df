/*
 * Typed view of ProtoHeader, the header that requests carry in their prheader field. app_id,
 * device_id, sys, app_ver, lang and region are fields 1 to 6, and the string map extmap is field
 * 7. Builder setters fill a DynamicMessage, build wraps it, and getters read fields back by name.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code ProtoHeader} in compact form (see CompactMessage). */
public final class ProtoHeader extends CompactMessage {

    ProtoHeader(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAppId() {
        return getString("app_id");
    }

    public String getDeviceId() {
        return getString("device_id");
    }

    /**
     * sys is an int32 and reads 0 when it was never set.
     */
    public int getSys() {
        return getInt("sys");
    }

    public String getAppVer() {
        return getString("app_ver");
    }

    public String getLang() {
        return getString("lang");
    }

    public String getRegion() {
        return getString("region");
    }

    /**
     * A new unmodifiable map on each call, in entry order, with the later value winning for a
     * repeated key.
     */
    public java.util.Map<String, String> getExtmapMap() {
        return getMap("extmap");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, ProtoHeader> {
        Builder() {
            super("ProtoHeader");
        }

        public Builder setAppId(String value) {
            return set("app_id", value);
        }

        public Builder setDeviceId(String value) {
            return set("device_id", value);
        }

        public Builder setSys(int value) {
            return set("sys", value);
        }

        public Builder setAppVer(String value) {
            return set("app_ver", value);
        }

        public Builder setLang(String value) {
            return set("lang", value);
        }

        public Builder setRegion(String value) {
            return set("region", value);
        }

        public Builder putExtmap(String key, String value) {
            return put("extmap", key, value);
        }

        /**
         * Adds each pair through put; a null key or value stops the loop after the earlier pairs
         * were added, and a null map throws at once.
         */
        public Builder putAllExtmap(java.util.Map<String, String> values) {
            return putAll("extmap", values);
        }

        @Override
        public ProtoHeader build() {
            return new ProtoHeader(message());
        }
    }
}
