package com.urbanairship;

/**
 * Stand-in for Urban Airship's take-off options (the push SDK is not served by any registry here).
 * Holds the keys and settings the app configures push with.
 */
public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final boolean inProduction;
    public final String fcmSenderId;
    public final String[] allowedTransports;
    public final int developmentLogLevel;
    public final int productionLogLevel;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.mDevelopmentAppKey;
        developmentAppSecret = builder.mDevelopmentAppSecret;
        productionAppKey = builder.mProductionAppKey;
        productionAppSecret = builder.mProductionAppSecret;
        inProduction = builder.mInProduction;
        fcmSenderId = builder.mFcmSenderId;
        allowedTransports = builder.mAllowedTransports;
        developmentLogLevel = builder.mDevelopmentLogLevel;
        productionLogLevel = builder.mProductionLogLevel;
    }

    public static class Builder {
        private String mDevelopmentAppKey;
        private String mDevelopmentAppSecret;
        private String mProductionAppKey;
        private String mProductionAppSecret;
        private boolean mInProduction;
        private String mFcmSenderId;
        /**
         * Left unset, the transports stay null in this stub, while the Airship SDK allows all of
         * its push transports by default.
         */
        private String[] mAllowedTransports;
        /**
         * Log levels left unset stay 0 here, unlike the Airship SDK, whose builder defaults
         * development logging to Log.DEBUG and production logging to Log.ERROR.
         */
        private int mDevelopmentLogLevel;
        private int mProductionLogLevel;

        public Builder setDevelopmentAppKey(String key) {
            mDevelopmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            mDevelopmentAppSecret = secret;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            mProductionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            mProductionAppSecret = secret;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            mInProduction = inProduction;
            return this;
        }

        public Builder setFcmSenderId(String senderId) {
            mFcmSenderId = senderId;
            return this;
        }

        public Builder setAllowedTransports(String[] transports) {
            mAllowedTransports = transports;
            return this;
        }

        public Builder setDevelopmentLogLevel(int level) {
            mDevelopmentLogLevel = level;
            return this;
        }

        public Builder setProductionLogLevel(int level) {
            mProductionLogLevel = level;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
