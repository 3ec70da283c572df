/*
 * Holds four flags set through the builder; every flag is false unless a setter changes it.
 */
package com.yy.platform.loginlite;

/** Settings of the login SDK, made with AuthConfigBuilder. */
public class AuthConfig {
    private boolean sdkAccomplish;
    private boolean verifyViewEnable;
    private boolean overseas;
    private boolean enableRisk;

    /** True: the SDK shows second verifications itself; false: they go to the caller's onNext. */
    public boolean isSdkAccomplish() {
        return sdkAccomplish;
    }

    public boolean isVerifyViewEnable() {
        return verifyViewEnable;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public boolean isEnableRisk() {
        return enableRisk;
    }

    /**
     * The builder writes straight into one AuthConfig, and build returns that same instance, so
     * setters called after build still change it.
     */
    public static class AuthConfigBuilder {
        private final AuthConfig config = new AuthConfig();

        public AuthConfigBuilder setSdkAccomplish(boolean sdkAccomplish) {
            config.sdkAccomplish = sdkAccomplish;
            return this;
        }

        public AuthConfigBuilder setVerifyViewEnable(boolean verifyViewEnable) {
            config.verifyViewEnable = verifyViewEnable;
            return this;
        }

        public AuthConfigBuilder setOverseas(boolean overseas) {
            config.overseas = overseas;
            return this;
        }

        public AuthConfigBuilder setEnableRisk(boolean enableRisk) {
            config.enableRisk = enableRisk;
            return this;
        }

        public AuthConfig build() {
            return config;
        }
    }
}
