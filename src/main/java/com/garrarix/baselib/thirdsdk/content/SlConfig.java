/*
 * Holds the share and login settings as public static fields, set in one step by Builder.build()
 * and read directly by the share code. The builder keeps private copies, so nothing changes until
 * build runs. The SlConfig instance that build returns carries no data of its own.
 */
package com.garrarix.baselib.thirdsdk.content;

/**
 * 分享登录配置：调试开关、应用名、分享大图的临时文件路径和微信 AppId
 * <p>
 * build() publishes the values in the static fields, where the share code reads them.
 */
public class SlConfig {

    /**
     * Stays false until build sets it.
     */
    public static boolean isDebug = false;

    public static String appName;

    /**
     * File a large shared picture is written to before it is handed to the sharing app.
     */
    public static String pathTemp;

    public static String weiXinAppId;

    private SlConfig() {
    }

    public static class Builder {
        private boolean debug;
        private String appName;
        private String picTempFile;
        private String weiXinAppId;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Null or empty lets ShareLoginSDK.init pick a file in the app's cache folder.
         */
        public Builder picTempFile(String picTempFile) {
            this.picTempFile = picTempFile;
            return this;
        }

        public Builder weiXin(String weiXinAppId) {
            this.weiXinAppId = weiXinAppId;
            return this;
        }

        /**
         * Overwrites all four statics on every call, with null for any value not given, so a
         * second build replaces the whole config.
         */
        public SlConfig build() {
            SlConfig.isDebug = debug;
            SlConfig.appName = appName;
            SlConfig.pathTemp = picTempFile;
            SlConfig.weiXinAppId = weiXinAppId;
            return new SlConfig();
        }
    }
}
