/*
 * Prepares the app's shared state for each test and provides helpers for waiting on it. boot
 * initialises the preference helpers and the API environment against StubServer, and resets
 * statics that a previous test in the same JVM may have left set. signIn then obtains a session
 * through the app's own request path. until, settle and await all idle the main looper in short
 * steps for at most 15 s, since network replies come from other threads and reach the app's
 * callbacks only while the looper runs.
 */
package testsupport;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.LoginNewRequest;
import com.garrarix.baselib.entity.LoginNewResponse;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.tools.FlutterSharedPreferencesHelper;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;

import com.renvodex.LockViewActivity;
import com.renvodex.home.HomeTabIndicationController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points the app at the server stand-in through its environment setting, as the app's start does. */
public final class TestEnv {

    private TestEnv() {
    }

    public static StubServer boot() {
        StubServer server = StubServer.get();
        // The containers and preference helpers are initialised before any value is written
        // through them.
        SingleContainer.init(RuntimeEnvironment.getApplication());
        FlutterSharedPreferencesHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        SharedPreferencesHelper.getInstance().put("settings", "key_current_country", "cn");
        LocaleUtils.getInstance().init(RuntimeEnvironment.getApplication());
        // The environment JSON from StubServer is saved in the settings preferences, where the
        // app's environment setting is kept.
        SharedPreferencesHelper.getInstance().put("settings", "key_api_env_country", server.envJson());
        // The static env value is cleared before updateEnv; like the flags below, it would
        // otherwise keep an earlier test's value.
        ApiClient.envCountryRes = null;
        ApiClient.updateEnv("online", "cn");
        // statics outlive a test: no sign-in running, no lock screen up, no gray level, BD/KA role or message token known
        // yet, the home's tab counts not asked lately
        StringDefaultUtils.isLogining = false;
        com.garrarix.baselib.network.RefreshMsgTokenInterceptor.MSG_TOKEN = "";
        LockViewActivity.isShowLock = false;
        DataManager.getInstance().setSyviniaGray(false);
        DataManager.getInstance().setSyviniaWorkBenchV3(-1);
        DataManager.getInstance().setIsBDOrKA(false);
        // Set through reflection because the field is private; 0 makes the last tab-count request
        // look long past.
        ReflectionHelpers.setField(HomeTabIndicationController.getInstance(), "mRefreshingTabIndicationStartTime", 0L);
        forgetGlideLoadsInFlight();
        return server;
    }

    /**
     * Glide is one per JVM, but each test runs a fresh main looper: a load whose result was still on its way to the
     * old looper never ends, and Glide would attach every later load of the same image to it. Its record goes.
     */
    private static void forgetGlideLoadsInFlight() {
        // set up here, on the test's thread: a first set-up that fails on a loader thread would leave Glide
        // refusing every later load in this JVM
        Glide.get(RuntimeEnvironment.getApplication());
        try {
            // The static Glide instance, read with a null owner.
            Object glide = field(Glide.class, null, "glide");
            // Reaches the Engine's jobs object, whose maps named jobs and onlyCacheJobs are both
            // emptied below.
            Object jobs = field(Class.forName("com.bumptech.glide.load.engine.Engine"), field(Glide.class, glide, "engine"), "jobs");
            for (String map : new String[]{"jobs", "onlyCacheJobs"}) {
                ((Map<?, ?>) field(jobs.getClass(), jobs, map)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a field missing under that name, fails the boot with
            // the cause attached.
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones; a
        // null owner reads a static field.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Signs in on the server by password as zhang.wei and keeps the session as the app does; returns the uid. */
    public static String signIn() throws InterruptedException {
        return signIn("zhang.wei@example.com", "Passw0rd");
    }

    /** Signs in on the server by password and keeps the session as the app does; returns the uid. */
    public static String signIn(String email, String password) throws InterruptedException {
        LoginNewRequest req = new LoginNewRequest();
        req.login_way = 2;
        req.email = email;
        req.passwd = password;
        req.isTokenIntercept = false;
        // A one-element array lets the anonymous listener hand back the result, and the latch lets
        // the test thread wait for it.
        final LoginNewResponse[] res = new LoginNewResponse[1];
        final CountDownLatch done = new CountDownLatch(1);
        JDHttpRequest.request(RuntimeEnvironment.getApplication(), "", req, "user_v1/session/mobile", LoginNewResponse.class, 0, false,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity result) {
                        res[0] = (LoginNewResponse) result.bodyEntity;
                        done.countDown();
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity rspError) {
                        // An error reply also opens the latch, so a failed sign-in ends the wait
                        // at once instead of after 15 s.
                        done.countDown();
                    }
                });
        await(done);
        // The uid and tokens are stored where the app keeps them, so later requests go out signed
        // in.
        SharedPreferencesHelper.getInstance().put("react-native", "uid", res[0].user.user_id);
        DataManager.getInstance().uid = res[0].user.user_id;
        DataManager.getInstance().setToken(res[0].ac_token, res[0].rf_token);
        return res[0].user.user_id;
    }

    /** The texts a view shows, top to bottom: its visible text views' non-empty texts. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Only the view's own visibility is checked. INVISIBLE or GONE stops the walk of that
        // subtree, and a null view adds nothing.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Texts come in depth-first tree order, parents before children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the main looper (and the server's replies) until the condition holds, at most 15 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
        // The condition is checked before each idle, so one that already holds costs no waiting.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check after the deadline, so a condition met in the final round still
        // passes; otherwise the assertion fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }

    /** Runs the main looper until the app has no request on its way for a while (their replies handled), at most 15 s. */
    public static void settle() throws Exception {
        // ApiClient's OkHttp client is read from its private static field; while it is null, every
        // round counts as quiet.
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field(ApiClient.class, null, "okHttpClient");
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Five quiet rounds in a row end the wait, about 100 ms with the 20 ms pause in the
            // loop's update step. Any running call resets the count to 0.
            quiet = client == null || client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the latch opens (network replies arrive on other threads). */
    public static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The timed await serves as the pause between idles and returns early once the latch
            // opens.
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        // Idles once more so callbacks posted just before the latch opened also run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no reply in time", latch.getCount() == 0);
    }
}
