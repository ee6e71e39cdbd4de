/*
 * Checks how JMRouter turns a route URL into a started activity. For a mapped path, open returns
 * true and starts that screen with the query values as typed extras. For an unknown path it
 * returns false and starts nothing. While StringDefaultUtils.isLogining is set, only the login
 * route opens. field reads a private field by reflection to see what the started screen kept.
 */
package com.garrarix.baselib.router;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garrarix.baselib.StringDefaultUtils;
import com.renvodex.LoginActivity;
import com.renvodex.R;
import com.renvodex.ScanCodeActivity;
import com.renvodex.messages.MessageTypeListActivity;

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
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aRouteUrlStartsItsScreenWithTheQueryAsArguments() throws Exception {
        // Query values arrive typed: limit_num as the int 5 and auto_completion as the boolean
        // true, not as strings.
        assertTrue(JMRouter.create("renvodex://page/qr_scan?page_title=设备入库&limit_num=5&auto_completion=true").open(from));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("limit_num", 0));
        assertTrue(started.getBooleanExtra("auto_completion", false));
        // The screen is built from that intent to check that it read the title, the limit and the
        // flag into its own state.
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
    public void whileTheSignInPageShowsOnlyTheSignInRouteOpens() {
        // The test relies on this screen having set isLogining, because it clears the flag itself
        // further down.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertFalse(JMRouter.create("renvodex://page/message_list").open(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A route with the dortaren scheme is accepted as well and starts the sign-in screen.
        assertTrue(JMRouter.create("dortaren://page/login").open(login));
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The flag is static; clearing it lets the other route open again.
        StringDefaultUtils.isLogining = false;
        assertTrue(JMRouter.create("renvodex://page/message_list").open(login));
        assertEquals(MessageTypeListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a declared private field of the object's own class; inherited fields are not found.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
