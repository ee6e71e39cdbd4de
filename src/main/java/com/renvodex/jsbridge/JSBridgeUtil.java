package com.renvodex.jsbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.garrarix.akusermanager.AkUserManagerModule;
import com.garrarix.baselib.UserLocation;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.dialog.DialogHelper;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.PlainParamsRequest;
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.syvinia.pop.storedetails.CancelCooperationPop;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页与 App 的桥：网页打开 dortaren://jsbridge/&lt;action&gt;?参数&amp;callback=函数名，
 * App 执行后调用网页的回调函数 callback({code, data})。
 * A callback is kept under "jsbridge/&lt;action&gt;" (callbackCache) with its web view (webCache), so
 * later answers, such as a tapped option button, reach the function the page registered.
 */
public class JSBridgeUtil {
    private static final String TAG = "JSBridgeUtil";

    /** "jsbridge/&lt;action&gt;" → the page's callback function name. */
    public Map<String, String> callbackCache = new HashMap<>();
    /** "jsbridge/&lt;action&gt;" → the web view that registered the callback. */
    public Map<String, SoftReference<WebView>> webCache = new HashMap<>();

    /** "jsbridge/&lt;action&gt;" → the receiver waiting for the result broadcast of the action's screen. */
    private final Map<String, BroadcastReceiver> resultReceivers = new HashMap<>();

    /**
     * Set by init and cleared by onDestroy; commands that open screens, dialogs or requests use
     * it.
     */
    private Context context;
    /**
     * Static, so one location client serves the whole process and initLocation starts it only
     * once.
     */
    private static AMapLocationClient locationClient;

    public void init(Context context) {
        this.context = context;
    }

    public void onDestroy() {
        if (context != null) {
            // Receivers still waiting for a screen's answer are unregistered here, so those pages
            // get no callback afterwards.
            for (BroadcastReceiver receiver : resultReceivers.values()) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        }
        resultReceivers.clear();
        context = null;
    }

    /**
     * Starts the location updates that web pages (get_location) and photo watermarks read from
     * UserLocation.
     */
    public static void initLocation(Context context) {
        // If a client is already running, a second call keeps the first client and its options.
        if (locationClient != null) {
            return;
        }
        try {
            AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Updates every 30 seconds in high accuracy mode, with the address filled in.
            option.setInterval(30 * 1000);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(location -> {
                // Only fixes with error code 0 reach UserLocation and DataManager, so failed fixes
                // keep the last good location.
                if (location != null && location.getErrorCode() == 0) {
                    UserLocation.getInstance().update(location.getLatitude(), location.getLongitude(), location.getAddress());
                    DataManager.getInstance().lastLocation = location;
                }
            });
            client.startLocation();
            // Stored only after startLocation returns, so a failed setup leaves the field null and
            // a later call tries again.
            locationClient = client;
        } catch (Throwable e) {
            Log.e(TAG, "initLocation failed", e);
        }
    }

