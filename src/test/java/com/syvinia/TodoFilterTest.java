/*
 * Exercises the filter rules behind the "more" popups of two lists: the visit list, opened through
 * its route, and the home screen's to-do tab. Each test opens the popup, finds a section row by
 * its title, and changes choices by clicks, typed bounds or a simulated drag. It then confirms and
 * checks both the JSON filters in the last request to the stub server and the count shown above
 * the list. Sections are looked up again after clicks because the popup's lists rebind their rows.
 */
package com.syvinia;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;
import com.jaygoo.widget.RangeSeekBar;
import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.VisitListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.VisitListTest.clickText;
import static com.syvinia.VisitListTest.find;
import static com.syvinia.VisitListTest.popup;
import static com.syvinia.VisitListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filter rules (TodoFilterType) the lists rest on, through the screens' "more" popups. */
@RunWith(RobolectricTestRunner.class)
public class TodoFilterTest {

    /**
     * Path of the visit list request, whose body carries the chosen filters.
     */
    private static final String VISITS = "bapi/jd_hero/visit_v2/list";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
    }

    private Activity openVisits() throws Exception {
        // The route needs a signed-in user; the intent it starts is taken from the application
        // shadow and built into a VisitListActivity by hand.
        TestEnv.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/visit_v3").open(host);
        Activity a = Robolectric.buildActivity(VisitListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The unfiltered list shows ten visits, so later counts can only come from the filters
        // applied.
        TestEnv.until(() -> "共10个".equals(text(a, R.id.tvListCount)));
        return a;
    }

    /** The shown "more" popup, laid out at the screen's size so its rows exist. */
    private static View morePopup() {
        return popup();
    }

    /** The row of the popup's list whose title is the given one. */
    private static View section(View popup, String title) {
        // If no title matches, v starts as null, the loop below is skipped and the assertion error
        // names the section.
        View t = find(popup, title);
        View v = t;
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        if (v == null) throw new AssertionError("no section " + title);
        return v;
    }

    /**
     * A drag is simulated as down, move and up at the bar's vertical middle, 50 ms apart, fed
     * straight to onTouchEvent so no parent dispatch is involved.
     */
    private static void drag(RangeSeekBar bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void rangeIsSentAsDraggedAndResetGivesTheWholeScale() throws Exception {
        Activity a = openVisits();
        a.findViewById(R.id.fbMore).performClick();
        View row = section(morePopup(), "累计拜访次数");
        assertEquals("0-10+", ((TextView) row.findViewById(R.id.tvRange)).getText().toString());
        RangeSeekBar bar = row.findViewById(R.id.rangeSeekBar);
        float density = bar.getResources().getDisplayMetrics().density;
        // The track is taken to run from the padding plus 10 dp on each side; start is the left
        // end, where the minimum thumb sits at 0.
        float start = bar.getPaddingLeft() + 10 * density;
        float end = bar.getWidth() - bar.getPaddingRight() - 10 * density;
        // left thumb from 0 to 2.5 of 10: whole visits only
        drag(bar, start, start + (end - start) * 0.25f);
        assertEquals("2-10+", ((TextView) row.findViewById(R.id.tvRange)).getText().toString());
        popup().findViewById(R.id.tvConfirm).performClick();
        // stores visited at least twice: 徐汇, 静安, 浦东, 五角场 with 2 visits each
        TestEnv.until(() -> "共8个".equals(text(a, R.id.tvListCount)));
        // The range is sent as string bounds, the top being 10 even though the label shows "10+".
        assertEquals("[\"2\",\"10\"]", server.lastCall(VISITS).body.getJSONObject("filters").getJSONArray("visit_count").toJSONString());

        a.findViewById(R.id.fbMore).performClick();
        View again = morePopup();
        // Reopening shows the confirmed range again, so the popup keeps its state between
        // openings.
        assertEquals("2-10+", ((TextView) section(again, "累计拜访次数").findViewById(R.id.tvRange)).getText().toString());
        again.findViewById(R.id.tvReset).performClick();
        // After reset the label is back to the whole scale, and the confirm then sends 0 to 10
        // with the count back at ten.
        assertEquals("0-10+", ((TextView) section(morePopup(), "累计拜访次数").findViewById(R.id.tvRange)).getText().toString());
        again.findViewById(R.id.tvConfirm).performClick();
        TestEnv.until(() -> "共10个".equals(text(a, R.id.tvListCount)));
        assertEquals("[\"0\",\"10\"]", server.lastCall(VISITS).body.getJSONObject("filters").getJSONArray("visit_count").toJSONString());
    }

    @Test
    public void anExclusiveOptionClearsTheOthersAndAnyOtherClearsIt() throws Exception {
        Activity a = openVisits();
        a.findViewById(R.id.fbMore).performClick();
        View comments = section(morePopup(), "评论");
        // Two options can be selected together; the exclusive one clears both, and picking either
        // of them again clears it.
        clickText(comments, "有评论");
        clickText(comments, "有未读");
        assertTrue(find(comments, "有评论").isSelected() && find(comments, "有未读").isSelected());
        clickText(comments, "不限");
        assertTrue(find(comments, "不限").isSelected());
        assertFalse(find(comments, "有评论").isSelected() || find(comments, "有未读").isSelected());
        clickText(comments, "有评论");
        assertFalse(find(comments, "不限").isSelected());
        assertTrue(find(comments, "有评论").isSelected());
        popup().findViewById(R.id.tvConfirm).performClick();
        TestEnv.until(() -> server.lastCall(VISITS).body.getJSONObject("filters").containsKey("comment_state"));
        // Only the chosen option is sent, as a one-item array of its key.
        assertEquals("[\"has_comment\"]", server.lastCall(VISITS).body.getJSONObject("filters").getJSONArray("comment_state").toJSONString());
        // only visits with comments are left
        TestEnv.until(() -> !"共10个".equals(text(a, R.id.tvListCount)));
        RecyclerView rv = a.findViewById(R.id.rvVisit);
        TestEnv.until(() -> rv.getChildCount() > 0);
        // Only the rows currently attached are checked; none of them may show a zero comment
        // count.
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            VisitListTest.collect(rv.getChildAt(i), texts);
            assertFalse(texts.toString(), texts.contains("0 评论"));
        }
    }

    @Test
    public void durationsTakeTypedBoundsOrAQuickChoiceAndResetEachOther() throws Exception {
        // DataManager is shared across the app, so its gray and workbench flags are fixed before
        // the home is opened.
        DataManager.getInstance().setSyviniaGray(false);
        DataManager.getInstance().setSyviniaWorkBenchV3(-1);
        SyviniaHomeActivity home = ContractListTest.openTab(server, "待办");
        View root = ContractListTest.listRoot(home);
        TextView count = root.findViewById(R.id.tvListCount);
        // Four to-dos are shown before any filter is applied.
        HomeTabsTest.waitFor(() -> "共4个".equals(String.valueOf(count.getText())));

        root.findViewById(R.id.fbMore).performClick();
        View popup = morePopup();
        View wait = section(popup, "待处理时长");
        View finish = section(popup, "处理完成时长");
        // a quick choice on one duration resets the other
        clickText(finish, "24小时内");
        // the lists rebind their rows on the next layout: read them again after each click
        finish = section(morePopup(), "处理完成时长");
        assertTrue(find(finish, "24小时内").isSelected());
        // A quick choice on the waiting duration clears the finish duration's choice, so the reset
        // works in both directions.
        clickText(section(morePopup(), "待处理时长"), "48小时内");
        finish = section(morePopup(), "处理完成时长");
        wait = section(morePopup(), "待处理时长");
        assertFalse(find(finish, "24小时内").isSelected());
        assertTrue(find(wait, "48小时内").isSelected());

        // typed bounds in the wrong order are refused and the popup stays
        ((EditText) wait.findViewById(R.id.etDurationStart)).setText("100");
        ((EditText) wait.findViewById(R.id.etDurationEnd)).setText("24");
        popup.findViewById(R.id.tvConfirm).performClick();
        // Start 100 above end 24 is refused with this toast.
        assertEquals("输入范围查询的时候最大值不能小于最小值", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShown());

        // typed bounds replace the quick choice
        ((EditText) wait.findViewById(R.id.etDurationStart)).setText("24");
        ((EditText) wait.findViewById(R.id.etDurationEnd)).setText("100");
        // Fetching the popup again lays it out, so the quick choice's cleared state shows before
        // it is checked.
        morePopup();
        assertFalse(find(wait, "48小时内").isSelected());
        popup.findViewById(R.id.tvConfirm).performClick();
        // waiting 24-100 h: 静安店's and 陆家嘴店's battery change and supplies, 五角场店's and 徐汇店's repairs
        HomeTabsTest.waitFor(() -> "共3个".equals(String.valueOf(count.getText())));
        JSONArray sent = server.lastCall(TodoListTest.LIST).body.getJSONObject("filters").getJSONArray("wait_deal_duration");
        assertEquals("[{\"symbol\":\">=\",\"value\":\"24\"},{\"symbol\":\"<=\",\"value\":\"100\"}]", sent.toJSONString());
    }
}
