/*
 * Startup entry for the share and login code: init fills in SlConfig.pathTemp when build() left it
 * empty, so a large picture always has a file to be written to.
 */
package com.garrarix.baselib.thirdsdk;

import android.content.Context;
import android.text.TextUtils;

import com.garrarix.baselib.thirdsdk.content.SlConfig;

import java.io.File;

/**
 * 第三方分享/登录的入口：应用启动时用 {@link SlConfig} 初始化
 */
public class ShareLoginSDK {

    private ShareLoginSDK() {
    }

    /**
     * The config's values are already published by SlConfig.Builder.build(); when no temp picture
     * file was configured, one in the app's cache folder is used.
     */
    public static void init(Context context, SlConfig config) {
        // Must run after SlConfig.Builder.build(), which overwrites pathTemp with the builder's
        // value, null included.
        if (TextUtils.isEmpty(SlConfig.pathTemp)) {
            // Uses the application context when there is one, so the folder does not depend on
            // which component called init.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // The external cache folder comes first; when it is unavailable (null), the internal
            // cache folder is used.
            File dir = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
            SlConfig.pathTemp = new File(dir, "share_login_pic_temp.jpg").getAbsolutePath();
        }
    }
}
