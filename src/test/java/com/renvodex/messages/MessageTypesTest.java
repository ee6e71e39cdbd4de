/*
 * Robolectric tests of the sender list screen, run against the stub server. Each test boots the
 * server, signs in and restores the seeded read states, then builds MessageTypeListActivity from
 * the intent the router records for a url. The first test waits for the three sender rows, checks
 * their names and unread badges, and checks the intent a row click starts. The second test opens
 * one sender's messages through MessagesOfSenderTest's helpers, which makes the server record
 * mark-read calls. It then restarts the list and checks that only that sender's badge clears.
 */
package com.renvodex.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrarix.baselib.router.JMRouter;
import com.renvodex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.MessageEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.messages.MessagesOfSenderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message types, one row per sender (renvodex://page/message_list), against the message box of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageTypesTest {

    /**
     * Kept so the second test can read the calls the server has recorded.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        // The second test marks sender 1's messages read, so resetting here lets every test start
        // from the seeded counts of 7, 6 and 6.
        MessageEndpoints.restoreReadStates();
    }

    /**
     * Opens the url from a throwaway host activity and returns the intent Robolectric recorded
     * instead of launching it. Tests build the target screen from that intent, so the router's
     * url-to-extras mapping is exercised too.
     */
    private static Intent routed(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create(url).open(from);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_msg_type_list);
        // getChildAt counts laid-out children, so the position matches the adapter position only
        // while the list is unscrolled and all three rows are attached.
        return list.getChildAt(position);
    }

    private static String name(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.item_title)).getText().toString();
    }

    /** The unread badge of a row, or "" when it is hidden. */
    private static String unread(Activity screen, int position) {
        TextView badge = row(screen, position).findViewById(R.id.item_unread_count);
        // A hidden badge reads as "", so a row with nothing unread can be checked with isEmpty.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void showsEachSendersUnreadCountAndOpensItsMessages() throws Exception {
        Activity screen = Robolectric.buildActivity(MessageTypeListActivity.class,
                routed("renvodex://page/message_list?name=消息中心")).setup().get();
        assertEquals("消息中心", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rv_msg_type_list);
        // Rows arrive asynchronously, and waitFor keeps the main looper running until all three
        // are attached.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("工单助手", name(screen, 0));
        assertEquals("7", unread(screen, 0));
        assertEquals("合同中心", name(screen, 1));
        assertEquals("6", unread(screen, 1));
        assertEquals("系统通知", name(screen, 2));
        assertEquals("6", unread(screen, 2));

        // Row 1 belongs to sender 2, so the started intent must carry sender_id "2" and that row's
        // title.
        row(screen, 1).performClick();

        // Robolectric records the started activity instead of launching it, so it is read back
        // from the shadow application.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagesListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("sender_id"));
        assertEquals("合同中心", opened.getStringExtra("page_title"));
    }

    @Test
    public void comingBackFromASendersMessagesShowsTheNewCounts() throws Exception {
        ActivityController<MessageTypeListActivity> types = Robolectric.buildActivity(MessageTypeListActivity.class,
                routed("renvodex://page/message_list?name=消息中心")).setup();
        waitFor(() -> ((RecyclerView) types.get().findViewById(R.id.rv_msg_type_list)).getChildCount() == 3);
        row(types.get(), 0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Pausing and stopping the list, as when the messages screen covers it, lets the later
        // restart go through the same callbacks as coming back to it.
        types.pause().stop();

        // the sender's rows are marked read as they show
        int from = server.calls().size();
        MessagesListActivity messages = Robolectric.buildActivity(MessagesListActivity.class, opened).setup().get();
        // Sender 1 has 9 messages, and showing each row is what triggers both load-more and
        // marking read.
        MessagesOfSenderTest.scrollUntilRows(messages, 9);
        // 7 is sender 1's seeded unread count, and all of them must have reached the server before
        // going back.
        waitFor(() -> MessagesOfSenderTest.markedIds(server, from).size() == 7);
        // Extra looper time lets posted work from the last responses finish before the list
        // resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // After the resume, sender 1's badge must hide while senders 2 and 3 keep 6, because only
        // sender 1's messages were marked.
        types.restart().start().resume();
        waitFor(() -> unread(types.get(), 0).isEmpty());
        assertEquals("6", unread(types.get(), 1));
        assertEquals("6", unread(types.get(), 2));
    }
}
