/*
 * Holds the share settings: a context plus the QQ and WeChat config objects, built once through
 * the nested Builder. The Builder collects values with chained with* calls, and build() copies
 * them into a new instance through private setters, so an instance cannot be changed after it is
 * built. Any value not given to the Builder reads back as null.
 */
package com.sydero.share.config;

import android.content.Context;

public class ShareConfig {

    private IQQShareConfig qqConfig;

    private IWXShareConfig wxConfig;

    private Context context;

    public IQQShareConfig getQqConfig() {
        return qqConfig;
    }

    public IWXShareConfig getWxConfig() {
        return wxConfig;
    }

    private ShareConfig(){

    }

    private void setContext(Context context){
        this.context = context;
    }


    private void setQqConfig(IQQShareConfig qqConfig) {
        this.qqConfig = qqConfig;
    }

    private void setWxConfig(IWXShareConfig wxConfig) {
        this.wxConfig = wxConfig;
    }

    private void setWbConfig(IWBShareConfig wbConfig) {
        // The Weibo config is not kept
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private IQQShareConfig qqConfig;
        private IWXShareConfig wxConfig;
        private IWBShareConfig wbConfig;
        private Context context;

        private Builder() {
        }

        /**
         * The only way to get a Builder, since its constructor is private.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder withQqConfig(IQQShareConfig qqConfig) {
            this.qqConfig = qqConfig;
            return this;
        }

        public Builder withWxConfig(IWXShareConfig wxConfig) {
            this.wxConfig = wxConfig;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call makes a fresh instance from the Builder's current values, so a Builder can be
         * reused and later with* calls do not affect configs already built.
         */
        public ShareConfig build() {
            ShareConfig config = new ShareConfig();
            config.setContext(this.context);
            config.setQqConfig(this.qqConfig);
            config.setWxConfig(this.wxConfig);
            config.setWbConfig(this.wbConfig);
            return config;
        }
    }
}
