/*
 * Runs Robolectric tests of the gesture lock, covering five cases. The lock appears after enough
 * time in the background, and a route opened meanwhile is replayed once the pattern is drawn.
 * Wrong patterns count down to the lock expiring and signing out. A pattern begun while a wrong
 * one is still shown still counts. The settings switch sets, confirms and clears a pattern, and
 * changing a pattern first asks for the old one. setUp clears static state that would otherwise
 * carry over between tests in one JVM, signs in, and stores pattern 1236 for the signed-in uid.
 * draw turns a digit string into touch events on the view's 3x3 grid.
 */
package com.renvodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.manager.DefaultActivityLifecycle;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;
import com.renvodex.manager.DefaultInterceptor;
import com.renvodex.view.LockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private StubServer server;
    private Context app;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        app = RuntimeEnvironment.getApplication();
        // These flags and the route queue are static, so a lock shown or a route queued by an
        // earlier test would change what the next test sees.
        LockViewActivity.isShowLock = false;
        StringDefaultUtils.isLogining = false;
        DefaultInterceptor.intentQueue.clear();
        // The foreground-activity count is a private static field, reset by reflection so the
        // background and foreground steps start from no started activities.
        Field started = DefaultActivityLifecycle.class.getDeclaredField("startedActivityCount");
        started.setAccessible(true);
        started.setInt(null, 0);
        // SingleContainer keeps the first app of the JVM; the lock route opens from this test's app
        ((SingleContainer) ReflectionHelpers.getStaticField(SingleContainer.class, "INSTANCE")).context = app;
        uid = TestEnv.signIn();
        // Every test starts with 1236 (top row, then the right-hand middle point) as the saved
        // pattern and the attempt counter at 0.
        SharedPreferencesHelper.getInstance().put("user", "lock_head_" + uid, "1236");
        SharedPreferencesHelper.getInstance().put("user", "key_lock_times" + uid, 0);
    }


    /** Draws the pattern (digits 1-9, row by row) with the finger on the laid-out view; midway runs after the first point. */
    private static void draw(LockView view, String pattern, Runnable midway) {
        if (view.getTag() == null) { // the screen's first frame lays out the grid
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            view.setTag("drawn");
        }
        // The grid is taken as a square of the view's shorter side, centred in the view.
        float w = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - w) / 2, top = (view.getHeight() - w) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Digit d maps to index n = d - 1, with column n % 3 and row n / 3, and each point is
            // placed at (column + 1) / 4 and (row + 1) / 4 of the square. For '6', n = 5, so the
            // point is at 3/4 across and 2/4 down.
            int n = pattern.charAt(i) - '1';
            // Only the first point is a press; the remaining points are moves, each timed one
            // millisecond after the one before.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, left + w * (n % 3 + 1) / 4, top + w * (n / 3 + 1) / 4, 0));
            if (i == 0 && midway != null) midway.run();
        }
        // Only the release ends the drawing; its coordinates are not used by any assertion here.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs what the release posted to the main looper, so the activity's response can be
        // asserted right after draw returns.
        ShadowLooper.idleMainLooper();
    }

    private static void draw(LockView view, String pattern) {
        draw(view, pattern, null);
    }

    private static String text(Activity a) {
        return ((TextView) a.findViewById(R.id.des_tv)).getText().toString();
    }

    @Test
    public void afterTimeInBackgroundThePatternUnlocksAndOpensTheQueuedRoute() {
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        home.pause().stop();
        // The first return is immediate, well within seconds_show_draw, so no lock activity is
        // started.
        home.restart().resume(); // back within seconds_show_draw: no lock
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.pause().stop();
        // Rather than waiting, the stored time of going to the background is moved back by
        // seconds_show_draw + 1 seconds, so the next return counts as a long absence.
        long last = (Long) SharedPreferencesHelper.getInstance().get("user", "key_lock_last_time", 0L);
        SharedPreferencesHelper.getInstance().put("user", "key_lock_last_time", last - (ApiClient.seconds_show_draw + 1) * 1000L);
        home.restart().resume();

        Intent lockIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockViewActivity.class.getName(), lockIntent.getComponent().getClassName());
        // The started intent is built into a real activity so the lock screen can be drawn on.
        LockViewActivity lock = Robolectric.buildActivity(LockViewActivity.class, lockIntent).setup().get();
        assertEquals("请输入手势密码", text(lock));
        // a route opened while the lock is up waits for the unlock (the lock screen itself is not queued behind itself)
        JMRouter.create("dortaren://page/lockViewItemMain").open(home.get());
        JMRouter.create("dortaren://page/lockView").open(home.get());
        // The home activity starts nothing while the lock is up.
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        draw(lock.findViewById(R.id.act_main_lockview), "1236");

        // One correct drawing finishes the lock screen and starts the queued main route from it.
        assertTrue(lock.isFinishing());
        assertEquals(LockViewItemMainActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // A second read returns null, which shows the route was started once even though two were
        // opened.
        assertNull(shadowOf(lock).getNextStartedActivity()); // once
        assertTrue(DefaultInterceptor.intentQueue.isEmpty());
    }

    @Test
    public void wrongPatternsCountDownThenTheLockExpiresAndSignsOut() {
        // Read before the lock expires, because expiry clears the stored session and the logout
        // request must still carry the old sid.
        String sid = (String) SharedPreferencesHelper.getInstance().get("react-native", "sid", "");
        final CountDownLatch toLogin = new CountDownLatch(1);
        // The latch reaches zero only when a go_to_login broadcast arrives.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toLogin.countDown();
            }
        }, new IntentFilter("go_to_login"));
        LockViewActivity lock = Robolectric.buildActivity(LockViewActivity.class).setup().get();
        LockView view = lock.findViewById(R.id.act_main_lockview);

        draw(view, "12"); // too short: does not count
        assertEquals(app.getString(R.string.lock_at_least_four), text(lock));
        draw(view, "1235");
        // The first counted wrong drawing leaves four chances.
        assertEquals("密码错误，还有4次机会", text(lock));
        draw(view, "1235");
        draw(view, "1235");
        draw(view, "1235");
        // After the fourth wrong drawing the screen warns that the next mistake disables the
        // pattern.
        assertEquals("密码错误，再次输错，手势自动失效", text(lock));
        draw(view, "1235");

        // The default "x" would be returned for a missing key, so this shows the pattern and the
        // uid are now stored as empty strings.
        assertEquals("", SharedPreferencesHelper.getInstance().get("user", "lock_head_" + uid, "x"));
        assertEquals("", SharedPreferencesHelper.getInstance().get("react-native", "uid", "x"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手势密码已失效，请重新登录，登陆后重设手势密码",
                ((TextView) dialog.findViewById(com.garrarix.baselib.R.id.message)).getText().toString());
        // The left button of the expiry dialog sends go_to_login and closes the lock screen.
        dialog.findViewById(com.garrarix.baselib.R.id.left_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, toLogin.getCount());
        assertTrue(lock.isFinishing());
        // The logout request runs off the main thread, so the looper is pumped for up to five
        // seconds until the stub server records the call.
        long end = System.currentTimeMillis() + 5000;
        while (server.lastCall("user_v1/session/logout") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(sid, server.lastCall("user_v1/session/logout").body.getString("ac_token"));
    }

    @Test
    public void aPatternBegunWhileAWrongOneIsShownKeepsItsFirstPoints() {
        LockViewActivity lock = Robolectric.buildActivity(LockViewActivity.class).setup().get();
        LockView view = lock.findViewById(R.id.act_main_lockview);
        // Advances the main looper by one second, long enough for the error display of the
        // previous drawing to end.
        Runnable aSecondPasses = () -> ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        draw(view, "12");

        // each shown pattern's second ends while the finger is down on the next one's first point
        draw(view, "1235", aSecondPasses);
        assertEquals("密码错误，还有4次机会", text(lock));
        // The correct pattern still unlocks, although the error display ended while its first
        // point was held.
        draw(view, "1236", aSecondPasses);

        assertTrue(lock.isFinishing());
    }

    @Test
    public void settingsSwitchSetsThePatternTwiceDrawnAndClearsIt() {
        // An empty stored pattern makes the switch start off, with the modify row hidden.
        SharedPreferencesHelper.getInstance().put("user", "lock_head_" + uid, "");
        JMRouter.create("dortaren://page/lockViewItemMain").open(app);
        Activity main = Robolectric.buildActivity(LockViewItemMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View lockSwitch = main.findViewById(R.id.set_lock_switch);
        assertEquals(View.GONE, main.findViewById(R.id.modify_layout).getVisibility());

        lockSwitch.performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        // Turning the switch on opens the setting screen in plain setup mode.
        assertEquals(1, setting.getIntExtra("lockType", -1));
        ActivityController<LockViewSettingActivity> set = Robolectric.buildActivity(LockViewSettingActivity.class, setting).setup();
        LockView view = set.get().findViewById(R.id.setting_lock_view);
        assertEquals(app.getString(R.string.lock_draw_new), text(set.get()));
        draw(view, "1236");
        assertEquals(app.getString(R.string.lock_draw_again), text(set.get()));
        // The mismatch drops 1236 as the first drawing, so 618 starts over, and 619 is the
        // confirmation that saves.
        draw(view, "1478");
        assertEquals(app.getString(R.string.lock_not_same), text(set.get()));
        draw(view, "1236");
        draw(view, "1236");

        assertTrue(set.get().isFinishing());
        assertEquals("1236", SharedPreferencesHelper.getInstance().get("user", "lock_head_" + uid, ""));
        // Destroying the setting screen sends its broadcast; the idle delivers it to the main
        // screen, which then shows the switch on and the modify row.
        set.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(lockSwitch.isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.modify_layout).getVisibility());

        // Turning the switch off stores an empty pattern and hides the modify row again.
        lockSwitch.performClick();
        assertEquals("", SharedPreferencesHelper.getInstance().get("user", "lock_head_" + uid, "x"));
        assertEquals(View.GONE, main.findViewById(R.id.modify_layout).getVisibility());
    }

    @Test
    public void changingThePatternFirstAsksForTheOldOne() {
        Activity main = Robolectric.buildActivity(LockViewItemMainActivity.class).setup().get();
        // The modify row opens the setting screen with lockType 2, and with 1236 stored the screen
        // asks for the current pattern.
        main.findViewById(R.id.modify_layout).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        LockViewSettingActivity set = Robolectric.buildActivity(LockViewSettingActivity.class, setting).setup().get();
        LockView view = set.findViewById(R.id.setting_lock_view);
        assertEquals(app.getString(R.string.lock_draw_old), text(set));

        // A wrong current pattern only shows the error; the screen keeps asking for the current
        // pattern.
        draw(view, "2589");
        assertEquals(app.getString(R.string.lock_old_wrong), text(set));
        draw(view, "1236");
        assertEquals(app.getString(R.string.lock_draw_new), text(set));
        draw(view, "2589");
        draw(view, "2589");

        assertEquals("2589", SharedPreferencesHelper.getInstance().get("user", "lock_head_" + uid, ""));
    }
}
