/*
 * Tests the visit list in two forms: the standalone screen reached through its route, and the
 * visit tab on the home screen. The standalone screen is built with Robolectric from the intent
 * the router starts. Each test acts on views and then polls with TestEnv.until or
 * HomeTabsTest.waitFor, because replies from StubServer reach the main looper only while it is
 * idled. Request checks read the newest body sent to a path. The static helpers at the end are
 * shared with other tests in the package: collect and find walk the view tree, popup lays out the
 * newest popup window, and clickText clicks a label by its text.
 */
package com.syvinia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.router.JMRouter;
import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.VisitListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visit list (renvodex://page/visit_v3) against the server's visits of zhang.wei's area (上海). */
@RunWith(RobolectricTestRunner.class)
public class VisitListTest {

    /**
     * Path of the visit-list request. filters() reads, and callsTo counts, requests under this
     * key.
     */
    private static final String LIST = "bapi/jd_hero/visit_v2/list";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Boots the app's network setup and then signs in, so every request in these tests carries
        // a session.
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @Test
    public void routeShowsVisitsStatsAndSearch() throws Exception {
        // open() waits until the count and first row are shown, so the first assertion needs no
        // wait.
        ActivityController<VisitListActivity> screen = open();
        Activity a = screen.get();
        // 10 visits in 上海; 2 of them today against a goal of 4 + 3 for the two 上海 teams
        assertEquals("共10个", text(a, R.id.tvListCount));
        TestEnv.until(() -> "7".equals(text(a, R.id.tvTodayTarget))); // the stats come in their own reply
        assertEquals("2", text(a, R.id.tvCompleted));
        // The rate is completed over goal: 2 of 7 is 28.6%, shown as 29%.
        assertEquals("29%", text(a, R.id.tvCompletionRate));
        // newest first: today's phone call with the merchant of 静安店
        assertTrue(rowTexts(a, 0).contains("悦享KTV"));
        assertTrue(rowTexts(a, 0).contains("拜访人：张伟"));

        EditText search = a.findViewById(R.id.etVisitSearch);
        search.setText("徐汇");
        // The search runs on the keyboard's search action, and the query is sent as the "keyword"
        // filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestEnv.until(() -> "共2个".equals(text(a, R.id.tvListCount)));
        assertEquals("徐汇", server.lastCall(LIST).body.getJSONObject("filters").getString("keyword"));
        // Index 1 of the first row's texts is where the row layout puts the store name.
        assertEquals("徐汇店", rowTexts(a, 0).get(1));
        TestEnv.until(() -> ((android.widget.ImageView) row(a, 0).findViewById(R.id.ivTag)).getDrawable() != null); // the store's level badge

        search.setText("");
        // Emptying the box is enough to bring the full list back; no editor action is sent here.
        TestEnv.until(() -> "共10个".equals(text(a, R.id.tvListCount)));

        // the header's tip explains its terms
        a.findViewById(R.id.visitTip).performClick();
        // The tip is a dialog; its terms are collected in a loop because they can be bound after
        // it shows.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        List<String> terms = new ArrayList<>();
        TestEnv.until(() -> {
            terms.clear();
            collect(explain.getWindow().getDecorView(), terms);
            return terms.contains("所选团队今日应完成的拜访数");
        });
        assertTrue(terms.toString(), terms.contains("名词解释") && terms.contains("完成率"));
    }

    @Test
    public void filterPopupsAndChipsNarrowTheList() throws Exception {
        // Filters add up: each popup keeps the ones set before, so each count is narrower than the
        // previous one until the chip widens it.
        Activity a = open().get();
        // target: 商户
        a.findViewById(R.id.fbTarget).performClick();
        clickText(popup(), "商户");
        // Selections inside a popup apply only on confirm.
        popup().findViewById(R.id.tvConfirm).performClick();
        TestEnv.until(() -> "共5个".equals(text(a, R.id.tvListCount)));
        assertEquals("[\"merchant\"]", filters().getJSONArray("visit_object").toJSONString());

        // type: 电话拜访
        a.findViewById(R.id.fbType).performClick();
        clickText(popup(), "电话拜访");
        popup().findViewById(R.id.tvConfirm).performClick();
        TestEnv.until(() -> "共2个".equals(text(a, R.id.tvListCount)));
        assertEquals("[\"phone\"]", filters().getJSONArray("visit_type").toJSONString());

        // the chip 上门拜访 adds door visits to the type filter
        clickText(a.findViewById(R.id.rvQuickFilter), "上门拜访");
        TestEnv.until(() -> "共5个".equals(text(a, R.id.tvListCount)));
        // The chip adds to the type chosen in the popup instead of replacing it, so the filter
        // holds both types and the count rises from 2 to 5.
        assertEquals(2, filters().getJSONArray("visit_type").size());

        // more: category 餐饮 (徐汇店, 虹口店)
        a.findViewById(R.id.fbMore).performClick();
        clickText(popup(), "餐饮");
        popup().findViewById(R.id.tvConfirm).performClick();
        TestEnv.until(() -> "共2个".equals(text(a, R.id.tvListCount)));
        // The category filter sits under the more button and combines with the target and type
        // filters set earlier.
        assertEquals("[\"餐饮\"]", filters().getJSONArray("store_category").toJSONString());
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    public void theVisitTabsTeamFilterNarrowsTheListAndItsStats() throws Exception {
        // The same list hosted in the home screen's visit tab, on the tall screen given by
        // @Config.
        SyviniaHomeActivity home = ContractListTest.openTab(server, "拜访");
        View root = ContractListTest.listRoot(home);
        // The count and goal views are looked up once and read in each poll, which holds only
        // while the tab keeps the same view instances.
        TextView count = root.findViewById(R.id.tvListCount);
        TextView goal = root.findViewById(R.id.tvTodayTarget);
        HomeTabsTest.waitFor(() -> "共10个".equals(count.getText().toString()) && "7".equals(goal.getText().toString()));

        root.findViewById(R.id.fbTeam).performClick();
        HomeTabsTest.waitFor(() -> find(popup(), "上海二组") != null);
        clickText(popup(), "上海二组");
        popup().findViewById(R.id.tvConfirm).performClick();
        // 上海二组's stores (浦东, 陆家嘴, 虹口) had 4 visits, none today, against the team's goal of 3
        HomeTabsTest.waitFor(() -> "共4个".equals(count.getText().toString()) && "3".equals(goal.getText().toString()));
        assertEquals("华东大区/上海二组", filters().getJSONObject("department").getString("department_val"));
        // The stats request carries the department at the top of its body, not inside "filters" as
        // the list request does.
        assertEquals("华东大区/上海二组", server.lastCall("bapi/jd_hero/visit_v2/stats").body.getJSONObject("department").getString("department_val"));
        assertEquals("0", ((TextView) root.findViewById(R.id.tvCompleted)).getText().toString());
        // With no visit today against a goal of 3, the rate is 0 of 3, or 0%.
        assertEquals("0%", ((TextView) root.findViewById(R.id.tvCompletionRate)).getText().toString());

        // the stats header turns the home to its data page
        root.findViewById(R.id.clStat).performClick();
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.homePager);
        // The wait also needs the pager to be shown, since the page switch runs on the main looper
        // after the click.
        HomeTabsTest.waitFor(() -> pager.isShown() && pager.getCurrentItem() == 2);
    }

    @Test
    public void newAndScanVisitOpenTheirPages() throws Exception {
        Activity a = open().get();
        a.findViewById(R.id.tvNewVisit).performClick();
        // getNextStartedActivity takes intents off a queue in start order, so each click is
        // followed by its own read.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renvodex.WebViewActivity", web.getComponent().getClassName());
        // The create page is a web page under the server's base URL, passed in the "url" extra.
        assertEquals(server.baseUrl() + "h5/visit/create", web.getStringExtra("url"));

        a.findViewById(R.id.tvScan).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renvodex.ScanCodeActivity", scan.getComponent().getClassName());
    }

    @Test
    public void commentIsKeptAndShownAfterRefresh() throws Exception {
        ActivityController<VisitListActivity> screen = open();
        Activity a = screen.get();
        // The count is read before commenting, so the test holds whatever number of comments the
        // first row starts with.
        int before = commentCount(rowTexts(a, 0));
        row(a, 0).findViewById(R.id.tvAddCommentClick).performClick();
        // The comment sheet is a dialog. The text is entered with surrounding spaces, and the
        // posted body is checked for the trimmed text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etComment)).setText("  下周再来复访  ");
        sheet.findViewById(R.id.tvCommit).performClick();
        TestEnv.until(() -> !sheet.isShowing());
        StubServer.Call post = server.lastCall("bapi/jd_hero/visit_v2/comment");
        assertTrue(post.body.toJSONString().contains("\"content\":\"下周再来复访\""));
        // The row's counter goes up by one right after posting, before any reload.
        assertEquals(before + 1, commentCount(rowTexts(a, 0)));

        // the create page tells the list to refresh; it reloads when the user is back
        int lists = server.callsTo(LIST);
        Intent created = new Intent("REFRESH_VISIT_LIST").putExtra("event", "visit_v3_create_success");
        LocalBroadcastManager.getInstance(a).sendBroadcast(created);
        // Idling delivers the broadcast to the list's receiver before the screen is paused.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Pausing and resuming act as the user leaving and coming back. The reload that follows
        // shows as a list request count above the one read before the broadcast.
        screen.pause().resume();
        TestEnv.until(() -> server.callsTo(LIST) > lists);
        // After the reload the counter still includes the new comment, so the value comes from the
        // server's reply rather than only from the row's local update.
        TestEnv.until(() -> commentCount(rowTexts(a, 0)) == before + 1);
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<VisitListActivity> open() throws Exception {
        // The route is opened from a plain host activity. The router starts its target by intent,
        // which Robolectric queues instead of launching.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/visit_v3").open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume, so the list's first requests go out here.
        ActivityController<VisitListActivity> c = Robolectric.buildActivity(VisitListActivity.class, intent).setup();
        // Row 0 is null until the RecyclerView has bound it, so this also waits for the first
        // reply to be shown.
        TestEnv.until(() -> text(c.get(), R.id.tvListCount).startsWith("共") && row(c.get(), 0) != null);
        return c;
    }

    private JSONObject filters() {
        return server.lastCall(LIST).body.getJSONObject("filters");
    }

    static String text(Activity a, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    static View row(Activity a, int index) {
        RecyclerView rv = a.findViewById(R.id.rvVisit);
        // Null when the position has no bound holder, such as before the first layout.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(index);
        return h == null ? null : h.itemView;
    }

    static List<String> rowTexts(Activity a, int index) {
        List<String> out = new ArrayList<>();
        // A null row gives an empty list, since TestEnv's walk returns on null.
        collect(row(a, index), out);
        return out;
    }

    private static int commentCount(List<String> texts) {
        // Takes the figure before the first space of a text that mentions 评论 without starting with
        // it; for example, "3 评论" gives 3. Returns -1 when no such text is shown.
        for (String t : texts) if (t.contains("评论") && !t.startsWith("评论")) return Integer.parseInt(t.split(" ")[0]);
        return -1;
    }

    static void collect(View v, List<String> out) {
        // Delegates to TestEnv.texts, so every test reads views the same way.
        out.addAll(TestEnv.texts(v));
    }

    static View popup() {
        // Uses the newest popup window, which must be showing or the test fails here.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        View content = p.getContentView();
        // lay the popup out at the screen's size so its lists bind their rows
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Without this layout, RecyclerViews in the popup have no child views, and find would not
        // see their rows.
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    /** Clicks (where the finger lands) the first shown view whose text is exactly the given one. */
    static void clickText(View root, String text) {
        // find returns the first match in depth-first order, so a text repeated in the tree
        // resolves to the earliest one.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text);
        while (!v.hasOnClickListeners() && v != root && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Idling runs what the click posted, such as dismissing a popup or sending a request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        // INVISIBLE and GONE views are skipped together with their whole subtrees, so hidden
        // copies of a label are never matched.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so a styled or non-String CharSequence still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
