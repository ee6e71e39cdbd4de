/*
 * Checks that choosing a team in the achievement screen's team popup narrows both the target
 * figures and the store list of the detail screen opened from a tile. The test signs in as a
 * manager who gets a team filter, waits for the filter bar and the first target request, and opens
 * the popup from the bar's team item. It lays the popup out so its lists bind, then picks a team
 * and confirms. Each step is checked on both sides: the parameters of the last request the stub
 * server recorded and the texts on screen.
 */
package com.syvinia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvodex.R;
import com.syvinia.avtivity.achievement.AchievementActivity;
import com.syvinia.avtivity.achievement.AchievementDetailActivity;
import com.syvinia.avtivity.achievement.AchievementDetailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.open;
import static com.syvinia.AchievementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The team filter of the achievement screen (TabFilterView and its team popup) for a user neither BD nor KA
 * (wang.lei, the 华东大区 manager; li.na is KA and gets no team filter). */
@RunWith(RobolectricTestRunner.class)
public class TeamFilterTest {

    /**
     * Path of the target-figures request; its search parameters show which scope the screen asked
     * for.
     */
    private static final String TARGET = "bapi/jd_hero/performance_center/target";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn("wang.lei@example.com", "Wanglei88");
        // Filter choices are held in statics, so they are reset here to keep one test's pick from
        // carrying into the next.
        AchievementTest.resetFilterStatics();
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given one; hidden
     * groups are skipped with everything under them, and null is returned when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Popup content is not laid out under Robolectric: lay it out at the screen size so its lists bind rows. */
    private static View laidOut(View pop) {
        android.util.DisplayMetrics m = pop.getResources().getDisplayMetrics();
        // Exact specs at the screen's pixel size make the content fill the screen, so the
        // RecyclerViews inside have a size to create rows in.
        pop.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, m.widthPixels, m.heightPixels);
        return pop;
    }

    @Test
    public void pickingATeamInThePopupNarrowsTheFigures() throws Exception {
        AchievementActivity a = open("renvodex://page/achievement", AchievementActivity.class);
        View root = a.getWindow().getDecorView();
        RecyclerView bar = root.findViewById(R.id.moreFilterRv);
        // Two bar children and a recorded target call mean the bar is bound and the first,
        // unfiltered load has gone out.
        TestEnv.until(() -> bar.getAdapter() != null && bar.getChildCount() == 2 && server.lastCall(TARGET) != null);
        String before = server.lastCall(TARGET).param("search_path");
        // With no scope path before the pick, the later assertions can only pass because of the
        // team choice.
        assertTrue(before == null || before.isEmpty());
        View team = find(bar, "团队");
        while (team.getParent() != bar) team = (View) team.getParent();
        team.performClick();
        // The popup is not part of the activity's view tree, so it is taken from the application
        // shadow as the latest PopupWindow shown.
        PopupWindow pw = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        View pop = pw.getContentView();
        // wang.lei's region 华东大区: "全部" and its two teams
        TestEnv.until(() -> find(laidOut(pop), "上海一组") != null);
        assertTrue(texts(pop).containsAll(java.util.Arrays.asList("全部", "上海一组", "上海二组")));
        find(pop, "上海一组").performClick();
        pop.findViewById(R.id.btnConfirm).performClick();
        // the caller gets the team's path and value; the figures narrow to 上海一组's stores (income 8,420)
        TestEnv.until(() -> "华东大区/上海一组".equals(server.lastCall(TARGET).param("search_user_uuid")) && texts(root).contains("8,420"));
        // The path parameter holds only the region, while the user uuid parameter holds region and
        // team joined by a slash.
        assertEquals("华东大区", server.lastCall(TARGET).param("search_path"));

        // the detail opened from a target tile keeps the team: 上海一组's three stores
        ((RecyclerView) root.findViewById(R.id.achievementTargetRv)).getChildAt(0).performClick();
        // Builds the detail activity that the tile click started.
        AchievementDetailActivity d = AchievementTest.next(AchievementDetailActivity.class);
        RecyclerView rv = d.findViewById(R.id.achievementDetailRV);
        TestEnv.until(() -> server.lastCall(LIST) != null && "华东大区/上海一组".equals(server.lastCall(LIST).param("search_user_uuid"))
                && ((AchievementDetailAdapter) rv.getAdapter()).getData().size() == 3);
        assertEquals("华东大区", server.lastCall(LIST).param("search_path"));
    }

    private static final String LIST = "bapi/jd_hero/performance_center/target_store_list";
}
