/*
 * Robolectric tests of the achievement page, run against the stub server. They cover a month's
 * figures and its layout, the month tabs, the more-months popup, a second page instance, the home
 * screen's tab and an unknown team. setUp boots the server, signs in, clears the filter's statics
 * and installs a default uncaught-exception handler that records each throwable before passing it
 * to the previous handler. tearDown restores that handler, and the tests finish by asserting
 * nothing was recorded. The static helpers open, next, month, texts and resetFilterStatics are
 * shared with AchievementDetailTest.
 */
package com.syvinia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.router.JMRouter;
import com.renvodex.R;
import com.syvinia.avtivity.achievement.AchievementActivity;
import com.syvinia.avtivity.achievement.AchievementDetailActivity;
import com.syvinia.fragment.achievement.view.filter.TabFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    private static final String TARGET = "bapi/jd_hero/performance_center/target";
    private StubServer server;
    /**
     * JUnit creates a new instance per test, so each test starts with an empty list.
     */
    private final List<Throwable> uncaught = new ArrayList<>();
    /**
     * The handler in place before this test, which setUp chains to and tearDown puts back.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        resetFilterStatics();
        // what the app's crash guard would swallow is recorded, then handed on
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Failures on background threads do not fail a test by themselves, so they are collected
        // here for the tests to assert on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            uncaught.add(e);
            if (previous != null) previous.uncaughtException(t, e);
        });
    }

    @After
    public void tearDown() {
        // Restoring the handler stops later tests from recording into this instance's list.
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** The month and user-type lists the filter keeps in statics across screens. */
    static void resetFilterStatics() {
        // The quick months, all months, bd and the detail's companion state outlive a screen.
        // Without clearing them, a screen in one test would start with an earlier test's filter.
        TabFilterView.Companion.setQuickMonths(new ArrayList<>());
        TabFilterView.Companion.setAllMonthList(new ArrayList<>());
        TabFilterView.Companion.setBd(null);
        AchievementDetailActivity.Companion.reset();
    }

    /**
     * Opens the url from a throwaway host activity, then builds the recorded target through next.
     */
    static <T extends Activity> T open(String url, Class<T> screen) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create(url).open(host);
        return next(screen);
    }

    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The test fails here if the router or a click started a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<String> texts(View v) {
        return TestEnv.texts(v);
    }

    static String month(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsAgo);
        // Calendar.add carries into the year, so in January month(1) gives December of the
        // previous year. The day is always 01, and Locale.US keeps the digits ASCII. Callers match
        // with startsWith, since the period param may continue after the date.
        return String.format(Locale.US, "%04d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A fixed phone size and density give device-like widths, so the fit checks below measure as
     * they would on a device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void achievementPageShowsTheMonthsFiguresAndAMonthTabReloadsThem() throws Exception {
        AchievementActivity a = open("renvodex://page/achievement", AchievementActivity.class);
        View root = a.getWindow().getDecorView();
        TestEnv.until(() -> texts(root).contains("营业额") && texts(root).contains("扣款金额") && texts(root).contains("门店数据"));
        assertTrue(texts(root).contains("业绩数据"));
        // The page's first target request uses the current month.
        assertTrue(server.lastCall(TARGET).param("period").startsWith(month(0)));
        View target = ((RecyclerView) root.findViewById(R.id.achievementTargetRv)).getChildAt(0);
        // The current month's figure is kept so the wait after switching tabs can detect that new
        // figures replaced it.
        String thisMonth = textOf(target, R.id.money);
        // the month-on-month figure shows whole in its cell, as the window laid it out
        TextView tip = target.findViewById(R.id.comparePercentTip);
        Rect shown = new Rect();
        // The wait ends once the text is set and no layout is pending, so the widths read below
        // are final.
        TestEnv.until(() -> tip.length() > 0 && !tip.isLayoutRequested());
        assertTrue(tip.getGlobalVisibleRect(shown));
        // A visible rect as wide as the view means no ancestor clips it horizontally.
        assertEquals(tip.getWidth(), shown.width());
        // The measured text must fit inside the padding box, or the figure would be cut off.
        assertTrue(tip.getWidth() - tip.getTotalPaddingLeft() - tip.getTotalPaddingRight() >= tip.getPaint().measureText(tip.getText().toString()));
        // his stores' adjustments this month: increments 50 + 200, decrements 175 + 100, coming 75 + 225
        TestEnv.until(() -> "250".equals(textOf(root.findViewById(R.id.achievementReturnMoneyView), R.id.moneyValue))
                && "275".equals(textOf(root.findViewById(R.id.achievementCutMoneyView), R.id.moneyValue))
                && "300".equals(textOf(root.findViewById(R.id.achievementWillCutView), R.id.moneyValue)));
        // the crucial targets; the store card's second tab groups the stores by city
        TestEnv.until(() -> texts(root).contains("有效门店率"));
        ((TabLayout) root.findViewById(R.id.tabShopFilter)).getTabAt(1).select();
        // Tab 1 of the store card must request card=city, and the card must then list Shanghai.
        TestEnv.until(() -> "city".equals(server.lastCall("bapi/jd_hero/performance_center/store").param("card"))
                && texts(root.findViewById(R.id.shopCardView)).contains("上海"));

        TabLayout tabs = root.findViewById(R.id.tabMonthFilter);
        // The month tabs are index-based: tab 1 is last month, matching month(1).
        tabs.getTabAt(1).select();
        TestEnv.until(() -> server.lastCall(TARGET).param("period").startsWith(month(1)));
        // The wait ends when the first target's money no longer matches this month's, meaning the
        // list has rebound.
        TestEnv.until(() -> !textOf(((RecyclerView) root.findViewById(R.id.achievementTargetRv)).getChildAt(0), R.id.money).equals(thisMonth));
        // last month: increments 150 + 75, decrements 125 + 50
        TestEnv.until(() -> "225".equals(textOf(root.findViewById(R.id.achievementReturnMoneyView), R.id.moneyValue))
                && "175".equals(textOf(root.findViewById(R.id.achievementCutMoneyView), R.id.moneyValue)));
        // The increment figures must also be requested for the new month, not only the targets.
        assertTrue(server.lastCall("bapi/jd_hero/performance_center/increment").param("period").startsWith(month(1)));
        assertTrue(uncaught.isEmpty());
    }

    @Test
    public void aSecondAchievementPageKeepsItsMonthTabsUsable() throws Exception {
        // The first page fills the shared month statics. The second page opened on top must still
        // give tabs that select and reload.
        AchievementActivity first = open("renvodex://page/achievement", AchievementActivity.class);
        TestEnv.until(() -> ((TabLayout) first.findViewById(R.id.tabMonthFilter)).getTabCount() > 2);
        TabLayout tabs = open("renvodex://page/achievement", AchievementActivity.class).findViewById(R.id.tabMonthFilter);
        TestEnv.until(() -> tabs.getTabCount() > 2);
        tabs.getTabAt(1).select();
        TestEnv.until(() -> server.lastCall(TARGET).param("period").startsWith(month(1)));
        assertTrue(uncaught.isEmpty());
    }

    @Test
    public void theHomesAchievementTabShowsTheSameFigures() throws Exception {
        // zhang.wei's native home has an 业绩 tab (no url: the achievement page itself)
        com.syvinia.avtivity.SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        // The tab bar exists only on the home screen, and its 业绩 label appears once the home data
        // loads.
        ViewGroup bar = home.findViewById(R.id.homeTabBar);
        TestEnv.until(() -> texts(bar).contains("业绩"));
        // clickIn clicks the child of the bar that shows the given text.
        DataCardTest.clickIn(bar, "业绩");
        // achievementView is null until the tab's content is inflated, so it is checked before its
        // figures are read.
        TestEnv.until(() -> home.findViewById(R.id.achievementView) != null
                && "250".equals(textOf(home.findViewById(R.id.achievementReturnMoneyView), R.id.moneyValue)));
        assertTrue(texts(home.findViewById(R.id.achievementView)).contains("门店数据"));
        // The home tab loads the current month, like the standalone page.
        assertTrue(server.lastCall(TARGET).param("period").startsWith(month(0)));
    }

    @Test
    public void aMonthPickedFromTheMoreMonthsPopupLoadsItsFiguresAndLeavesNoQuickTabChosen() throws Exception {
        AchievementActivity a = open("renvodex://page/achievement", AchievementActivity.class);
        View root = a.getWindow().getDecorView();
        RecyclerView bar = root.findViewById(R.id.moreFilterRv);
        // The bar holds a single month item once the filter loads and the first target request has
        // gone out.
        TestEnv.until(() -> bar.getChildCount() == 1 && server.lastCall(TARGET) != null);
        // the month item of the bar shows the month chosen
        bar.getChildAt(0).performClick();
        // The popup is not shown in a real window, so its content view is taken from the latest
        // popup Robolectric recorded.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // eight months ago, beyond the six quick tabs: its year, then its month
        Calendar c = Calendar.getInstance();
        // Eight months back lies beyond the six quick tabs, so it can only be picked from the
        // popup.
        c.add(Calendar.MONTH, -8);
        // The detached content is never laid out, so it is measured by hand. Otherwise its lists
        // would have no children for texts or clickIn.
        layOut(pop);
        // (the years are listed when the months span more than one)
        if (texts(pop.findViewById(R.id.rvCategoryList)).contains(c.get(Calendar.YEAR) + "年")) {
            // After picking a year, the month list rebinds, so the popup is laid out again.
            DataCardTest.clickIn(pop.findViewById(R.id.rvCategoryList), c.get(Calendar.YEAR) + "年");
            layOut(pop);
        }
        // Calendar months are zero-based, hence the +1 that turns the month into its label, such
        // as "3月" for March.
        DataCardTest.clickIn(pop.findViewById(R.id.rv_category_l2), (c.get(Calendar.MONTH) + 1) + "月");
        // The target request must use the month picked eight months back.
        TestEnv.until(() -> server.lastCall(TARGET).param("period").startsWith(month(8)));
        TabLayout tabs = root.findViewById(R.id.tabMonthFilter);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab's view is reached by reflection on the field "view", and its selected flag
            // shows whether the tab looks chosen.
            View tab = ReflectionHelpers.getField(tabs.getTabAt(i), "view");
            assertTrue("tab " + i + " still looks chosen", !tab.isSelected());
        }
    }

    private static void layOut(View v) {
        // Exact specs of 1080 by 4000 px leave room for every row of both popup lists.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    @Test
    public void aTeamTheServerNoLongerKnowsLeavesTheScreenUsable() throws Exception {
        AchievementActivity a = open("renvodex://page/achievement", AchievementActivity.class);
        View root = a.getWindow().getDecorView();
        TestEnv.until(() -> texts(root).contains("门店数据") && ((TabLayout) root.findViewById(R.id.tabMonthFilter)).getTabCount() > 2);
        TabFilterView filter = root.findViewById(R.id.achievementTabFilter);
        // A department the server does not know, set straight on the filter without picking it in
        // the UI.
        JSONObject gone = new JSONObject();
        gone.put("department_val", "已撤销的团队");
        gone.put("title", "已撤销的团队");
        filter.setMDepartmentJSONObject(gone);
        // The store call count is kept so the wait can tell that the month switch made a new
        // request.
        int before = server.callsTo("bapi/jd_hero/performance_center/store");
        ((TabLayout) root.findViewById(R.id.tabMonthFilter)).getTabAt(2).select();
        TestEnv.until(() -> server.callsTo("bapi/jd_hero/performance_center/store") > before
                && server.callsTo("bapi/jd_hero/performance_center/decrement") > 0);
        // The unknown department must be sent as the store request's search_path.
        assertEquals("已撤销的团队", server.lastCall("bapi/jd_hero/performance_center/store").param("search_path"));
        // The sleep and idle give background responses and their posted work time to run, so any
        // throwable reaches the handler before the check.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("crash: " + uncaught, uncaught.isEmpty());

        // the screen still works: back to all teams, another month loads its figures
        filter.setMDepartmentJSONObject(null);
        ((TabLayout) root.findViewById(R.id.tabMonthFilter)).getTabAt(0).select();
        TestEnv.until(() -> server.lastCall(TARGET).param("period").startsWith(month(0))
                && server.lastCall(TARGET).param("search_path") == null
                && ((RecyclerView) root.findViewById(R.id.achievementTargetRv)).getChildCount() > 0);
        assertTrue("crash: " + uncaught, uncaught.isEmpty());
    }
}
