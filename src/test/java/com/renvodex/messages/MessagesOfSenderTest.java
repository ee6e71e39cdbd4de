/*
 * Robolectric tests of one sender's message list, run against the stub server: paging through
 * load-more, marking shown unread rows read, pull-to-refresh and the empty state. Tests open the
 * screen through the router, then reveal rows one at a time by scrolling, as a user would, so that
 * load-more and mark-read fire naturally. Assertions read the server's recorded calls from
 * firstCall onward. The static helpers waitFor, scrollUntilRows and markedIds are shared with
 * MessageTypesTest, so changing them affects both classes.
 */
package com.renvodex.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garrarix.baselib.router.JMRouter;
import com.renvodex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import stubserver.MessageEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages of one sender (renvodex://page/messages), against the message box of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesOfSenderTest {

    private StubServer server;
    /**
     * Call count right after setup, so markedIds ignores calls made during boot and sign-in.
     */
    private int firstCall;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        MessageEndpoints.restoreReadStates();
        firstCall = server.calls().size();
    }

    /** Runs the main looper with the clock moving (frames, posted load-more) until the condition holds, at most 15 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15 s deadline uses wall-clock time, because the looper clock is advanced by hand
        // inside the loop.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Advancing the paused looper by 20 ms runs frames and delayed posts such as
            // load-more. The 5 ms sleep gives background threads time to deliver server responses.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // The condition is checked once more after the loop, so a timeout fails with this message
        // and a condition met on the final poll still passes.
        assertTrue("condition not met in time", condition.call());
    }

    private MessagesListActivity open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create(url).open(from);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() drives the activity through create, start and resume, so its first load has
        // begun when this returns.
        return Robolectric.buildActivity(MessagesListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rv_msg_listview);
    }

    private static View row(Activity screen, int position) throws Exception {
        // A view holder for the position exists only after the layout pass that follows the
        // scroll, hence the wait.
        list(screen).scrollToPosition(position);
        waitFor(() -> list(screen).findViewHolderForAdapterPosition(position) != null);
        // The row is looked up by adapter position rather than child index, so it stays correct
        // after scrolling, unlike MessageTypesTest's row.
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String stateOf(Activity screen, int position) throws Exception {
        return ((TextView) row(screen, position).findViewById(R.id.item_state)).getText().toString();
    }

    /** Shows the rows one by one, as a user scrolling down does, until the list holds that many rows. */
    static void scrollUntilRows(Activity screen, int rows) throws Exception {
        for (int i = 0; i < rows; i++) {
            int position = i;
            // Later rows exist only once load-more has appended their page. With pages of 5, for
            // example, position 5 waits until page 2 arrives.
            waitFor(() -> list(screen).getAdapter().getItemCount() > position);
            row(screen, position);
        }
        // Ending on equality fails the test if a further page adds rows beyond the expected count.
        waitFor(() -> list(screen).getAdapter().getItemCount() == rows);
    }

    private Set<Integer> markedIds() {
        return markedIds(server, firstCall);
    }

    /** The ids the screen asked the server to mark read since the call numbered from. */
    static Set<Integer> markedIds(StubServer server, int from) {
        Set<Integer> ids = new TreeSet<>();
        // Only calls from index from onward are scanned, and calls to other paths are skipped.
        for (StubServer.Call call : server.calls().subList(from, server.calls().size())) {
            if (call.path.equals("api/mark_messages_readed")) {
                JSONArray msgIds = call.body.getJSONArray("msg_ids");
                // The TreeSet removes ids sent more than once and sorts them, so toString gives a
                // stable string such as "[1, 4, 7, ...]".
                for (int i = 0; i < msgIds.size(); i++) ids.add(msgIds.getInteger(i));
            }
        }
        return ids;
    }

    @Test
    public void pagesToTheLastPageAndMarksTheUnreadRowsRead() throws Exception {
        MessagesListActivity screen = open("renvodex://page/messages?sender_id=1&page_title=工单助手");
        assertEquals("工单助手", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());

        // pages of 5: 5 + 4 rows; showing the last row asks for page 3, which is empty and ends load-more
        scrollUntilRows(screen, 9);
        // The sender_id from the url must reach the list request.
        assertEquals("1", server.lastCall("api/messages").param("sender_id"));
        // the newest message (id 25): under the sender's name, its title, its content without the html tags, its time
        assertEquals("[工单助手, 未读, 门店2001有待处理的工单, 设备离线，请于今日内上门处理, 2024-06-25 12:48]",
                TestEnv.texts(row(screen, 0)).toString());
        assertEquals("未读", stateOf(screen, 0));
        assertEquals("已读", stateOf(screen, 1)); // seeded read
        // Showing row 8, the last one, asks for page 3.
        stateOf(screen, 8);
        waitFor(() -> "3".equals(server.lastCall("api/messages").param("page")));
        // The request count after page 3 is kept. Revisiting both ends and idling 500 ms must add
        // no request, which proves the empty page ended load-more.
        int calls = server.callsTo("api/messages");
        stateOf(screen, 0);
        stateOf(screen, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(calls, server.callsTo("api/messages"));
        assertEquals(9, list(screen).getAdapter().getItemCount());

        // every unread row shown was sent to be marked read: sender 1's 7 unread messages
        waitFor(() -> markedIds().size() == 7);
        // These are exactly sender 1's seeded unread ids, with the seeded-read row 1 absent.
        assertEquals("[1, 4, 7, 13, 16, 19, 25]", markedIds().toString());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPageWithTheServersReadState() throws Exception {
        MessagesListActivity screen = open("renvodex://page/messages?sender_id=2&page_title=合同中心");
        scrollUntilRows(screen, 9);
        // Three of sender 2's unread ids must reach the server before the refresh, so that the
        // reload sees them as read.
        waitFor(() -> markedIds().containsAll(Arrays.asList(23, 20, 17)));
        // Row 1 still shows unread after being marked, so the read state changes on screen only
        // through a reload.
        assertEquals("未读", stateOf(screen, 1));

        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_fresh);
        // The private listener is read by reflection, and invoking it with refreshing set replays
        // what the end of a pull does without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // the pull gesture's end
        listener.setAccessible(true);
        // Only requests after this index count, so the reload is the first messages call found
        // from here.
        int from = server.calls().size();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // The wait ends when the spinner stops and at least one page of 5 rows is shown.
        waitFor(() -> !refresh.isRefreshing() && list(screen).getAdapter().getItemCount() >= 5);
        StubServer.Call reload = server.calls().subList(from, server.calls().size()).stream()
                .filter(c -> c.path.equals("api/messages")).findFirst().get();
        // A refresh must request page 1 again, not continue from the last page.
        assertEquals("1", reload.param("page"));
        // The first five rows now show read, taken from the server's state after marking.
        for (int i = 0; i < 5; i++) {
            assertEquals("已读", stateOf(screen, i));
        }
    }

    @Test
    public void aSenderWithoutMessagesShowsTheEmptyState() throws Exception {
        MessagesListActivity screen = open("renvodex://page/messages?sender_id=9&page_title=无消息");
        // Sender 9 has no messages, so the state view must appear while the list container is
        // hidden.
        waitFor(() -> screen.findViewById(R.id.state_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_fresh).getVisibility());
    }
}
