/*
 * Holds app-wide session state in a lazily created singleton: tokens, uid, location and search
 * fields, gray flags mirrored to preferences, and a DNS counter. It also parks work around token
 * refresh. One slot holds a single pending request. A list holds requests kept back during a
 * refresh, which retryForLockRefreshTokenCaches resends. A second slot holds one pending payment.
 * A FIFO queue passes JumpBean items to later consumers. Most fields are public and
 * unsynchronized, so callers read and change them directly.
 */
package com.garrarix.baselib.manager;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.garrarix.baselib.entity.BaseRequest;
import com.garrarix.baselib.entity.GetTabRes;
import com.garrarix.baselib.log.JLog;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.network.JumpBean;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.FlutterSharedPreferencesHelper;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;
import com.garrarix.baselib.tools.WebViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataManager {

    /**
     * setToken changes this only for a non-empty value. clearToken blanks it in memory only, and
     * layoutClear blanks the stored copy separately.
     */
    public String accessToken = "";
    public String refreshToken = "";
    public RefreshTokenCallBack refreshTokenCallBack;
    public double centerLat;
    public double centerLng;
    public GetTabRes.SearchEntity globalSearch;
    public String profession;
    public String uid = "";
    public boolean isStopService = false;
    public Location lastLocation;
    public String sessionAuthorization;
    /**
     * Single slot: setRequestCache overwrites it, and getRequestCache clones it and then empties
     * it.
     */
    private RequestCache refreshTokenCache = null;
    /**
     * addRequestCache is unsynchronized. Requests added during a retry pass land after that pass's
     * snapshot and survive its removeAll.
     */
    private List<RequestCache> lockRefreshTokenCaches = new CopyOnWriteArrayList<>();
    private JDHttpRequest.IRefreshTokenListener refreshTokenListener = null;
    //判断登陆失败是否由接口请求引起
    private boolean isLoginCauseByRequest = false;
    private PayRequestCache payRequestCache = null;
    private Queue<JumpBean> mJumpBeans = new LinkedList<>();
    private int dnsResetCount = 0;
    public boolean isServerAllow = false;
    private Boolean  isBDOrKA=false;//是否是BD或者KA
    //是否是BD或者KA的流
    public MutableLiveData<Boolean> isBdOrKaObservable=new MutableLiveData<>();
    private boolean isSyviniaGray;
    //工作台V3放量标志，1表示放量，-1表示未设置
    private int syviniaWorkBenchV3;

    public String userName="";

    public void setIsBDOrKA(boolean isBd) {
        isBDOrKA=isBd;
        // postValue delivers on the main thread later, so observers may see the change after
        // isBDOrKA() already returns it.
        isBdOrKaObservable.postValue(isBd);
    }

    public Boolean isBDOrKA(){
        return isBDOrKA;
    }

    /**
     * 刷新Token后的回调接口
     */
    public interface RefreshTokenCallBack {
        void onChange();
    }

    private DataManager() {
        // Both flags are loaded once from preferences. The defaults false and -1 apply when
        // nothing is stored.
        isSyviniaGray = (boolean) SharedPreferencesHelper.getInstance().get("user", "key_syvinia_gray", false);
        syviniaWorkBenchV3 = (int) SharedPreferencesHelper.getInstance().get("user", "KEY_SYVINIA_GRAY_WORKBENCH", -1);
    }

    /**
     * 设置刷新Token后的回调接口
     */
    public void setRefreshCallBack(RefreshTokenCallBack refreshTokenCallBack) {
        this.refreshTokenCallBack = refreshTokenCallBack;
    }

    private static class DataManagerHolder {
        /**
         * Holder idiom: the instance, and the preference reads in its constructor, are created on
         * the first getInstance call, and class initialization makes this thread-safe.
         */
        private static DataManager instance = new DataManager();
    }

    public static DataManager getInstance() {
        return DataManagerHolder.instance;
    }

    /**
     * 清除Token
     */
    public void clearToken() {
        accessToken = "";
        refreshToken = "";
    }

    public boolean isSyviniaGray() {
        // Either flag turns gray mode on. setSyviniaGray(false) alone does not turn it off while
        // the workbench value is 1.
        return isSyviniaGray || isSyviniaWorkBenchV3();
    }

    public void setSyviniaGray(boolean syviniaGray) {
        isSyviniaGray = syviniaGray;
        // The same value goes to native preferences and to the Flutter-side store, so both layers
        // read it.
        SharedPreferencesHelper.getInstance().put("user", "key_syvinia_gray", syviniaGray);
        FlutterSharedPreferencesHelper.INSTANCE.setBool("flutter.isNew",isSyviniaGray);
    }

    public boolean isSyviniaWorkBenchV3() {
        return syviniaWorkBenchV3 == 1;
    }

    public boolean hasSyviniaWorkBenchV3Value() {
        // Tells "never set" (-1) apart from a value that was set but is off, such as 0.
        return syviniaWorkBenchV3 != -1;
    }

    public void setSyviniaWorkBenchV3(int syviniaWorkBenchV3) {
        this.syviniaWorkBenchV3 = syviniaWorkBenchV3;
        SharedPreferencesHelper.getInstance().put("user", "KEY_SYVINIA_GRAY_WORKBENCH", syviniaWorkBenchV3);
    }

    /**
     * 设置Token
     */
    public void setToken(String sid, String token) {
        // An empty argument leaves that token untouched. For example, setToken("abc", "") updates
        // only the session token.
        if (!TextUtils.isEmpty(sid)) {
            SharedPreferencesHelper.getInstance().put("react-native", "sid", sid);
            accessToken = sid;
        }
        if (!TextUtils.isEmpty(token)) {
            SharedPreferencesHelper.getInstance().put("user", "key_refresh_token", token);
            refreshToken = token;
        }

        //清除Webview的Cookies
        WebViewUtils.clearCookies(SingleContainer.getApplicationContext());
    }

    public void setCookie(String sid) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Old session cookies are removed, and the new sid cookie is set for the API base URL. It
        // is then persisted: flush from API 21, the older sync manager before that.
        cookieManager.removeSessionCookie();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(ApiClient.baseUrl, "sid=" + sid);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * A call with false adds one, and a call with true resets to zero. isDnsClosed turns true at
     * the tenth increment without a reset: nine leave it false.
     */
    public synchronized void addDnsCount(boolean isReset) {
        if (isReset) {
            dnsResetCount = 0;
        } else {
            dnsResetCount++;
        }
    }

    public synchronized boolean isDnsClosed() {
        if (dnsResetCount >= 10) {
            return true;
        }
        return false;
    }

    public boolean isLoginCauseByRequest() {
        return isLoginCauseByRequest;
    }

    public void setLoginCauseByRequest(boolean loginCauseByRequest) {
        isLoginCauseByRequest = loginCauseByRequest;
    }

    public void addRequestCache(Context context, String uri, BaseRequest requestEntity, String method, Class responseEntity, int type, JDHttpRequest.INetworkListener listener) {
        // The held request keeps its context, unlike setRequestCache, which stores null.
        lockRefreshTokenCaches.add(fillDataForCache(context, uri, requestEntity, method, responseEntity, type, listener));
    }

    public List<DataManager.RequestCache> getLockRefreshTokenCaches() {
        // Returns the live list, so callers' changes affect the held requests.
        return lockRefreshTokenCaches;
    }

    private void clearLockRefreshTokenCaches() {
        lockRefreshTokenCaches.clear();
    }

    public synchronized void retryForLockRefreshTokenCaches() {
        // The pass works on a snapshot. removeAll matches by identity, because RequestCache does
        // not override equals, so requests added meanwhile stay for a later pass.
        List<DataManager.RequestCache> snapshot = new ArrayList<>(lockRefreshTokenCaches);
        for (DataManager.RequestCache cache : snapshot) {
            if (cache.requestEntity != null) {
                // Each held body takes the refreshed token before it is resent.
                cache.requestEntity.refreshAccessToken();
            }
            JLog.e("JD_HTTP", "retryForLockRefreshTokenCaches uri=" + cache.method);
            // Resending happens only while DeviceUtil.getSsid() is non-empty.
            if (!TextUtils.isEmpty(DeviceUtil.getSsid())) {
                JDHttpRequest.request(cache.context, cache.uri, cache.requestEntity, cache.method, cache.responseEntity, cache.type, false, cache.listener);
            }
        }

        // The requests of this pass are removed whether or not each was resent.
        lockRefreshTokenCaches.removeAll(snapshot);

        // Notified once per pass, even when no requests were held.
        if (refreshTokenCallBack != null) {
            refreshTokenCallBack.onChange();
        }

    }

    public void setPayRequestCache(Context context, String type, String money, String info, String withold, String withhold_status) {
        payRequestCache = new PayRequestCache();
        payRequestCache.type = type;
        payRequestCache.money = money;
        payRequestCache.info = info;
        payRequestCache.context = context;
        payRequestCache.withhold = withold;
        payRequestCache.withhold_status = withhold_status;
    }

    public PayRequestCache getPayRequestCache() {
        // One-shot read: the slot is cleared after cloning. Check isPayRequestCacheNull first,
        // since an empty slot makes clone() throw.
        PayRequestCache cache = payRequestCache.clone();
        clearPayRequestCache();
        return cache;
    }

    public boolean isPayRequestCacheNull() {
        return payRequestCache == null;
    }

    public void clearPayRequestCache() {
        payRequestCache = null;
    }

    public JDHttpRequest.INetworkListener getRequestListener() {
        // Requires a request set by setRequestCache that has not yet been cleared or taken.
        return refreshTokenCache.listener;
    }

    public JDHttpRequest.IRefreshTokenListener getRefreshTokenListener() {
        return refreshTokenListener;
    }

    public void setRefreshTokenListener(JDHttpRequest.IRefreshTokenListener refreshTokenListener) {
        this.refreshTokenListener = refreshTokenListener;
    }

    public void setRequestCache(String uri, BaseRequest requestEntity, String method, Class responseEntity, int type, JDHttpRequest.INetworkListener listener) {
        refreshTokenCache = fillDataForCache(null, uri, requestEntity, method, responseEntity, type, listener);
    }

    //按字符偏移编码后保存
    public void setSessionAuthorization(String sessionAuthorization) {
        // Shifts each character code: '.' by 61, ',' by 64 and every other character by 49, so the
        // length is unchanged. For example, "1." becomes "bk": '1' (49) becomes 98 and '.' (46)
        // becomes 107. The getter returns this encoded form.
        char[] sba = sessionAuthorization.toCharArray();
        char t;
        StringBuilder temp = new StringBuilder();
        for (char anSba : sba) {
            t = anSba;
            if (t == '.')
                t = (char) (t + 61);
            else if (t == ',')
                t = (char) (t + 64);
            else
                t = (char) (t + 49);
            temp.append(t);
        }
        this.sessionAuthorization = temp.toString();
    }

    public String getSessionAuthorization() {
        return sessionAuthorization;
    }

    private RequestCache fillDataForCache(Context context, String uri, BaseRequest requestEntity, String method, Class responseEntity, int type, JDHttpRequest.INetworkListener listener) {
        // The local variable shadows the field, so the stored slot is not touched here.
        RequestCache refreshTokenCache = new RequestCache();
        refreshTokenCache.context = context;
        refreshTokenCache.uri = uri;
        refreshTokenCache.requestEntity = requestEntity;
        refreshTokenCache.method = method;
        refreshTokenCache.responseEntity = responseEntity;
        refreshTokenCache.listener = listener;
        refreshTokenCache.type = type;
        return refreshTokenCache;

    }

    /**
     * Non-static inner class, so every instance refers to the singleton. clone is shallow: the
     * body, context and listener are shared.
     */
    public class RequestCache {
        public Context context;
        public String uri;
        public BaseRequest requestEntity;
        public String method;
        public Class responseEntity;
        public JDHttpRequest.INetworkListener listener;
        public int type;

        @Override
        public RequestCache clone() {
            RequestCache cache = new RequestCache();
            cache.context = context;
            cache.uri = uri;
            cache.requestEntity = requestEntity;
            cache.method = method;
            cache.listener = listener;
            cache.responseEntity = responseEntity;
            cache.type = type;
            return cache;
        }
    }

    public RequestCache getRequestCache() {
        // Same one-shot rule as getPayRequestCache: clone, then empty the slot.
        RequestCache refreshCache = refreshTokenCache.clone();

        clearRequestCache();
        return refreshCache;
    }

    public boolean isRequestCacheNull() {
        return refreshTokenCache == null;
    }

    public void clearRequestCache() {
        refreshTokenCache = null;
    }
    public JumpBean getJumpBean() {
        // Returns items in insertion order, or null when the queue is empty.
        return mJumpBeans.poll();
    }

    public void addJumpBean(JumpBean jump) {
        mJumpBeans.offer(jump);
    }

    public boolean isJumpNull() {
        return mJumpBeans.peek() == null;
    }

    public class PayRequestCache {
        public Context context;
        public String type;
        public String money;
        public String info;
        public String withhold;
        public String withhold_status;

        @Override
        public PayRequestCache clone() {
            PayRequestCache cache = new PayRequestCache();
            cache.type = type;
            cache.money = money;
            cache.info = info;
            cache.context = context;
            cache.withhold = withhold;
            cache.withhold_status = withhold_status;
            return cache;
        }
    }
}
