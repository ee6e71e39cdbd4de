/*
 * Robolectric tests of the store-level achievement detail screen, run against the stub server. The
 * first test opens it by route and checks the list request's month, the totals, the per-column
 * sort cycles and the month tabs. The second test reaches it from a target tile on the achievement
 * page and checks that the chosen month carries over. Both tests reuse AchievementTest's open,
 * month and texts helpers, and reset the filter statics first so that no months are left over from
 * earlier tests. Rows are read from the adapter's data rather than from views, so all six count
 * even when not laid out.
 */
package com.syvinia;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvodex.R;
import com.syvinia.avtivity.achievement.AchievementActivity;
import com.syvinia.avtivity.achievement.AchievementDetailActivity;
import com.syvinia.avtivity.achievement.AchievementDetailAdapter;
import com.garrarix.baselib.entity.AchievementTargetDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.month;
import static com.syvinia.AchievementTest.open;
import static com.syvinia.AchievementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AchievementDetailTest {

    /**
     * This endpoint returns the store rows, and its recorded calls carry the period, sort,
     * sort_field and page params.
     */
    private static final String LIST = "bapi/jd_hero/performance_center/target_store_list";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        AchievementTest.resetFilterStatics();
    }

    private static java.util.List<AchievementTargetDetailBean.ContentBean> rows(RecyclerView rv) {
        return ((AchievementDetailAdapter) rv.getAdapter()).getData();
    }

    /** The month of the last list request ("" before any). */
    private String period() {
        StubServer.Call c = server.lastCall(LIST);
        // String.valueOf turns a missing param into "null", which never starts with a month, so
        // waits on period() keep polling until a real month is requested.
        return c == null ? "" : String.valueOf(c.param("period"));
    }

    /** Incomes fall (1) or rise (-1) down the list. */
    private static boolean ordered(RecyclerView rv, int sign) {
        for (int i = 1; i < rows(rv).size(); i++) {
            // A negative product means a pair is out of order. For example, with sign 1, incomes
            // 500 then 700 give -200, so the list is not falling. Equal neighbours pass.
            if (sign * (amount(rows(rv).get(i - 1).income) - amount(rows(rv).get(i).income)) < 0) return false;
        }
        return true;
    }

    private static long amount(String s) {
        // Only thousands separators are removed, so "1,234" gives 1234, while a decimal or empty
        // string throws NumberFormatException.
        return Long.parseLong(s.replace(",", ""));
    }

    @Test
    public void routeShowsTotalsAndStoresAndTheColumnsSortDescAscDefault() throws Exception {
        AchievementDetailActivity d = open("renvodex://page/achievement_detail", AchievementDetailActivity.class);
        View root = d.getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.achievementDetailRV);
        // zhang.wei (BD) sees his own six stores; opened without a month, the list loads again once the filter
        // has its months (this month up to yesterday)
        TestEnv.until(() -> period().startsWith(month(0)) && texts(root).contains("统计时间：" + period())
                && texts(root).contains("门店数量：6个") && rows(rv).size() == 6);

        // The first click on a column sorts it descending.
        root.findViewById(R.id.incomeTv).performClick();
        TestEnv.until(() -> "desc".equals(server.lastCall(LIST).param("sort")) && rows(rv).size() == 6);
        assertEquals("income", server.lastCall(LIST).param("sort_field"));
        assertTrue(ordered(rv, 1));

        // A second click on the same column flips it to ascending, and the rows must now rise.
        root.findViewById(R.id.incomeTv).performClick();
        TestEnv.until(() -> "asc".equals(server.lastCall(LIST).param("sort")) && rows(rv).size() == 6);
        assertTrue(ordered(rv, -1));

        // The third click's request cannot be told apart by its sort param alone, so the call
        // count is kept to wait for a new request.
        int sorted = server.callsTo(LIST);
        root.findViewById(R.id.incomeTv).performClick();
        TestEnv.until(() -> server.callsTo(LIST) > sorted && rows(rv).size() == 6);
        String sort = server.lastCall(LIST).param("sort");
        // A third click returns to the default order: no sort value, with the server's default
        // first row back at the top.
        assertTrue(sort == null || sort.isEmpty());
        assertEquals("徐汇店", rows(rv).get(0).store_name);

        // each other column starts its own cycle at desc
        int[] columns = {R.id.totalCostTv, R.id.incomeEarnTv, R.id.incomeEarnRateTv};
        // Fields pair with the columns by index: each click must request its own field.
        String[] fields = {"total_cost", "jys_income_curr", "jys_income_curr_rate"};
        for (int i = 0; i < columns.length; i++) {
            // The field is copied into a local so the lambda can capture it.
            String field = fields[i];
            root.findViewById(columns[i]).performClick();
            TestEnv.until(() -> field.equals(server.lastCall(LIST).param("sort_field")) && rows(rv).size() == 6);
            assertEquals("desc", server.lastCall(LIST).param("sort"));
        }

        ((TabLayout) root.findViewById(R.id.tabMonthFilter)).getTabAt(1).select();
        TestEnv.until(() -> period().startsWith(month(1)));
        // Changing the month must reload from page 1.
        assertEquals("1", server.lastCall(LIST).param("page"));
    }

    @Test
    public void aTargetTileOpensTheDetailWithTheMonthChosen() throws Exception {
        AchievementActivity a = open("renvodex://page/achievement", AchievementActivity.class);
        View root = a.getWindow().getDecorView();
        TestEnv.until(() -> ((RecyclerView) root.findViewById(R.id.achievementTargetRv)).getChildCount() > 0);
        ((TabLayout) root.findViewById(R.id.tabMonthFilter)).getTabAt(1).select();
        // The wait for the previous month's target request ensures the tile clicked next already
        // carries that month.
        TestEnv.until(() -> server.lastCall("bapi/jd_hero/performance_center/target").param("period").startsWith(month(1)));
        ((RecyclerView) root.findViewById(R.id.achievementTargetRv)).getChildAt(0).performClick();

        // next fails unless the tile started the detail screen.
        AchievementDetailActivity d = AchievementTest.next(AchievementDetailActivity.class);
        RecyclerView rv = d.findViewById(R.id.achievementDetailRV);
        // The detail's list request must use the month chosen on the page, not the current month.
        TestEnv.until(() -> period().startsWith(month(1)) && rows(rv).size() == 6);
    }
}
