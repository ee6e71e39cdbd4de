/*
 * Opens the scan screen with a device-scan title, passes on the two optional flags it received as
 * arguments, and closes itself at once.
 */
package com.renvodex;

import android.content.Intent;
import android.text.TextUtils;

import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrotra.compiler.parceler.annotation.Arg;

public class DeviceInfoActivity extends BaseActivity {
    @Arg
    String disable_input;
    @Arg
    String enable_album;

    @Override
    public void initPages() {
        Intent intent = new Intent(getContext(), ScanCodeActivity.class);
        intent.putExtra("page_title", "扫描设备");
        intent.putExtra("nativePage", "1");
        // Each flag is forwarded only when non-empty, so the scan screen sees no extra for a
        // missing or blank argument.
        if (!TextUtils.isEmpty(enable_album)) {
            intent.putExtra("enable_album", enable_album);
        }
        if (!TextUtils.isEmpty(disable_input)) {
            intent.putExtra("disable_input", disable_input);
        }
        startActivity(intent);
        // Finishing takes this screen off the back stack, so going back from the scanner skips it.
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_info_activity;
    }
}
