/*
 * Checks people search in the team popup of the contract list's signing tab. Typing a name queries
 * the stub search endpoint; an unknown name leaves the team lists in place, and a found person is
 * listed with role and team. Picking that person reloads the list filtered to their team, and the
 * team button then shows their name. The test runs on a 411 by 1400 dp screen set by the
 * qualifier.
 */
package com.syvinia;

import android.view.View;
import android.widget.EditText;

import com.renvodex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.VisitListTest.clickText;
import static com.syvinia.VisitListTest.find;
import static com.syvinia.VisitListTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching people in the team popup (TeamPopupWindow, /bapi/jd_hero/department/search_user), on the 签约 tab's list of 王磊. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TeamPeopleSearchTest {

    private static final String SEARCH = "bapi/jd_hero/department/search_user";
    private static final String LIST = "bapi/jd_hero/contract_center/contract/v2/list";

    private StubServer server;

    @Before
    public void setUp() {
        server = TestEnv.boot();
    }

    @Test
    public void aNameGivesThePeopleWithTheirTeamsAndThePickedOneNarrowsToTheirTeam() throws Exception {
        View root = ContractListTest.listRoot(ContractListTest.openTab(server, "签约"));
        // The first list request shows the tab has loaded before the team button is pressed.
        HomeTabsTest.waitFor(() -> server.lastCall(LIST) != null);
        root.findViewById(R.id.fbTeam).performClick();
        // A known team name in the popup proves its team lists are bound before the search field
        // is used.
        HomeTabsTest.waitFor(() -> find(popup(), "上海二组") != null);
        EditText input = popup().findViewById(R.id.etTeamSearch);

        // an unknown name: no results, the team lists stay
        input.setText("钱多多");
        // Setting the text starts a search; waiting for a request with this exact name keeps an
        // older result from being read.
        HomeTabsTest.waitFor(() -> server.lastCall(SEARCH) != null && "钱多多".equals(server.lastCall(SEARCH).param("name")));
        assertEquals(View.GONE, popup().findViewById(R.id.rvSearchResult).getVisibility());
        assertTrue(find(popup(), "上海二组") != null);

        input.setText("张丽");
        HomeTabsTest.waitFor(() -> popup().findViewById(R.id.rvSearchResult).getVisibility() == View.VISIBLE
                && TestEnv.texts(popup().findViewById(R.id.rvSearchResult)).contains("商户经理 · 上海二组"));
        assertEquals("取消", ((android.widget.TextView) popup().findViewById(R.id.tvTeamSearch)).getText().toString());
        // The count taken before the pick lets the wait below detect the reload that the pick
        // causes.
        int lists = server.callsTo(LIST);
        clickText(popup().findViewById(R.id.rvSearchResult), "张丽");

        // the list narrows to her team, and the team button names her
        HomeTabsTest.waitFor(() -> server.callsTo(LIST) > lists);
        // The team travels in the request body under filters, department, department_val, as
        // region and team joined by a slash.
        assertEquals("华东大区/上海二组", server.lastCall(LIST).body.getJSONObject("filters").getJSONObject("department").getString("department_val"));
        assertTrue(find(root.findViewById(R.id.fbTeam), "张丽") != null);
    }
}
