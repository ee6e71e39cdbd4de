/*
 * Keeps a process-wide ordered list of live activities and finishes them singly, all together, or
 * all but named ones. DefaultActivityLifecycle adds each activity to the list on creation and
 * removes it on destruction. Lookups scan the same static list and treat its last element as the
 * top. Login helpers check the stored uid to decide between a login broadcast and the lock view.
 * The logout routine blanks stored tokens and flags, then issues unbind and logout requests.
 */
package com.garrarix.baselib.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garrarix.baselib.network.RefreshMsgTokenInterceptor;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.FlutterSharedPreferencesHelper;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.RedPointUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;
import com.garrarix.baselib.tools.WebViewUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */

public class ActivityStackHelper {

    /**
     * Insertion order: index 0 is the oldest activity and the last element is the newest. Only
     * clearAllExclude holds the class lock while touching it.
     */
    static LinkedList<Activity> stack = new LinkedList<>();

    /**
     * 添加到Activity容器中
     */
    public static void add(Activity activity) {
        // Activities that are already finishing are never recorded. The contains check keeps each
        // instance at most once, which removal by object relies on.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!stack.contains(activity)) {
            stack.add(activity);
        }
    }

    /**
     * 移除最早加入的Activity
     */
    public static void pop() {
        if (!stack.isEmpty()) {
            // LinkedList.pop takes the head, so this finishes the oldest activity, not the one
            // that top() returns.
            recycler(stack.pop());
        }
    }

    /**
     * 移除指定的Activity
     */
    public static void pop(Activity activity) {
        // An activity that is not in the list is ignored, so destruction of an activity already
        // removed by popAll or clearAllExclude does nothing here.
        if (stack.contains(activity)) {
            stack.remove(activity);
            recycler(activity);
        }
    }

    /**
     * 移除所有Activity
     */
    public static void popAll() {
        while (!stack.isEmpty()) {
            // The activity leaves the list before finish is requested, so the later destroy
            // callback's pop(activity) no longer finds it.
            recycler(stack.pop());
        }
    }

    /**
     * 通过Class查找正在开启的Activity
     *
     * @param cls 指定的Class
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T findByName(Class<T> cls) {
        for (Activity activity : stack) {
            // Matches the exact runtime class, so a subclass instance does not match its parent
            // class. The oldest match is returned, or null if there is none.
            if (activity.getClass().equals(cls)) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * 获取栈顶的Activity
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T top() {
        if (!stack.isEmpty()) {
            return (T) stack.getLast();
        }
        return null;
    }

    /**
     * 获取栈的大小
     */
    public static int size() {
        return stack.size();
    }

    /**
     * 除指定的Activity以外清空统一任务栈中其他的Activity
     */
    public static synchronized void clearAllExclude(String... activityClassNames) {
        final List<String> excludeList = Arrays.asList(activityClassNames);
        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i);
            // Matching uses simple class names, so one excluded name keeps instances of every
            // class with that simple name, whatever their package.
            if (!excludeList.contains(activity.getClass().getSimpleName())) {
                stack.remove(activity);
                recycler(activity);
                // Removal shifts later elements left, and stepping back stops the next one from
                // being skipped. With [A, B, C] and only C excluded, A is removed at i=0 and i
                // returns to 0. B is then removed the same way, and C remains.
                --i;
            }
        }
    }

    /**
     * 回收Activity
     */
    static void recycler(Activity activity) {
        // Null and already-finishing activities are left alone, so finish is not requested twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    /**
     * 跳转至锁屏页
     */
    public static void jumpLockActivity() {
        String uid = (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", "");
        // With no stored uid, a local "go_to_login" broadcast is sent for a receiver elsewhere.
        // With a uid, the lock view opens only when a value is stored under "lock_head_" plus that
        // uid.
        if (TextUtils.isEmpty(uid)) {
            LocalBroadcastManager.getInstance(SingleContainer.getApplicationContext()).sendBroadcast(new Intent("go_to_login"));
        } else {
            String lockPwd = (String) SharedPreferencesHelper.getInstance().get("user", "lock_head_" + uid, "");
            if (!TextUtils.isEmpty(lockPwd)) {
                Bundle params = new Bundle();
                JMRouter.create("dortaren://page/lockView")
                        .addExtras(params)
                        .open(SingleContainer.getApplicationContext());
            }
        }
    }

    /**
     * 跳转至登录页
     *
     * @return true：要跳转登录，false：不需要跳转登录
     */
    public static boolean jumpLoginActivity() {
        String uid = (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", "");
        // Returns true after broadcasting when no uid is stored. Otherwise it sends nothing and
        // returns false.
        if (TextUtils.isEmpty(uid)) {
            LocalBroadcastManager.getInstance(SingleContainer.getApplicationContext()).sendBroadcast(new Intent("go_to_login"));
            return true;
        }
        return false;
    }

    /**
     * 清除登录信息并登出
     */
    public static void layoutClear() {
        RedPointUtils.INSTANCE.setClickMine(false);
        // The old session token, uid and refresh token are read before they are blanked below,
        // because the unbind and logout requests at the end still need them.
        String ac_token = (String) SharedPreferencesHelper.getInstance().get("react-native", "sid", "");
        String uid = (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", "");
        String rf_token = (String) SharedPreferencesHelper.getInstance().get("user", "key_refresh_token", "");
        SharedPreferencesHelper.getInstance().put("react-native", "uid", "");
        SharedPreferencesHelper.getInstance().put("react-native", "sid", "");
        SharedPreferencesHelper.getInstance().put("user", "key_refresh_token", "");
        FlutterSharedPreferencesHelper.INSTANCE.clear();
        DataManager.getInstance().clearToken();
        DataManager.getInstance().profession = "";
        DataManager.getInstance().setSyviniaGray(false);
        SharedPreferencesHelper.getInstance().put("user", "key_syvinia_gray", false);
        RefreshMsgTokenInterceptor.MSG_TOKEN = "";
        //清除刷新token的下线标志
        SharedPreferencesHelper.getInstance().put("settings", "key_is_refresh_token", false);
        // The region checks are independent, so either, both or neither request may be sent.
        // Neither request is awaited before the cache is cleared.
        if (LocaleUtils.getInstance().isChina()) {
            CommonRequestManager.pushUnBind(ac_token, uid);
        }

        if (LocaleUtils.getInstance().notKr()) {
            CommonRequestManager.requestLogoutApi(ac_token, rf_token);
        }
        WebViewUtils.clearWebviewCache(SingleContainer.getApplicationContext());
    }
}
