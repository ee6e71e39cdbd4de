/*
 * Singleton holding region, language, script and time-zone strings. The constructor fills them
 * from the default Locale with no saved country. init re-reads the system locale from the
 * context's configuration and the saved country from SETTINGS_DATA, then recomputes everything
 * through apply. isChina and notKr compare only country_code.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 当前地区与语言，用于请求头（country-code、language-code、script-code、time-zone）和地区相关的逻辑。
 * 地区取 settings 里用户选择的 key_current_country（cn/kr/...），没选过时取系统地区；
 * 语言随选择的地区走（与 BaseActivity 设置的界面语言一致：cn 简体中文、kr 韩语、其他英语）。
 * 切换地区后需重新调用 init。
 */
public class LocaleUtils {

    /**
     * Lowercase. It comes from the system locale's country, which can be empty, or from the saved
     * country as stored.
     */
    public String country_code = "";
    public String language_code = "";
    public String script_code = "";
    public String time_zone = "";

    private LocaleUtils() {
        apply(Locale.getDefault(), null);
    }

    private static class LocaleUtilsHolder {
        /**
         * Created once, on the first getInstance call, through class initialisation of the holder.
         */
        private static final LocaleUtils instance = new LocaleUtils();
    }

    public static LocaleUtils getInstance() {
        return LocaleUtilsHolder.instance;
    }

    public void init(Context context) {
        Locale systemLocale = systemLocale(context);
        String saved = "";
        try {
            saved = (String) SharedPreferencesHelper.getInstance().get(SharedPreferencesHelper.SETTINGS_DATA, "key_current_country", "");
        } catch (IllegalStateException e) {
            // SingleContainer 尚未初始化，只用系统地区
        }
        apply(systemLocale, saved);
    }

    public boolean isChina() {
        return "cn".equalsIgnoreCase(country_code);
    }

    /**
     * An empty country_code also counts as not Korea.
     */
    public boolean notKr() {
        return !"kr".equalsIgnoreCase(country_code);
    }

    private synchronized void apply(Locale systemLocale, String savedCountry) {
        Locale locale = systemLocale;
        String country;
        if (!TextUtils.isEmpty(savedCountry)) {
            // Any saved country other than cn or kr keeps its own code but uses English: a saved
            // "JP" gives country_code "jp" and language_code "en".
            country = savedCountry.toLowerCase(Locale.ENGLISH);
            if ("cn".equals(country)) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("kr".equals(country)) {
                locale = Locale.KOREA;
            } else {
                locale = Locale.ENGLISH;
            }
        } else {
            country = systemLocale.getCountry().toLowerCase(Locale.ENGLISH);
        }
        country_code = country;
        language_code = locale.getLanguage();
        script_code = scriptOf(locale);
        // The time zone always comes from the device default, independently of the chosen region.
        time_zone = TimeZone.getDefault().getID();
    }

    private static String scriptOf(Locale locale) {
        // Locale.getScript exists only from API 21, so older versions start from an empty script.
        String script = Build.VERSION.SDK_INT >= 21 ? locale.getScript() : "";
        if (TextUtils.isEmpty(script) && "zh".equals(locale.getLanguage())) {
            String c = locale.getCountry();
            // Chinese without an explicit script maps TW, HK and MO to Hant and any other country,
            // including none, to Hans. For example, SIMPLIFIED_CHINESE (zh_CN) gives "Hans".
            script = ("TW".equals(c) || "HK".equals(c) || "MO".equals(c)) ? "Hant" : "Hans";
        }
        return script == null ? "" : script;
    }

    private static Locale systemLocale(Context context) {
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    // On API 24+ the first entry of the configuration's locale list is used.
                    return context.getResources().getConfiguration().getLocales().get(0);
                }
                return context.getResources().getConfiguration().locale;
            } catch (Exception ignored) {
            }
        }
        return Locale.getDefault();
    }
}
