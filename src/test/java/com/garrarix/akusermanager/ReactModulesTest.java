/*
 * Drives the app's React Native modules the way the bridge does. setUp boots the stub server,
 * builds the React context in the background and keeps it. call() finds an annotated method by
 * name, appends a PromiseImpl when the method takes one more parameter than given, and invokes it
 * reflectively. The tests check the answers against shared preferences, the stub server, local
 * broadcasts, started intents and Robolectric shadows. State carries over between steps through
 * SharedPreferencesHelper, DataManager and the static StringDefaultUtils.isLogining, so the order
 * of calls inside each test matters.
 */
package com.garrarix.akusermanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.learnium.RNSmartLink.SmartLinkUtil;
import com.mediatek.elian.ElianNative;
import com.renvodex.MainApplication;
import com.renvodex.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native modules as the React Native bridge calls them: made by the app's React host, methods by name. */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {

    /**
     * Server started by TestEnv.boot(); its baseUrl is what the environment call must answer with.
     */
    private StubServer server;
    private MainApplication app;
    private ReactContext react;

    @Before
    public void setUp() {
        server = TestEnv.boot();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // getReactContext is read right after, so the context has to be requested first.
        app.mReactInstanceManager.createReactContextInBackground();
        react = app.getReactContext();
    }

    /** What JavaScript gets back: the resolved value, or the rejection's {code, message}. */
    private static class Answer {
        Object value;
        ReadableMap error;
        /**
         * Counted down once by whichever promise callback fires, so a test can wait on methods
         * that answer later. Methods that resolve inside invoke have already filled value when
         * call returns.
         */
        final CountDownLatch done = new CountDownLatch(1);
    }

    /** Calls a @ReactMethod by name as the bridge does (it makes even private ones accessible). */
    private Answer call(String module, String method, Object... args) throws Exception {
        NativeModule target = react.getNativeModule(module);
        final Answer answer = new Answer();
        // Only declared methods are searched, so inherited methods are not found. The first method
        // matching both name and annotation is invoked.
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                Object[] full = args;
                // A method that takes one more parameter than the arguments given gets a promise
                // as its last argument; for example, a no-argument call to envJson becomes
                // invoke(target, promise). Methods without a promise parameter get the arguments
                // unchanged.
                if (m.getParameterTypes().length == args.length + 1) {
                    full = java.util.Arrays.copyOf(args, args.length + 1);
                    // Only the first callback argument is kept: the resolved value on success, or
                    // on rejection the map the tests read "message" from.
                    full[args.length] = new PromiseImpl(a -> {
                        answer.value = a[0];
                        answer.done.countDown();
                    }, a -> {
                        answer.error = (ReadableMap) a[0];
                        answer.done.countDown();
                    });
                }
                // Private methods are reached the same way as public ones.
                m.setAccessible(true);
                m.invoke(target, full);
                return answer;
            }
        }
        // Reached when no method has both the name and the annotation, which fails the test.
        throw new AssertionError("no @ReactMethod " + module + "." + method);
    }


    @Test
    public void environmentCallsAnswerTheCurrentServerAndSavedCountry() throws Exception {
        // Both stored environment keys are emptied, so the call must choose a default itself; the
        // assertion below shows it then stores "online".
        SharedPreferencesHelper.getInstance().put("react-native", "apiEnv", "");
        SharedPreferencesHelper.getInstance().put("settings", "key_api_env", "");

        assertEquals(server.baseUrl(), call("AKUserManager", "urlStringForCurrentEnv").value);
        assertEquals("online", SharedPreferencesHelper.getInstance().get("react-native", "apiEnv", ""));

        call("AKUserManager", "saveCurrentCountryCode", "kr");
        // envJson answers an array: index 0 is the environment table as JSON text, index 1 the
        // saved country code.
        ReadableArray env = (ReadableArray) call("AKUserManager", "envJson").value;
        assertEquals("kr", env.getString(1));
        assertEquals("https://api-cn.example", JSONObject.parseObject(env.getString(0)).getJSONObject("cn").getString("online"));
        // The country is set back to cn and read from the settings store, which is where
        // saveCurrentCountryCode keeps it.
        call("AKUserManager", "saveCurrentCountryCode", "cn");
        assertEquals("cn", SharedPreferencesHelper.getInstance().get("settings", "key_current_country", ""));
    }

    @Test
    public void sessionCallsGiveTheSessionRefreshItOrSignOut() throws Exception {
        TestEnv.signIn();
        String sid = (String) SharedPreferencesHelper.getInstance().get("react-native", "sid", "");
        ReadableMap info = (ReadableMap) call("AKUserManager", "associatedApiInfo").value;
        assertEquals(sid, info.getString("sid"));
        assertEquals(SharedPreferencesHelper.getInstance().get("react-native", "uid", ""), info.getString("uid"));
        assertEquals("online", info.getString("currentEnv"));
        assertEquals("cn", info.getString("country"));

        // While isLogining is set, processLogout rejects at once with "islogin". The flag is
        // static, so it is cleared before the next call.
        StringDefaultUtils.isLogining = true;
        assertEquals("islogin", call("AKUserManager", "processLogout").error.getString("message"));
        StringDefaultUtils.isLogining = false;

        // With a live refresh token the call refreshes the session and resolves with the new
        // access token, which must differ from the old sid.
        Answer refreshed = call("AKUserManager", "processLogout");
        TestEnv.await(refreshed.done);
        assertNotEquals(sid, refreshed.value);
        assertEquals(DataManager.getInstance().accessToken, refreshed.value);

        final CountDownLatch toLogin = new CountDownLatch(1);
        // The receiver is registered before the call, so a go_to_login broadcast sent during a
        // failed refresh cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toLogin.countDown();
            }
        }, new IntentFilter("go_to_login"));
        // A refresh token the server rejects makes processLogout reject with "logout" and clear
        // the stored uid. The "x" default below proves the value was really emptied.
        DataManager.getInstance().refreshToken = "not-a-live-token";
        Answer out = call("AKUserManager", "processLogout");
        TestEnv.await(out.done);
        TestEnv.await(toLogin);
        assertEquals("logout", out.error.getString("message"));
        assertEquals("", SharedPreferencesHelper.getInstance().get("react-native", "uid", "x"));
    }

    @Test
    public void jumpToNewWebOpensTheWebScreen() throws Exception {
        // The started intent is read from the application's shadow, the context the web screen was
        // started from.
        call("AKUserManager", "jumpToNewWeb", "https://www.example.com/help");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.example.com/help", started.getStringExtra("url"));
    }

    @Test
    public void cameraPermissionResolvesOrRejectsAndOffersTheSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain activity is made the resumed host, so the permission call has a current
        // activity to work with.
        react.onHostResume(activity);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Answer granted = call("AKUserManager", "hasCameraPermission");
        TestEnv.await(granted.done);
        // A granted permission resolves with the string "1". A denied one rejects with message "0"
        // and shows the dialog checked below.
        assertEquals("1", granted.value);

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Answer denied = call("AKUserManager", "hasCameraPermission");
        TestEnv.await(denied.done);
        assertEquals("0", denied.error.getString("message"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.qr_code_not_use),
                ((TextView) dialog.findViewById(com.garrarix.baselib.R.id.title)).getText().toString());
        // The dialog's right button starts the system settings action from the host activity.
        dialog.findViewById(com.garrarix.baselib.R.id.right_btn).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void smartLinkReadsTheWifiNameAndStartsAndStopsTheBroadcast() throws Exception {
        // No active Wi-Fi network, so getSSID resolves with an empty string.
        assertEquals("", call("RNSmartLink", "getSSID").value); // not on Wi-Fi

        // A connected Wi-Fi NetworkInfo is built, and its type name is also set to WIFI by
        // reflection, next to the type constant.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Shop-5G");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("Shop-5G", call("RNSmartLink", "getSSID").value);

        // The ElianNative held by the SmartLinkUtil singleton is read by reflection, so the test
        // can see whether broadcasting runs.
        Field field = SmartLinkUtil.class.getDeclaredField("elian");
        field.setAccessible(true);
        ElianNative elian = (ElianNative) field.get(SmartLinkUtil.getInstance());
        // setSmartLink takes the password first and the SSID second, and resolves with both echoed
        // back.
        assertEquals("ssid:Shop-5G, pwd:pw-123", call("RNSmartLink", "setSmartLink", "pw-123", "Shop-5G").value);
        assertTrue(elian.isRunning());
        assertEquals("Shop-5G", elian.getSsid());
        // stop ends the broadcast that setSmartLink started.
        assertEquals("stop smartlink suc", call("RNSmartLink", "stop").value);
        assertFalse(elian.isRunning());
    }
}