    /**
     * The query parameters of a URL, decoded; never null (empty for a URL without a query).
     * For example "https://a.example/d?sn=123&type=battery" gives {sn=123, type=battery}.
     */
    public static Map<String, String> uriParse(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto:a have no query parts, and Uri.getQueryParameterNames throws
        // on them, so they give an empty map.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only its first value is kept; the LinkedHashMap keeps names in
            // URL order.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /**
     * Runs one bridge command from a page: dortaren://jsbridge/&lt;action&gt;?...&amp;callback=fn.
     */
    public void handleWithJSBridge(String url, ReactContext reactContext, SoftReference<WebView> webViewRef) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String action = path.startsWith("/") ? path.substring(1) : path;
        String key = "jsbridge/" + action;
        Map<String, String> params = uriParse(url);
        String callback = params.get("callback");
        // Only a non-empty callback replaces the stored one, so a command without a callback keeps
        // any earlier registration for its action.
        if (!TextUtils.isEmpty(callback)) {
            callbackCache.put(key, callback);
            webCache.put(key, webViewRef);
        }
        Log.d(TAG, "handleWithJSBridge action=" + action + " params=" + params);
        switch (action) {
            case "set_title": {
                String title = params.get("title");
                // Inside React Native the title goes out as an event for the hosting screen;
                // otherwise a BaseActivity context sets its own title.
                if (reactContext != null) {
                    WritableMap event = Arguments.createMap();
                    event.putString("title", title);
                    sendReactEvent(reactContext, webViewRef, "onSetPageTitleAction", event);
                } else if (context instanceof BaseActivity) {
                    ((BaseActivity) context).setTitle(title);
                }
                // Answers code 0 even when no title was set anywhere.
                jsCall(callback, 0, null, webViewRef);
                break;
            }
            case "close": {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                // No callback is called for close.
                break;
            }
            case "open_url":
            case "route": {
                boolean opened = JMRouter.create(params.get("url")).open(context);
                // Answers 0 if the router opened the URL and -1 if it did not.
                jsCall(callback, opened ? 0 : -1, null, webViewRef);
                break;
            }
            case "get_location": {
                Map<String, Object> data = new HashMap<>();
                data.put("longitude", UserLocation.getInstance().getLongitude());
                data.put("latitude", UserLocation.getInstance().getLatitude());
                // Reads whatever UserLocation currently holds, which initLocation's listener
                // updates.
                data.put("address", UserLocation.getInstance().watermarkAddress);
                jsCall(callback, 0, data, webViewRef);
                break;
            }
            case "option_button": {
                // The list parameter is a JSON array in the query; an empty array hides the
                // toolbar icon and a non-empty one shows it.
                JSONArray list = JSON.parseArray(params.get("list"));
                if (context instanceof BaseActivity && list != null) {
                    BaseActivity activity = (BaseActivity) context;
                    activity.setToolbarRightIcon(list.isEmpty() ? View.GONE : View.VISIBLE, "more", null, null, 0);
                    activity.setToolbarRightIconListener(new OptionButtonClickListener(this, list, webViewRef));
                }
                // Answers 0 even when the context is not a BaseActivity or the list did not parse.
                jsCall(callback, 0, null, webViewRef);
                break;
            }
            case "option_button_item_click":
                // Only registers the callback that a tapped option item answers.
                break;
            case "cancel_cooperation": {
                String storeId = params.get("store_id");
                PlainParamsRequest request = new PlainParamsRequest();
                request.methods = "get";
                request.requestParams.put("store_id", storeId);
                // No answer is sent here; the params, including the callback, go to
                // CancelDetailListener.
                JDHttpRequest.request(context, "", request, "/bapi/jd_hero/store_cancel/detail_cases",
                        StoreCancelDetailCasesEntity.class, 0, true,
                        new CancelDetailListener(this, context, storeId, webViewRef, params));
                break;
            }
            case "choose_location":
                // Each screen action names the route to open and the broadcast action its screen
                // answers with; for scan that broadcast action is scan_result.
                openForResult("dortaren://page/ChooseLocation", "choose_location", uri, key);
                break;
            case "check_map_location":
                openForResult("dortaren://page/checkMapLocation", "check_map_location", uri, key);
                break;
            case "scan":
                openForResult("dortaren://page/scan", "scan_result", uri, key);
                break;
            case "choose_mention":
                openForResult("dortaren://page/ChooseMention", "choose_mention", uri, key);
                break;
            case "logout": {
                if (reactContext != null) {
                    sendReactEvent(reactContext, webViewRef, "onLogoutAction", Arguments.createMap());
                } else {
                    // Without React Native the logout runs directly in the app; neither branch
                    // answers a callback.
                    AkUserManagerModule.realLogout();
                }
                break;
            }
            default: {
                Map<String, Object> data = new HashMap<>();
                data.put("message", "unsupported action: " + action);
                // Unknown actions answer -1 with a message that names the action.
                jsCall(callback, -1, data, webViewRef);
                break;
            }
        }
    }

