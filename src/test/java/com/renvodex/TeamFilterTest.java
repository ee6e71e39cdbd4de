package com.renvodex;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.view.TabTeamFilterView;
import com.syvinia.pop.TeamPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamFilterTest {

    private StubServer server;
    private final String[] picked = new String[2];

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        // li.na (KA, not BD) gets the team filter; her recent teams start empty
        String uid = TestEnv.signIn("li.na@example.com", "Lina2024");
        DataManager.getInstance().uid = uid;
        SharedPreferencesHelper.getInstance().put("user", uid, "[]");
        TabTeamFilterView.Companion.setBd(null);
    }

    private TabTeamFilterView filterView() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
        TabTeamFilterView v = new TabTeamFilterView(c.get());
        c.get().setContentView(v);
        c.start().resume().visible();
        v.teamFilterCallback((path, label) -> {
            picked[0] = path;
            picked[1] = label;
            return kotlin.Unit.INSTANCE;
        });
        RecyclerView more = v.findViewById(R.id.moreFilterRv);
        TestEnv.until(() -> v.getVisibility() == View.VISIBLE && more.getAdapter() != null);
        layout(v);
        TestEnv.until(() -> more.getChildCount() > 0);
        return v;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static View child(RecyclerView rv, String text) {
        layout(rv.getRootView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (hasText(c, text)) return c;
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static TextView textView(View v) {
        if (v instanceof TextView) return (TextView) v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textView(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void aTeamPickedInThePopupReachesTheCallerAndIsKeptAsARecentTab() throws Exception {
        TabTeamFilterView v = filterView();
        ((RecyclerView) v.findViewById(R.id.moreFilterRv)).getChildAt(0).performClick();
        Field f = TabTeamFilterView.class.getDeclaredField("mTeamPw");
        f.setAccessible(true);
        View pop = ((TeamPopupWindow) f.get(v)).getPopContentView();
        RecyclerView area = pop.findViewById(R.id.rvArea);
        // her one region opens straight onto its teams
        TestEnv.until(() -> child(area, "深圳一组") != null);
        assertEquals("华南大区", server.lastCall("bapi/jd_hero/department/team_department").param("department"));
        textView(child(area, "深圳一组")).performClick();
        pop.findViewById(R.id.tvConfirm).performClick();
        TestEnv.until(() -> picked[0] != null);
        assertEquals("华南大区", picked[0]);
        assertEquals("华南大区/深圳一组", picked[1]);

        // a new filter bar for the same user lists the team as a recent tab; tapping it picks it again
        picked[0] = null;
        TabTeamFilterView again = filterView();
        TabLayout tabs = again.findViewById(R.id.tabFilterData);
        assertEquals(1, tabs.getTabCount());
        assertEquals("深圳一组", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(0).select();
        assertEquals("华南大区", picked[0]);
        assertEquals("华南大区/深圳一组", picked[1]);
    }
}
