/*
 * Drives the native work home under Robolectric against the stub server and checks its data cards:
 * the figures of the first reply, the period filter swapping in last month's figures, the refresh
 * button asking again for the chosen period, the explanation dialog and the "more" button turning
 * the home pager. Each test starts from a booted server and a signed-in session, then waits for
 * the first card figures before acting. clickIn and find turn a visible label into a click on the
 * filter entry that holds it. The second test checks that a period with no figures sends no
 * request at all.
 */
package com.syvinia;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The data cards of the native work home (V3 map home, data_center/v2/home, card home_card). */
@RunWith(RobolectricTestRunner.class)
public class DataCardTest {

    /**
     * Both tests count calls to this path, and the card and period parameters are read from its
     * latest call.
     */
    private static final String HOME = "bapi/jd_hero/data_center/v2/home";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server from boot and signs in afterwards, so launchHome opens the
        // home with a session.
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    /** Clicks the direct child of the group that holds the text. */
    static void clickIn(ViewGroup group, String text) {
        // When no TextView shows the text, find returns null and the walk below throws on it, so a
        // missing label fails the test.
        View v = find(group, text);
        while (v.getParent() != group) v = (View) v.getParent();
        // Clicks the group's direct child, for example a filter entry whose label TextView sits
        // nested inside it.
        v.performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given one, so "¥18,870元" has to match entirely and a partial match is never found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void workHomeCardsShowTheUsersFiguresAndThePeriodFilterReloadsThem() throws Exception {
        // launchHome follows the launcher to the native home, and get() hands over the activity it
        // set up.
        SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        // zhang.wei (BD): his six stores, this month's income 18,870 over 13 devices
        TestEnv.until(() -> home.findViewById(R.id.data_recycler) != null && texts(home.findViewById(R.id.data_recycler)).contains("¥18,870元"));
        // The recycler is captured once, and the later waits read this same view.
        View cards = home.findViewById(R.id.data_recycler);
        // Proves the home asked for the home_card set of cards.
        assertEquals("home_card", server.lastCall(HOME).param("card"));
        assertTrue(texts(cards).contains("6个"));
        assertTrue(texts(cards).contains("13台"));

        // Picking last month must replace the figures with that period's income, ¥18,600.
        clickIn(home.findViewById(R.id.data_filter), "上月");
        TestEnv.until(() -> texts(cards).contains("¥18,600元"));
        assertEquals("lastMonth", server.lastCall(HOME).param("period"));
        // 刷新 asks the server again for the chosen period (the period filter answers from its cache)
        int asked = server.callsTo(HOME);
        home.findViewById(R.id.refreshData).performClick();
        // Waits for exactly one more call than before the click.
        TestEnv.until(() -> server.callsTo(HOME) == asked + 1);
        assertEquals("lastMonth", server.lastCall(HOME).param("period"));

        // the explanation dialog lists the terms of the latest reply
        home.findViewById(R.id.data_paraphrase).performClick();
        // The latest dialog is the one the explanation click just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The terms arrive after the dialog shows, so the test waits for them.
        TestEnv.until(() -> texts(d.getWindow().getDecorView()).contains("统计周期内门店订单的营业额合计"));

        d.dismiss();
        // "more" turns the home pager to the data page (added for a user without feature_old)
        ViewPager pager = home.findViewById(R.id.homePager);
        // The pager has three pages, and the data page is the last one, index 2.
        TestEnv.until(() -> pager.getAdapter().getCount() == 3);
        home.findViewById(R.id.data_details_iv).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aPeriodWithoutFiguresIsDisabledAndSendsNoRequest() throws Exception {
        SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        // Same wait as the first test, so the filter is built from the first reply before it is
        // clicked.
        TestEnv.until(() -> home.findViewById(R.id.data_recycler) != null && texts(home.findViewById(R.id.data_recycler)).contains("¥18,870元"));
        // The count is taken after the first load, so only a request caused by the click could
        // raise it.
        int calls = server.callsTo(HOME);
        clickIn(home.findViewById(R.id.data_filter), "今日");
        // Lets pending work run, so a request the click did start would be counted before the
        // comparison.
        TestEnv.settle();
        assertEquals(calls, server.callsTo(HOME));
    }
}
