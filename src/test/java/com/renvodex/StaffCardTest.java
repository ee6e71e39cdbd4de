/*
 * Drives the staff card screen against the stub server while signed in. The test opens the route
 * from a plain host activity and waits for the description to show the bound card number. It then
 * taps the action button twice and checks that the card unbinds, with the request carrying action
 * "unbind", and then binds again.
 */
package com.renvodex;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garrarix.baselib.router.JMRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The staff card (renvodex://page/staff_memcard) of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class StaffCardTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Returns the server that lastCall reads, booted fresh before each test.
        server = TestEnv.boot();
    }

    /**
     * The router starts the screen from a throwaway host. The intent is popped from the
     * application's started queue, its class is checked, and the screen is built from that same
     * intent so it sees the route's extras.
     */
    private static <T extends Activity> T open(String url, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create(url).open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theCardShowsTheUsersCardAndItsButtonUnbindsAndBindsIt() throws Exception {
        TestEnv.signIn();
        EmployeeMemberActivity a = open("renvodex://page/staff_memcard", EmployeeMemberActivity.class);
        // Replies arrive asynchronously, so the test polls until the card number shows instead of
        // asserting at once.
        TestEnv.until(() -> text(a, R.id.staff_description_tv).equals("工牌号 JD-11-1001"));
        assertEquals("张伟 · 城市经理", text(a, R.id.staff_title_tv));
        assertEquals("解绑工牌", text(a, R.id.staff_action_btn));

        a.findViewById(R.id.staff_action_btn).performClick();
        TestEnv.until(() -> text(a, R.id.staff_description_tv).equals("未绑定工牌"));
        // The request body is JSON, and the action sits inside its requestParams object.
        assertEquals("unbind", server.lastCall("bapi/jd_hero/memcard/staff").body.getJSONObject("requestParams").getString("action"));
        assertEquals("绑定工牌", text(a, R.id.staff_action_btn));

        // A second tap on the same button binds again, so the description returns to the card
        // number.
        a.findViewById(R.id.staff_action_btn).performClick();
        TestEnv.until(() -> text(a, R.id.staff_description_tv).equals("工牌号 JD-11-1001"));
    }
}
