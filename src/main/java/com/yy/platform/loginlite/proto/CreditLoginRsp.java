/*
 * Typed view of CreditLoginRsp, whose fields come from ProtoSchema's shared RESULT list: errcode
 * 1, description 2, dyn_ver 3, sessiondata 4, user_data 5, server_time 6, isnewuser 7, url 8,
 * extmap 9 and appinfo 10. Builder setters and put methods fill a DynamicMessage, build wraps it,
 * and the getters read the same names back.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code CreditLoginRsp} in compact form (see CompactMessage). */
public final class CreditLoginRsp extends CompactMessage {

    CreditLoginRsp(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Goes through Errcode.forNumber, so a number other than 0 to 9, 20 or 21 becomes
     * UNRECOGNIZED; getErrcodeValue gives the number as sent.
     */
    public Errcode getErrcode() {
        return Errcode.forNumber(getErrcodeValue());
    }

    public int getErrcodeValue() {
        return getInt("errcode");
    }

    public String getDescription() {
        return getString("description");
    }

    public String getDynVer() {
        return getString("dyn_ver");
    }

    public String getSessiondata() {
        return getString("sessiondata");
    }

    public String getUserData() {
        return getString("user_data");
    }

    public long getServerTime() {
        return getLong("server_time");
    }

    public int getIsnewuser() {
        return getInt("isnewuser");
    }

    public String getUrl() {
        return getString("url");
    }

    /**
     * A new unmodifiable map each call, keeping entry order; the later of two entries with one key
     * wins.
     */
    public java.util.Map<String, String> getExtmapMap() {
        return getMap("extmap");
    }

    public String getAppinfo() {
        return getString("appinfo");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, CreditLoginRsp> {
        Builder() {
            super("CreditLoginRsp");
        }

        /**
         * Writes value.getNumber(), so UNRECOGNIZED goes out as -1, and a null value throws
         * NullPointerException at that call.
         */
        public Builder setErrcode(Errcode value) {
            return set("errcode", value.getNumber());
        }

        public Builder setDescription(String value) {
            return set("description", value);
        }

        public Builder setDynVer(String value) {
            return set("dyn_ver", value);
        }

        public Builder setSessiondata(String value) {
            return set("sessiondata", value);
        }

        public Builder setUserData(String value) {
            return set("user_data", value);
        }

        public Builder setServerTime(long value) {
            return set("server_time", value);
        }

        public Builder setIsnewuser(int value) {
            return set("isnewuser", value);
        }

        public Builder setUrl(String value) {
            return set("url", value);
        }

        /**
         * Adds an entry rather than replacing one; after two puts of the same key, the message
         * holds both and getExtmapMap returns the second.
         */
        public Builder putExtmap(String key, String value) {
            return put("extmap", key, value);
        }

        public Builder putAllExtmap(java.util.Map<String, String> values) {
            return putAll("extmap", values);
        }

        public Builder setAppinfo(String value) {
            return set("appinfo", value);
        }

        @Override
        public CreditLoginRsp build() {
            return new CreditLoginRsp(message());
        }
    }
}
