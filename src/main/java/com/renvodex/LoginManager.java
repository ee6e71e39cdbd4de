/*
 * Finishes a successful login. processLoginResult writes the session to DataManager and shared
 * preferences, records the login for statistics, and restarts HomeActivity, which reads the stored
 * sid to decide what to show.
 */
package com.renvodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.entity.LoginNewResponse;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.statistics.SAStatistics;
import com.garrarix.baselib.tools.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录结果处理：保存会话（token、uid、账号），结束登录中状态并回到首页。
 */
public class LoginManager {

    /**
     * Stores the session where the rest of the app reads it: react-native/sid and
     * user/key_refresh_token (through DataManager.setToken), react-native/uid, and the account email
     * (react-native/key_user_email, prefilled on the next login; kept when the caller passes none).
     * Then the login state is cleared and the home page restarts on a fresh task.
     */
    public static void processLoginResult(Context context, String email, LoginNewResponse response) {
        // A null response returns before anything is stored or tracked, and
        // StringDefaultUtils.isLogining stays as it was.
        if (response == null) {
            return;
        }
        // uid is empty when the response has no user or no user_id, and that empty value is still
        // stored.
        String uid = response.user != null ? response.user.user_id : "";
        if (uid == null) {
            uid = "";
        }
        DataManager.getInstance().setToken(response.ac_token, response.rf_token);
        DataManager.getInstance().uid = uid;
        SharedPreferencesHelper.getInstance().put("react-native", "uid", uid);
        if (!TextUtils.isEmpty(email)) {
            SharedPreferencesHelper.getInstance().put("react-native", "key_user_email", email);
        }
        SharedPreferencesHelper.getInstance().put("settings", "key_is_refresh_token", false);
        // A fresh login starts the lock timer again, so the gesture lock does not show at once.
        SharedPreferencesHelper.getInstance().put("user", "key_lock_last_time", System.currentTimeMillis());
        // The cookie is set only for a non-empty access token; setToken above is called either
        // way.
        if (!TextUtils.isEmpty(response.ac_token)) {
            DataManager.getInstance().setCookie(response.ac_token);
        }
        StringDefaultUtils.isLogining = false;

        SAStatistics.onRegisterOrLogin(context, "login", uid);
        trackLoginResult("成功", "");

        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets a non-Activity context start the page, and CLEAR_TASK removes the login
        // screens beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 登录结果埋点：result 为 成功/失败，reason 为失败原因。
     */
    public static void trackLoginResult(String result, String reason) {
        Map<String, String> properties = new HashMap<>();
        properties.put("result", result);
        // fail_reason is always sent, even when empty, as it is after a successful login.
        properties.put("fail_reason", reason);
        SAStatistics.onTrack("login_result", properties);
    }
}
