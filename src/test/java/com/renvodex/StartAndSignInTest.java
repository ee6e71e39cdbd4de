/*
 * Checks the app's start and its sign-in screen against the stub server. The launcher opens
 * sign-in or the home depending on the stored session. The sign-in screen signs in by e-mail code,
 * by password or by work-weixin, refuses blank or wrong input, and handles a device the server has
 * not authorised. Each test first clears the stored session and the static flags, builds the
 * launcher, and takes the screen it started with next. It then drives that screen's views and
 * polls with waitUntil until the asynchronous replies land. The static helpers are package-visible
 * so other tests can reuse them.
 */
package com.renvodex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.tencent.wework.api.WWAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    /**
     * lastCall, callsTo, sentCode and isLiveRefreshToken on this server read what the app sent or
     * what the server issued.
     */
    private final StubServer server = StubServer.get();

    @Before
    public void signedOut() {
        // Runs before every test so that a session stored by an earlier test cannot send the
        // launcher straight to the home.
        signedOutWithNoLockShown();
    }

    /** A start while signed out: no session kept, no lock screen up (the app's statics outlive a test). */
    static void signedOutWithNoLockShown() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        // Blank values mean no session. pref reads back with "" as its default, so a refused
        // sign-in is checked as sid equal to "".
        prefs.put("react-native", "sid", "");
        prefs.put("react-native", "uid", "");
        prefs.put("user", "key_refresh_token", "");
        prefs.put("react-native", "key_user_email", "");
        // These are static, so they are reset by hand: the application process is shared across
        // the tests in a run.
        LockViewActivity.isShowLock = false;
        DataManager.getInstance().setSyviniaGray(false);
        DataManager.getInstance().setSyviniaWorkBenchV3(-1);
    }

    /** The launcher activity as the manifest names it, built with the launcher's intent. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is the one the manifest's launcher entry resolves to. Building
        // HomeActivity with it mirrors a start from the app icon.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Builds the screen the app started last, checking it is the expected one. */
    static <T extends Activity> T next(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started screens in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper (replies arrive on other threads) until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The budget is ten seconds of wall-clock time, polled every 10 ms, which is at most about
        // a thousand checks.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idling before each check runs the callbacks that reply threads posted to the main
            // thread. Without it, done would never see their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // Reached only when the deadline passes without done ever holding.
        fail("not in time");
    }

    private static String pref(String file, String key) {
        // The helper returns Object. The cast holds because every key read here is stored as a
        // string, as in signedOutWithNoLockShown.
        return (String) SharedPreferencesHelper.getInstance().get(file, key, "");
    }

    /** After sign-in: the session stored where the app reads it, and the home opened. */
    private void assertSignedIn(Activity login, String uid) throws Exception {
        // The login screen finishes only after handling the sign-in reply, so finishing is the
        // signal to read the stored session.
        waitUntil(login::isFinishing);
        assertEquals(uid, pref("react-native", "uid"));
        // The in-memory token and the stored sid must match. The isEmpty check stops two blank
        // values from passing as a match.
        assertEquals(DataManager.getInstance().accessToken, pref("react-native", "sid"));
        assertFalse(pref("react-native", "sid").isEmpty());
        // The server confirms that the stored refresh token is one it issued and still accepts.
        assertTrue(server.isLiveRefreshToken(pref("user", "key_refresh_token")));
        next(HomeActivity.class); // it opens the home its gray level names (HomeTabsTest)
        TestEnv.settle(); // its gray-level reply lands in this test, not in the next one's set-up
    }

    @Test
    public void launcherShowsSignInWhenSignedOutAndTheHomeWhenSignedIn() throws Exception {
        // the start ran whole: environment, router and lifecycle watch set up
        assertEquals(server.baseUrl(), ApiClient.baseUrl);
        assertNotNull(MainApplication.getApplication().defaultActivityLifecycle);
        // Signed out, the launcher finishes at once and starts the sign-in screen, which the next
        // line checks.
        assertTrue(launch().isFinishing());
        next(LoginActivity.class);

        TestEnv.signIn("li.na@example.com", "Lina2024"); // her gray level: the React Native home
        Activity home = launch();
        assertFalse(home.isFinishing());
        // The home fills its container asynchronously. The null check afterwards proves it stayed
        // and started no other screen.
        waitUntil(() -> ((ViewGroup) home.findViewById(R.id.home_container)).getChildCount() > 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View rn = ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
        // The first child is a React Native root view, and it runs the module checked here.
        assertEquals("RenvoDex", ((ReactRootView) rn).getJSModuleName());
    }

    @Test
    public void theResetDeviceLinkOpensItsPage() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        TextView reset = login.findViewById(R.id.tv_reset_device);
        assertEquals(View.VISIBLE, reset.getVisibility());
        assertEquals("更换登录设备", reset.getText().toString());
        reset.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link's page address is built from the configured base URL and passed as the "url"
        // extra.
        assertEquals(server.baseUrl() + "web/reset_device.html", web.getStringExtra("url"));
    }

    @Test
    public void signInByEmailAndCode() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        String email = "li.na@example.com";
        ((EditText) login.findViewById(R.id.input_user_name_code)).setText(email);
        TextView getCode = login.findViewById(R.id.get_code_text_view);
        getCode.performClick();
        // The code request is asynchronous, and the toast marks its reply. After it, the button
        // shows a countdown such as "59s" and is disabled, which the regex \d+s and the enabled
        // check confirm.
        waitUntil(() -> ("验证码已发送至" + email).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isEnabled());

        ((EditText) login.findViewById(R.id.input_code)).setText(server.sentCode(email));
        login.findViewById(R.id.login_btn).performClick();

        assertSignedIn(login, "1002");
        // The code path sends login_way "1", while the password test below expects "2".
        assertEquals("1", server.lastCall("user_v1/session/mobile").param("login_way"));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongCodeShowsTheServersMessage() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        View getCode = login.findViewById(R.id.get_code_text_view);
        View signIn = login.findViewById(R.id.login_btn);
        // The count is taken before the tap, so an equal count afterwards proves that no code
        // request was sent.
        int codeCalls = server.callsTo("user_v1/tokens/short_message");
        assertFalse(getCode.isEnabled()); // a tap does not reach it on a device; its handler refuses too
        getCode.performClick();
        assertEquals("请输入正确账号", ShadowToast.getTextOfLatestToast());
        assertEquals(codeCalls, server.callsTo("user_v1/tokens/short_message"));

        ((EditText) login.findViewById(R.id.input_user_name_code)).setText("zhang.wei@example.com");
        // Typing an account enables the code button, but sign-in stays disabled until a code is
        // typed.
        assertTrue(getCode.isEnabled());
        assertFalse(signIn.isEnabled());

        ((EditText) login.findViewById(R.id.input_code)).setText("000000x");
        assertTrue(signIn.isEnabled());
        signIn.performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused sign-in stores no session and leaves the screen open.
        assertEquals("", pref("react-native", "sid"));
    }

    @Test
    public void signInByPassword() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        TextView modeSwitch = login.findViewById(R.id.change_input_type);
        assertEquals(login.getString(R.string.login_by_password), modeSwitch.getText().toString());
        // The switch moves the form to password mode: the password field shows and the code row is
        // gone.
        modeSwitch.performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.input_password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.code_input_layout).getVisibility());

        ((EditText) login.findViewById(R.id.input_user_name_code)).setText("zhang.wei@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Passw0rd");
        login.findViewById(R.id.login_btn).performClick();

        assertSignedIn(login, "1001");
        assertEquals("2", server.lastCall("user_v1/session/mobile").param("login_way"));
    }

    @Test
    public void signInByWeCom() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        // no account signed in to WeCom: the user cancelled there
        int sessions = server.callsTo("user_v1/session/work-weixin");
        login.findViewById(R.id.iv_wework_login).performClick();
        waitUntil(() -> "企业微信登陆取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sessions, server.callsTo("user_v1/session/work-weixin"));

        // The property is cleared in finally so that a failed assertion cannot leave it set for
        // later tests.
        System.setProperty(WWAPIFactory.ACCOUNT_PROPERTY, "LiNa"); // the WeCom app is signed in as LiNa
        try {
            login.findViewById(R.id.iv_wework_login).performClick();
            assertSignedIn(login, "1002");
        } finally {
            System.clearProperty(WWAPIFactory.ACCOUNT_PROPERTY);
        }
        // The config request carries from=Android, and the account's e-mail is stored once sign-in
        // succeeds.
        assertEquals("Android", server.lastCall("user_v1/passport/work-weixin/config").param("from"));
        assertEquals("li.na@example.com", pref("react-native", "key_user_email"));
    }

    /** A device not authorised yet: the server's notice instead of a session; 去授权 asks for the e-mail. */
    @Test
    public void anUnauthorisedDeviceIsAskedToAuthoriseAndStaysSignedOut() throws Exception {
        launch();
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.change_input_type).performClick();
        ((EditText) login.findViewById(R.id.input_user_name_code)).setText("sun.yue@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Sunyue99");
        login.findViewById(R.id.login_btn).performClick();

        // Both the type and isShowing are checked, because the request's loading dialog is also a
        // dialog and may be the latest one first.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog notice = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前设备未授权，请先完成设备授权后再登录", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        assertEquals("", pref("react-native", "sid"));
        assertFalse(login.isFinishing());

        notice.findViewById(R.id.right_btn).performClick(); // 去授权
        // The new dialog must differ from the first notice, which stays the latest dialog until
        // the next one shows.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != notice
                && ShadowDialog.getLatestDialog().isShowing()); // not the loading dialog of the request
        assertEquals("授权邮件已发送至sun.yue@example.com，请在邮件中完成设备授权",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // The authorisation mail goes to the typed address, and still no session is stored.
        assertEquals("sun.yue@example.com", server.lastCall("user_v1/device/sendAuthorisationEmail").param("email"));
        assertEquals("", pref("react-native", "sid"));
    }
}
