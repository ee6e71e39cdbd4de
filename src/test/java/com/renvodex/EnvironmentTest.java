/*
 * Exercises how the sign-in screen and the developer options switch the API environment and
 * region. Before each test the saved environment keys are reset with the app signed out, and after
 * each test the reset is repeated and TestEnv is booted again, so later tests see the server's
 * environment. useEnvironment writes an environment config into preferences and applies it through
 * LocaleUtils and ApiClient. It waits first for the start's own config fetch, whose reply would
 * otherwise overwrite that config. The tests then launch the app, drive taps and dialogs, and read
 * the outcome from preferences, ApiClient.baseUrl and the requests the StubServer saw.
 */
package com.renvodex;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.LoginNewRequest;
import com.garrarix.baselib.entity.LoginNewResponse;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.StartAndSignInTest.launch;
import static com.renvodex.StartAndSignInTest.next;
import static com.renvodex.StartAndSignInTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    private final StubServer server = StubServer.get();
    private final SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();

    @Before
    public void signedOutOnTheServersEnvironment() {
        StartAndSignInTest.signedOutWithNoLockShown();
        // These three settings are the ones the tests change; clearing them means each test starts
        // with no chosen environment, the environment row hidden and HTTP capture off.
        prefs.put("react-native", "apiEnv", "");
        prefs.put("settings", "login_env_enable", "0");
        prefs.put("settings", "http_capture", false);
    }

    @After
    public void backToTheServersEnvironment() {
        // The same reset as before the test, then a fresh boot, so ApiClient points back at the
        // server's environment for whatever runs next.
        signedOutOnTheServersEnvironment();
        TestEnv.boot();
    }

    /**
     * The environment setting as a config fetch would have saved it, with the app's region cn. The start's own
     * config fetch is let finish first: its reply saves the server's setting from another thread.
     */
    private static void useEnvironment(JSONObject setting) throws InterruptedException {
        // Waits until OkHttp's dispatcher has no running calls: the start's config reply is saved
        // on another thread and would race with, and could replace, the setting written below.
        waitUntil(() -> ((OkHttpClient) ApiClient.getInstance().getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0);
        SharedPreferencesHelper.getInstance().put("settings", "key_api_env_country", setting.toJSONString());
        SharedPreferencesHelper.getInstance().put("settings", "key_current_country", "cn");
        // Applied in this order: the locale re-reads the saved country first, then envCountryRes
        // is cleared, and updateEnv selects the online environment of region cn.
        LocaleUtils.getInstance().init(RuntimeEnvironment.getApplication());
        ApiClient.envCountryRes = null;
        ApiClient.updateEnv("online", "cn");
    }

    private String pref(String file, String key) {
        // String.valueOf turns a missing value (default empty string) or a non-string preference
        // into text the assertions can compare.
        return String.valueOf(prefs.get(file, key, ""));
    }

    /** Quick taps by a user who has looked at the page first: the app counts taps within 1.5 s of the first. */
    private static void quickTaps(View view, int taps) throws InterruptedException {
        // Waiting past the 1.5 s window makes the taps below begin a new count. For example,
        // quickTaps(logo, 5) gives one starting tap plus four counted ones, and one more tap
        // brings the count to five.
        Thread.sleep(1600);
        for (int i = 0; i < taps; i++) view.performClick();
    }

    private static ListView dialogList(int id) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(id);
        // A Robolectric ListView has no child rows until populateItems builds them from the
        // adapter; getChildAt and performItemClick need those rows.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void choosingARegionSavesItAndRestartsAtSignInInThatRegion() throws Exception {
        JSONObject setting = JSON.parseObject(server.envJson());
        // Adds a second region beside the server's own, pointing at the same base url with
        // password sign-in only, so the region dialog lists two entries.
        setting.getJSONArray("config_list").add(JSON.parseObject("{\"region_name\": \"대한민국\", \"region_code\": \"kr\","
                + " \"env\": [{\"env_key\": \"online\", \"login_page\": [\"passwd\"], \"domain_url\": \"" + server.baseUrl() + "\"}]}"));
        useEnvironment(setting);
        launch();
        LoginActivity login = next(LoginActivity.class);
        TextView country = login.findViewById(R.id.country_text_view);
        assertEquals("中国/大陆", country.getText().toString());

        country.performClick();
        ListView list = dialogList(R.id.listview_content);
        assertEquals(2, list.getAdapter().getCount());
        // Child 1 is the added region; the choice takes effect only once the dialog's ok button is
        // pressed.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        assertEquals("kr", pref("settings", "key_current_country"));
        // Choosing a region restarts the app: this login finishes, a HomeActivity starts and
        // finishes at once, and a new LoginActivity opens in the chosen region.
        assertTrue(login.isFinishing());
        assertTrue(next(HomeActivity.class).isFinishing());
        LoginActivity again = next(LoginActivity.class);
        assertEquals("대한민국", ((TextView) again.findViewById(R.id.country_text_view)).getText().toString());
        // this region signs in by password only
        assertEquals(View.VISIBLE, again.findViewById(R.id.input_password).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.change_input_type).getVisibility());
    }

    @Test
    public void fiveTapsOnTheLogoOfferTheEnvironmentsAndRequestsFollowTheChoice() throws Exception {
        JSONObject setting = JSON.parseObject(server.envJson());
        JSONArray envs = setting.getJSONArray("config_list").getJSONObject(0).getJSONArray("env");
        // A clone of the online entry, so the new pub environment differs only in its key, a pub/
        // path on the same server, and password-only sign-in.
        JSONObject pub = (JSONObject) envs.getJSONObject(0).clone();
        pub.put("env_key", "pub");
        pub.put("domain_url", server.baseUrl() + "pub/");
        pub.put("login_page", JSONArray.parseArray("[\"passwd\"]"));
        envs.add(pub);
        useEnvironment(setting);
        launch();
        LoginActivity login = next(LoginActivity.class);
        View envLayout = login.findViewById(R.id.env_layout);
        TextView env = login.findViewById(R.id.env_text_view);
        View logo = login.findViewById(R.id.logo_iv);
        quickTaps(logo, 5); // the first tap only starts the count
        assertEquals(View.GONE, envLayout.getVisibility());
        logo.performClick();
        assertEquals(View.VISIBLE, envLayout.getVisibility());
        // Revealing the environment row also saves login_env_enable as 1.
        assertEquals("1", pref("settings", "login_env_enable"));

        env.performClick();
        // Item 1 is pub, the environment appended above.
        shadowOf(dialogList(R.id.list_view)).performItemClick(1);
        assertEquals("pub", pref("react-native", "apiEnv"));
        assertEquals(login.getString(R.string.env_now) + "pub", env.getText().toString());
        ((EditText) login.findViewById(R.id.input_user_name_code)).setText("zhang.wei@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Passw0rd");
        login.findViewById(R.id.login_btn).performClick();
        // After the switch the sign-in request goes under the pub/ prefix, which shows that
        // requests follow the chosen environment's domain_url.
        waitUntil(() -> server.lastCall("pub/user_v1/session/mobile") != null);

        env.performClick();
        // Back to online: the base url returns to the server's root, and online's sign-in pages
        // bring the code input back.
        shadowOf(dialogList(R.id.list_view)).performItemClick(0);
        assertEquals("online", pref("react-native", "apiEnv"));
        assertEquals(server.baseUrl(), ApiClient.baseUrl);
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_input_layout).getVisibility());
        // Six quick taps after the wait give five counted taps, which hide the row again and save
        // 0.
        quickTaps(logo, 6);
        assertEquals(View.GONE, envLayout.getVisibility());
        assertEquals("0", pref("settings", "login_env_enable"));
    }

    /** Signs in on the server and keeps the session as the app's sign-in does. */
    private void signIn(String email, String password) throws Exception {
        LoginNewRequest req = new LoginNewRequest();
        req.login_way = 2;
        req.email = email;
        req.passwd = password;
        req.isTokenIntercept = false;
        CountDownLatch done = new CountDownLatch(1);
        // The reply arrives on a network callback, and the latch lets the test thread wait until
        // processLoginResult has stored the session. onError never counts down, so a failed
        // sign-in leaves the TestEnv.await unsatisfied.
        JDHttpRequest.request(RuntimeEnvironment.getApplication(), "", req, "user_v1/session/mobile", LoginNewResponse.class, 0, false, new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity result) {
                LoginManager.processLoginResult(RuntimeEnvironment.getApplication(), email, (LoginNewResponse) result.bodyEntity);
                done.countDown();
            }

            @Override
            public void onError(int code, ErrorResponseEntity rspError) {
            }
        });
        TestEnv.await(done);
    }

    @Test
    public void developerOptionsOpenOnTheFourthQuickTapOnTheScanTitle() throws Exception {
        signIn("li.na@example.com", "Lina2024"); // the React Native home: nothing else opens
        HomeActivity home = next(HomeActivity.class);
        JMRouter.create("dortaren://page/scan?page_title=" + URLEncoder.encode("扫码", "UTF-8")).open(home);
        TextView title = next(ScanCodeActivity.class).findViewById(R.id.toolbar_title);
        quickTaps(title, 3); // the first tap only starts the count
        // Three counted taps open nothing yet; the fourth tap inside the window opens the
        // developer options.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        title.performClick();
        DeveloperOptionsActivity options = next(DeveloperOptionsActivity.class);

        options.findViewById(R.id.set_item_switch).performClick();
        assertEquals(true, prefs.get("settings", "http_capture", false));

        // The session id is read before logout so it can be matched against the ac_token sent with
        // the logout request.
        String sid = pref("react-native", "sid");
        options.findViewById(R.id.logout_btn).performClick();
        assertTrue(options.isFinishing());
        // Logout clears the saved sid right away, before the server's logout call is checked.
        assertEquals("", pref("react-native", "sid"));
        waitUntil(() -> server.lastCall("user_v1/session/logout") != null
                && sid.equals(server.lastCall("user_v1/session/logout").param("ac_token")));
        // Logout also finishes the home screen and returns the app to sign-in.
        assertTrue(home.isFinishing());
        next(LoginActivity.class);
    }
}
