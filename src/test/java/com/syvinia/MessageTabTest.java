/*
 * Tests the message page of the map home: its count text, paged list, read-state and type chips,
 * mark-all, the home's unread badge, and token renewal against the message endpoints of the stub
 * server. openTab must run first in every test: it opens the home, taps the message icon to show
 * pager page 0, and waits until the list and chips are filled and the pending loads settle.
 * list(), chips() and countText() then read from the view it stored. waitFor advances the main
 * looper in 20 ms steps for at most 15 s. row() and chip() scroll before reading view holders,
 * because RecyclerView binds only rows near the visible area.
 */
package com.syvinia;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrarix.baselib.network.RefreshMsgTokenInterceptor;
import com.renvodex.R;
import com.syvinia.avtivity.StoreDetailV2Activity;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.fragment.SyviniaMapHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.MessageEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab of the native home (SyviniaMessageFragment), against the message box of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    private StubServer server;
    private SyviniaHomeActivity host;
    private View tab;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        // Marking messages read changes the server's state, so read states are restored to keep
        // each test's unread counts at their starting values.
        MessageEndpoints.restoreReadStates();
    }

    /** The native home's first tab (the map home), whose pager's first page is the message page. */
    private SyviniaMapHomeFragment homeTab() {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Only a map-home fragment that has a view counts, so one without a view is skipped
            // and null is returned until a fragment with a view is present.
            if (f instanceof SyviniaMapHomeFragment && f.getView() != null) return (SyviniaMapHomeFragment) f;
        }
        return null;
    }

    /** Opens the native home from the launcher and turns it to its message page (the message icon), with its first page. */
    private void openTab() throws Exception {
        host = HomeTabsTest.openHome(server);
        waitFor(() -> homeTab() != null);
        homeTab().getView().findViewById(R.id.mapLayoutMsg).performClick();
        // Page 0 of the pager is the message page, and its view exists only after the icon tap has
        // been processed.
        waitFor(() -> homeTab().getListFragments().get(0).getView() != null);
        tab = homeTab().getListFragments().get(0).getView();
        waitFor(() -> list().getAdapter().getItemCount() > 0 && chips().getAdapter() != null);
        // Late answers to the page's own loads would otherwise arrive mid-test and upset the call
        // counts the tests compare.
        TestEnv.settle(); // the page's loads (the home reloads its pages as it adds its own) are answered
    }

    private RecyclerView list() {
        return tab.findViewById(R.id.rvMsg);
    }

    private RecyclerView chips() {
        return tab.findViewById(R.id.rvQuickFilter);
    }

    private String countText() {
        return ((TextView) tab.findViewById(R.id.tvMsgCount)).getText().toString();
    }

    /** Runs the main looper with the clock moving (frames, scrolls) until the condition holds, at most 15 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        // Each pass moves the looper clock 20 ms, which runs frames and smooth scrolls, then
        // sleeps 5 ms so work on other threads, such as network replies, can post back.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // The condition is checked once more after the loop, so a timeout fails with a message
        // instead of returning quietly.
        assertTrue("condition not met in time", condition.call());
    }

    private View row(int position) throws Exception {
        // Scrolling first makes the row bind; findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        list().scrollToPosition(position);
        waitFor(() -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private View chip(String name) throws Exception {
        for (int i = 0; i < chips().getAdapter().getItemCount(); i++) {
            chips().scrollToPosition(i);
            // Copied into an effectively final local so the lambda can capture the loop index.
            int position = i;
            waitFor(() -> chips().findViewHolderForAdapterPosition(position) != null);
            TextView chip = (TextView) chips().findViewHolderForAdapterPosition(i).itemView;
            if (chip.getText().toString().equals(name)) return chip;
        }
        throw new AssertionError("no chip " + name);
    }

    @Test
    public void listShowsNewestFirstAndTappingAnUnreadMessageOpensItsUrlAndMarksItRead() throws Exception {
        openTab();
        // The count shows all 26 messages, while the first page holds only 20.
        assertEquals("消息数量：26 个", countText());
        assertEquals(20, list().getAdapter().getItemCount());
        assertEquals("合同到期：门店2002合同即将到期", ((TextView) row(0).findViewById(R.id.tvTitle)).getText().toString());
        View second = row(1);
        assertEquals("待办提醒：门店2001有待处理的工单", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.redPoint).getVisibility());

        // Tapping an unread message opens the store detail page with the message's store id, marks
        // message 25 read on the server, shows a toast and hides the red point.
        second.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(StoreDetailV2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("store_id"));
        waitFor(() -> "消息已读".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[25]", server.lastCall("api/mark_messages_readedv2").body.getJSONArray("msg_ids").toJSONString());
        assertEquals(View.GONE, row(1).findViewById(R.id.redPoint).getVisibility());
        // the server keeps it: a new first page shows it read
        chip("未读").performClick();
        waitFor(() -> countText().equals("消息数量：18 个"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void readStateAndTypeChipsNarrowTheList() throws Exception {
        openTab();
        assertEquals("已读", ((TextView) chips().getChildAt(0)).getText().toString());
        assertEquals("未读", ((TextView) chips().getChildAt(1)).getText().toString());
        // as the window laid it out, the chip is high enough for its text
        TextView unread = (TextView) chip("未读");
        // With native graphics, the laid-out chip must be at least as tall as its measured text
        // plus top and bottom padding.
        assertTrue(unread.getHeight() >= unread.getLayout().getHeight() + unread.getPaddingTop() + unread.getPaddingBottom());

        unread.performClick();
        waitFor(() -> countText().equals("消息数量：19 个"));
        // The unread chip sends msg_state=0.
        assertEquals("0", server.lastCall("api/message_search").param("msg_state"));

        // A type chip combines with the read-state chip: type 12 and unread together give 6
        // messages.
        chip("合同到期").performClick();
        waitFor(() -> countText().equals("消息数量：6 个"));
        StubServer.Call search = server.lastCall("api/message_search");
        assertEquals("12", search.param("msg_type_id"));
        assertEquals("0", search.param("msg_state"));
        assertEquals(6, list().getAdapter().getItemCount());

        // Clicking the unread chip again clears it, so msg_state is left out and the type alone
        // gives 9.
        chip("未读").performClick(); // only the type is left
        waitFor(() -> countText().equals("消息数量：9 个"));
        assertNull(server.lastCall("api/message_search").param("msg_state"));
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPageAndNoMore() throws Exception {
        openTab();
        // Reaching the last of the 20 rows loads page 2, which brings the remaining 6 for a total
        // of 26.
        list().smoothScrollToPosition(19);
        waitFor(() -> list().getAdapter().getItemCount() == 26);
        assertEquals("2", server.lastCall("api/message_search").param("page"));
        // Baseline count: scrolling to the last row must send no further search once every message
        // is loaded.
        int searches = server.callsTo("api/message_search");
        list().smoothScrollToPosition(25);
        waitFor(() -> list().getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && list().findViewHolderForAdapterPosition(25) != null);
        assertEquals(searches, server.callsTo("api/message_search"));
    }

    @Test
    public void markAllReadClearsEveryRedPoint() throws Exception {
        openTab();
        int searches = server.callsTo("api/message_search");
        tab.findViewById(R.id.layoutMarkAll).performClick();
        // the first page is read again once the server has marked them all
        waitFor(() -> server.callsTo("api/message_search") == searches + 1
                && row(1).findViewById(R.id.redPoint).getVisibility() == View.GONE);
        for (int i = 0; i < 20; i++) {
            // All 20 rows of the first page must lose their red point, not only the one the wait
            // checked.
            assertEquals(View.GONE, row(i).findViewById(R.id.redPoint).getVisibility());
        }
        chip("未读").performClick();
        waitFor(() -> countText().equals("消息数量：0 个"));
    }

    @Test
    public void theHomesMessageBadgeShowsTheUnreadCountAndFollowsMarkAllRead() throws Exception {
        openTab();
        TextView badge = homeTab().getView().findViewById(R.id.item_red_indicator_map);
        // The badge on the home shows the 19 unread messages counted by the message server.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("19"));
        tab.findViewById(R.id.layoutMarkAll).performClick();

        // After mark-all the badge is hidden and its text reset to 0.
        waitFor(() -> badge.getVisibility() != View.VISIBLE);
        assertEquals("0", badge.getText().toString());
    }

    @Test
    public void anExpiredMessageTokenIsFetchedAgainAndTheRequestReplayed() throws Exception {
        openTab();
        // the first page went out without a token (40002): a token was fetched and the GET replayed with it (the
        // page's first loads run together, and each may fetch its own: any of them, whichever ended last)
        String firstToken = RefreshMsgTokenInterceptor.MSG_TOKEN;
        // Whichever token was stored last must be one the server issued, and the last search must
        // have carried a valid token too.
        assertTrue(MessageEndpoints.issued(firstToken));
        assertTrue(MessageEndpoints.issued(server.lastCall("api/message_search").param("token")));
        // The token request names recipient 1001.
        assertEquals("1001", server.lastCall("Device/MsgBox/GetToken").param("recipient_id"));
        int tokens = server.callsTo("Device/MsgBox/GetToken");
        // All tokens issued so far now count as expired, so the next request is rejected.
        MessageEndpoints.expireTokens();

        row(1).performClick(); // a POST with the expired token: 40004, a new token, the replay

        waitFor(() -> "消息已读".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected POST caused exactly one more token fetch, which gave a token different from
        // the first.
        assertEquals(tokens + 1, server.callsTo("Device/MsgBox/GetToken"));
        assertNotEquals(firstToken, RefreshMsgTokenInterceptor.MSG_TOKEN);
        StubServer.Call replay = server.lastCall("api/mark_messages_readedv2");
        // The replayed mark-read request carries the new token and still marks message 25.
        assertEquals(RefreshMsgTokenInterceptor.MSG_TOKEN, replay.param("token"));
        assertEquals("[25]", replay.body.getJSONArray("msg_ids").toJSONString());
    }
}
