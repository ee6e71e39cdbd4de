/*
 * Checks the rank boards on the last page of the visit, contract and to-do tabs. Each board is
 * found by switching the home tab bar and reading the final list page of the visible
 * VisitFragment. A board is a table whose name column and figure cells sit in separate
 * RecyclerViews, and row() joins them by index into one list of strings, so a whole row compares
 * as text. The home field is created by the first board() call and reused afterwards, so every
 * board in a test lives on one activity. The stub server's lastCall for each board path shows the
 * level, period, sort and id parameters the screen sent.
 */
package com.syvinia;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrarix.baselib.manager.DataManager;
import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.fragment.visit.VisitFragment;
import com.syvinia.fragment.visit.rank.VisitRankFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.VisitListTest.clickText;
import static com.syvinia.VisitListTest.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rank boards: the last page of the 拜访, 签约 and 待办 tabs of 王磊 (a team lead, neither BD nor KA). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class RankBoardTest {

    /**
     * Path of the visit board request. The tests read the parameters of its most recent call
     * through server.lastCall.
     */
    private static final String VISIT_BOARD = "bapi/jd_hero/visit_v2/data_stat/board";

    private StubServer server;
    /**
     * Stays null until the first board() call opens the home; later calls only switch tabs on it.
     */
    private SyviniaHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
    }

    /** Opens the tab and swipes to its board; returns the board's view once it shows rows. */
    private View board(String tab) throws Exception {
        // The first call opens the home already on the given tab. Later calls tap the tab by its
        // title, so all boards share one activity and its fragments.
        if (home == null) {
            home = ContractListTest.openTab(server, tab);
        } else {
            clickText(home.findViewById(R.id.homeTabBar), tab);
        }
        // A one-element array, because the lambda can capture only effectively final locals and
        // the poll has to hand the found view out.
        View[] board = new View[1];
        HomeTabsTest.waitFor(() -> {
            // Every poll rescans all fragments. Only the VisitFragment that is not hidden and has
            // a view counts, and the last of its list pages must be a VisitRankFragment that has a
            // view too.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof VisitFragment && !f.isHidden() && f.getView() != null) {
                    List<Fragment> pages = ((VisitFragment) f).getListFragments();
                    Fragment last = pages.get(pages.size() - 1);
                    if (last instanceof VisitRankFragment && last.getView() != null) board[0] = last.getView();
                }
            }
            // Keeps polling until the first row has at least its name, so callers can read rows
            // without waiting again.
            return board[0] != null && row(board[0], 0).size() > 0;
        });
        return board[0];
    }

    /** The texts of a board row: its name column, then its figures. */
    private static List<String> row(View board, int index) {
        List<String> out = new ArrayList<>();
        RecyclerView names = board.findViewById(R.id.formHeadRv);
        RecyclerView figures = board.findViewById(R.id.formTableRv);
        // Past the last name row the result is an empty list. This is what lets board() poll with
        // size() > 0 before the data arrives.
        if (names.getAdapter().getItemCount() <= index) return out;
        out.add(String.valueOf(((android.widget.TextView) HomeTabsTest.row(names, index).findViewById(R.id.columnTitleTv)).getText()));
        // collect appends the figure texts after the name. For the first visit row this gives
        // [上海一组, 5, 3, 2]: the team, its 5 visits, 3 to stores and 2 to merchants.
        collect(HomeTabsTest.row(figures, index), out);
        return out;
    }

    @Test
    public void eachTabsBoardRanksTheRegionsTeams() throws Exception {
        // visits of the last 30 days: 上海一组 5 (3 to stores, 2 to merchants), 上海二组 4
        View visits = board("拜访");
        assertEquals("[上海一组, 5, 3, 2]", row(visits, 0).toString());
        assertEquals("[上海二组, 4, 2, 2]", row(visits, 1).toString());
        // a team's name stands at the left of its figures, on their line
        int[] name = new int[2], figures = new int[2];
        // getLocationOnScreen fills {x, y}. An equal y and a smaller x for the name show that the
        // two halves of row 1 sit on one line, with the name on the left.
        HomeTabsTest.row(visits.findViewById(R.id.formHeadRv), 1).getLocationOnScreen(name);
        HomeTabsTest.row(visits.findViewById(R.id.formTableRv), 1).getLocationOnScreen(figures);
        assertTrue(name[0] < figures[0]);
        assertEquals(name[1], figures[1]);
        // With no filter touched, the board asks at team level for a 30-day period.
        assertEquals("team", server.lastCall(VISIT_BOARD).param("level"));
        assertEquals("30", server.lastCall(VISIT_BOARD).param("period"));

        // to-dos of the last 30 days: all, waiting, done
        View todos = board("待办");
        assertEquals("[上海一组, 5, 3, 1]", row(todos, 0).toString());
        assertEquals("[上海二组, 3, 1, 1]", row(todos, 1).toString());

        // contracts: both teams of the region, with the board's own columns
        View contracts = board("签约");
        assertEquals("上海一组", row(contracts, 0).get(0));
        assertEquals("上海二组", row(contracts, 1).get(0));
        assertEquals("30", server.lastCall("bapi/jd_hero/contract_center/contract/v2/board").param("period"));
        assertNotNull(VisitListTest.find(contracts.findViewById(R.id.formTitleRv), "签约数"));
    }

    @Test
    public void expandingATeamInsertsItsMembersAndATapMoreFoldsThemAway() throws Exception {
        View visits = board("拜访");
        RecyclerView names = visits.findViewById(R.id.formHeadRv);
        // folded again before the members arrive: they stay out
        HomeTabsTest.row(names, 0).findViewById(R.id.formFirstColumn).performClick();
        HomeTabsTest.row(names, 0).findViewById(R.id.formFirstColumn).performClick();
        TestEnv.settle();
        assertEquals(2, names.getAdapter().getItemCount());

        // A single tap expands the first team. Its two members are inserted right below it, so 2
        // rows become 4 and the second team moves to index 3.
        HomeTabsTest.row(names, 0).findViewById(R.id.formFirstColumn).performClick();
        HomeTabsTest.waitFor(() -> names.getAdapter().getItemCount() == 4);
        // the visit board asks by levelId: 上海一组's members, each with the visits they made in the team's stores
        assertEquals("11", server.lastCall(VISIT_BOARD).param("levelId"));
        assertEquals("[上海一组, 5, 3, 2]", row(visits, 0).toString());
        assertEquals("[张伟, 5, 3, 2]", row(visits, 1).toString());
        assertEquals("[张敏, 0, 0, 0]", row(visits, 2).toString());
        assertEquals("上海二组", row(visits, 3).get(0));

        // Tapping the expanded team again folds it: the count drops back to 2 and the second team
        // returns to index 1.
        HomeTabsTest.row(names, 0).findViewById(R.id.formFirstColumn).performClick();
        HomeTabsTest.waitFor(() -> names.getAdapter().getItemCount() == 2);
        assertEquals("上海二组", row(visits, 1).get(0));

        // the other boards ask by deptCode
        View todos = board("待办");
        RecyclerView todoNames = todos.findViewById(R.id.formHeadRv);
        // Expanding the second to-do team (row 1) adds its single member at index 2, giving 3
        // rows.
        HomeTabsTest.row(todoNames, 1).findViewById(R.id.formFirstColumn).performClick();
        HomeTabsTest.waitFor(() -> todoNames.getAdapter().getItemCount() == 3);
        assertEquals("12", server.lastCall("bapi/jd_hero/task_center/statistics_data/board").param("deptCode"));
        assertEquals("张丽", row(todos, 2).get(0));
    }

    @Test
    public void levelPeriodAndColumnSortAskTheBoardAgain() throws Exception {
        View visits = board("拜访");
        clickText(visits.findViewById(R.id.teamFilterTab), "按人员");
        // Switching to per-person ranking asks again with level=user. The first name is polled as
        // well, because the team rows stay until the new reply replaces them.
        HomeTabsTest.waitFor(() -> "user".equals(server.lastCall(VISIT_BOARD).param("level")) && "张伟".equals(row(visits, 0).get(0)));
        assertEquals("[张伟, 9, 5, 4]", row(visits, 0).toString());

        clickText(visits.findViewById(R.id.rank_form_filter), "近7天");
        // The 7-day period is sent together with the level=user already chosen, so the filters
        // combine rather than reset each other.
        HomeTabsTest.waitFor(() -> "7".equals(server.lastCall(VISIT_BOARD).param("period")) && "6".equals(row(visits, 0).get(1)));
        assertEquals("user", server.lastCall(VISIT_BOARD).param("level"));

        // 门店拜访: a first tap sorts it high to low, a second low to high
        clickText(visits.findViewById(R.id.formTitleRv), "门店拜访");
        HomeTabsTest.waitFor(() -> "desc".equals(server.lastCall(VISIT_BOARD).param("sortVal")));
        TestEnv.settle(); // the high-to-low rows are in: a late reply would overwrite the low-to-high ones
        clickText(visits.findViewById(R.id.formTitleRv), "门店拜访");
        HomeTabsTest.waitFor(() -> "asc".equals(server.lastCall(VISIT_BOARD).param("sortVal")) && "王磊".equals(row(visits, 0).get(0)));
        // The 门店拜访 column is sent as sortKey col1.
        assertEquals("col1", server.lastCall(VISIT_BOARD).param("sortKey"));
        assertEquals("[王磊, 0, 0, 0]", row(visits, 0).toString());
    }

    @Test
    public void aBoardThatFailsToLoadShowsNoRows() throws Exception {
        View visits = board("拜访");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With the shadow's active network set to null, the 7-day request below cannot load. The
        // board then holds zero name rows rather than keeping the ones it showed before.
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        clickText(visits.findViewById(R.id.rank_form_filter), "近7天");
        TestEnv.settle();
        assertEquals(0, ((RecyclerView) visits.findViewById(R.id.formHeadRv)).getAdapter().getItemCount());
    }
}
