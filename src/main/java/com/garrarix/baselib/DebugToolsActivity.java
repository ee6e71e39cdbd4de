/*
 * Builds a read-only screen of diagnostic values. initPages first snapshots the values into an
 * insertion-ordered map through collectInfo and put, then inflates one row per entry in that
 * order. Row clicks and the bottom button both go through copy, which puts plain text on the
 * system clipboard and shows a toast. The snapshot is taken once per initPages, so values that
 * change while the screen is open are not refreshed.
 */
package com.garrarix.baselib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.JMToast;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.RnEnvUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 调试工具：列出当前环境、接口地址、用户、版本和设备信息；点一行复制该行的值，底部按钮复制全部
 * <p>
 * Opened by a shake in test environments and from the developer options.
 */
public class DebugToolsActivity extends BaseActivity<BasePresenter> {

    /**
     * LinkedHashMap keeps the order of the put calls in collectInfo, which fixes both the
     * on-screen row order and the line order of the copy-all text.
     */
    private final Map<String, String> mInfo = new LinkedHashMap<>();

    @Override
    public void initPages() {
        setTitle(getString(R.string.baselib_debug_tools_title));
        collectInfo();

        LinearLayout container = findViewById(R.id.debug_info_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Map.Entry<String, String> entry : mInfo.entrySet()) {
            // Passing the container with attachToRoot false gives the row the container's layout
            // params while inflate returns the row itself rather than the container; addView below
            // attaches it.
            View row = inflater.inflate(R.layout.item_debug_info, container, false);
            ((TextView) row.findViewById(R.id.debug_info_key)).setText(entry.getKey());
            ((TextView) row.findViewById(R.id.debug_info_value)).setText(entry.getValue());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(entry.getKey(), entry.getValue());
                }
            });
            container.addView(row);
        }

        findViewById(R.id.debug_copy_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder all = new StringBuilder();
                for (Map.Entry<String, String> entry : mInfo.entrySet()) {
                    all.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
                }
                // trim removes the newline after the last entry, so two entries A=1 and B=2 copy
                // as "A: 1\nB: 2"; the clip label is the screen title.
                copy(getString(R.string.baselib_debug_tools_title), all.toString().trim());
            }
        });
    }

    private void collectInfo() {
        DataManager dataManager = DataManager.getInstance();
        LocaleUtils locale = LocaleUtils.getInstance();
        put("当前环境", RnEnvUtils.getRnApiEnv());
        put("接口地址", ApiClient.baseUrl);
        put("用户ID", dataManager.uid);
        put("用户名", dataManager.userName);
        put("App版本", DeviceUtil.version);
        put("国家/地区", locale.country_code);
        put("语言", locale.language_code);
        put("时区", locale.time_zone);
        put("设备", Build.MANUFACTURER + " " + Build.MODEL);
        put("系统版本", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
    }

    private void put(String key, String value) {
        // Null and empty values both become an empty string, so every row gets a value text even
        // when its source is unset.
        mInfo.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    private void copy(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
            JMToast.show(getString(R.string.baselib_debug_copied));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_tools;
    }

    @Override
    public boolean hideToolbar() {
        return false;
    }
}