    /**
     * Opens the screen of a bridge action with the command's parameters. The screen answers with a
     * local broadcast (resultAction: code and its extras), which goes once to the page's callback:
     * callback({code, data}); extras named *_json are unfolded into data.
     */
    private void openForResult(String route, String resultAction, Uri uri, String key) {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        // Only one receiver waits per action, so a new open of the same action replaces the
        // receiver of the earlier open.
        BroadcastReceiver old = resultReceivers.remove(key);
        if (old != null) {
            broadcasts.unregisterReceiver(old);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The receiver removes itself first, so a screen answers at most once per open.
                broadcasts.unregisterReceiver(this);
                resultReceivers.remove(key);
                // The callback and web view are looked up when the answer arrives, so the latest
                // ones registered for the action receive it; the code defaults to -1.
                jsCall(callbackCache.get(key), intent.getIntExtra("code", -1), resultData(intent), webCache.get(key));
            }
        };
        resultReceivers.put(key, receiver);
        broadcasts.registerReceiver(receiver, new IntentFilter(resultAction));
        // The page's encoded query, callback included, is passed unchanged to the screen's route.
        String query = uri.getEncodedQuery();
        if (!JMRouter.create(TextUtils.isEmpty(query) ? route : route + "?" + query).open(context)) {
            // If the route cannot be opened, the receiver is torn down and the page gets -1 at
            // once.
            broadcasts.unregisterReceiver(receiver);
            resultReceivers.remove(key);
            jsCall(callbackCache.get(key), -1, null, webCache.get(key));
        }
    }

    private static Map<String, Object> resultData(Intent intent) {
        Map<String, Object> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return data;
        }
        for (String name : extras.keySet()) {
            Object value = extras.get(name);
            // code is sent separately in the answer, so it is left out of data.
            if ("code".equals(name)) {
                continue;
            }
            // For example, extras code=0, name=x, addr_json={"lat":1} give data {name=x, lat=1}; a
            // *_json array or number is stored under its own name instead.
            if (name.endsWith("_json") && value instanceof String) {
                Object parsed = JSON.parse((String) value);
                if (parsed instanceof Map) {
                    data.putAll((Map<String, Object>) parsed);
                    continue;
                }
                value = parsed;
            }
            data.put(name, value);
        }
        return data;
    }

    private void sendReactEvent(ReactContext reactContext, SoftReference<WebView> webViewRef, String eventName, WritableMap event) {
        WebView webView = webViewRef == null ? null : webViewRef.get();
        // Events are addressed by the web view's id; once the view is gone, NO_ID is used.
        int tag = webView == null ? View.NO_ID : webView.getId();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(tag, eventName, event);
    }

    /**
     * Calls the page's function: callback({"code": code, "data": data}). Nothing happens without a
     * callback name (a plain or dotted function name) or once the web view is gone.
     */
    public void jsCall(String callback, int code, Map data, SoftReference webViewRef) {
        // The name must be an identifier or a dotted path such as app.onResult; a name with
        // spaces, brackets or quotes is refused, so the script can only call that function.
        if (TextUtils.isEmpty(callback) || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")
                || webViewRef == null || !(webViewRef.get() instanceof WebView)) {
            return;
        }
        WebView webView = (WebView) webViewRef.get();
        JSONObject result = new JSONObject();
        result.put("code", code);
        // A null data is sent as an empty object, so pages always get a data field, as in
        // fn({"code":0,"data":{}}).
        result.put("data", data == null ? new JSONObject() : data);
        String script = "javascript:" + callback + "(" + result.toJSONString() + ")";
        // Posting runs loadUrl on the web view's thread, whatever thread produced the answer.
        webView.post(() -> webView.loadUrl(script));
    }

    /**
     * 取消合作确认：用户确认后提交 /bapi/jd_hero/store_cancel/stores，成功后关闭弹窗并回调网页。
     */
    public void confirmCancelCooperateDialog(String storeId, String compensate, String cause, String comments,
                                             SoftReference webViewRef, CancelCooperationPop cancelCooperationPop, Map params) {
        // The callback is taken from the original command's params, not from callbackCache.
        String callback = params == null ? null : (String) params.get("callback");
        DialogHelper.showAlertDialog(context, "", "确定取消与该门店的合作？", "取消", "确定", null,
                new ConfirmDialog.IClickListener() {
                    @Override
                    public void click(Dialog dialog) {
                        PlainParamsRequest request = new PlainParamsRequest();
                        request.methods = "post";
                        request.requestParams.put("store_id", storeId);
                        // Optional fields are sent only when they are given.
                        if (compensate != null) request.requestParams.put("compensate", compensate);
                        if (cause != null) request.requestParams.put("cause", cause);
                        if (comments != null) request.requestParams.put("comments", comments);
                        JDHttpRequest.request(context, "", request, "/bapi/jd_hero/store_cancel/stores", BaseRsp.class, 0, true,
                                new JDHttpRequest.INetworkListener() {
                                    @Override
                                    public void onSuccess(BaseResponseEntity response) {
                                        // On success the popup closes and the page gets code 0
                                        // with the store_id.
                                        cancelCooperationPop.dismiss();
                                        Map<String, Object> data = new HashMap<>();
                                        data.put("store_id", storeId);
                                        jsCall(callback, 0, data, webViewRef);
                                    }

                                    @Override
                                    public void onError(int code, ErrorResponseEntity errorEntity) {
                                        // On failure the popup stays open and the page gets the
                                        // request's error code.
                                        jsCall(callback, code, null, webViewRef);
                                    }
                                });
                    }
                });
    }
}
