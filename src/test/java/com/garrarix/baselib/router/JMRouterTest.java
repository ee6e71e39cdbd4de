package com.garrarix.baselib.router;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.LockViewActivity;
import com.renvodex.LoginActivity;
import com.renvodex.R;
import com.renvodex.ScanCodeActivity;
import com.renvodex.manager.DefaultInterceptor;
import com.renvodex.messages.MessageTypeListActivity;
import com.renvodex.messages.MessagesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JMRouterTest {

    private Activity from;

    @Before
    public void setUp() {
        TestEnv.boot();
        DefaultInterceptor.intentQueue.clear();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aRouteUrlStartsItsScreenWithTheQueryAsArguments() throws Exception {
        assertTrue(JMRouter.create("renvodex://page/qr_scan?page_title=设备入库&limit_num=5&auto_completion=true").open(from));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("limit_num", 0));
        assertTrue(started.getBooleanExtra("auto_completion", false));
        ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class, started).setup().get();
        assertEquals("设备入库", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(5, field(screen, "limit_num"));
        assertEquals(Boolean.TRUE, field(screen, "auto_completion"));
    }

    @Test
    public void anUnknownUrlStartsNothing() {
        assertFalse(JMRouter.create("renvodex://page/no_such_page?id=1").open(from));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void routesOpenedUnderTheLockScreenWaitAndOpenOnceItIsUnlocked() {
        SharedPreferencesHelper.getInstance().put("react-native", "uid", "1001");
        SharedPreferencesHelper.getInstance().put("user", "lock_head_1001", "1235");
        LockViewActivity lock = Robolectric.buildActivity(LockViewActivity.class).setup().visible().get();

        assertFalse(JMRouter.create("renvodex://page/messages?page_title=系统消息").open(lock));
        // the lock screen itself is not queued behind itself
        assertFalse(JMRouter.create("dortaren://page/lockView").open(lock));
        assertNull(shadowOf(lock).getNextStartedActivity());

        draw(lock.findViewById(R.id.act_main_lockview), 1, 2, 3, 5);

        Intent replayed = shadowOf(lock).getNextStartedActivity();
        assertEquals(MessagesListActivity.class.getName(), replayed.getComponent().getClassName());
        assertEquals("系统消息", replayed.getStringExtra("page_title"));
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void whileTheSignInPageShowsOnlyTheSignInRouteOpens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertFalse(JMRouter.create("renvodex://page/message_list").open(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(JMRouter.create("dortaren://page/login").open(login));
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        StringDefaultUtils.isLogining = false;
        assertTrue(JMRouter.create("renvodex://page/message_list").open(login));
        assertEquals(MessageTypeListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Draws a pattern over the 3x3 grid (points 1-9 row by row) with one finger. */
    private static void draw(View lockView, int... points) {
        lockView.draw(new Canvas(Bitmap.createBitmap(lockView.getWidth(), lockView.getHeight(), Bitmap.Config.ARGB_8888)));
        int w = lockView.getWidth(), h = lockView.getHeight();
        int side = Math.min(w, h), ox = (w - side) / 2, oy = (h - side) / 2;
        int[] at = {side / 4, side / 2, side - side / 4};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lockView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, ox + at[p % 3], oy + at[p / 3], 0));
        }
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
