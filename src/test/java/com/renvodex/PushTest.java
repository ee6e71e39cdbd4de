/*
 * Tests the path from a delivered push message to the notification it shows and to the screens a
 * tap opens, against a fresh stub server. deliver hands a payload to PushManager and waits for the
 * matching feedback entry made of task id, message id and 90001. The notification is then read
 * from the shadow NotificationManager, and its PendingIntent's saved intent shows which home and
 * extras a tap starts. That home depends on the signed-in user's gray flag, so tests sign in first
 * and call launch to let the launcher decide. started and linkOpens drain the application's
 * started-activity queue to find a given screen.
 */
package com.renvodex;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrarix.baselib.manager.DataManager;
import com.renvodex.manager.DefaultInterceptor;
import com.igexin.sdk.PushManager;
import com.syvinia.avtivity.SyviniaHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the SDK hands a pass-through message to GetuiPushReceiver, which acknowledges it and shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StubServer server;
    private Context app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        server = TestEnv.boot();
        app = RuntimeEnvironment.getApplication();
        // The intent queue is static and outlives a single test, so it is cleared to start each
        // test empty.
        DefaultInterceptor.intentQueue.clear();
        // The shadow counts every notification posted so far, which is why the tests compare
        // against a count taken before delivering.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The launcher as the signed-in user starts it; it chooses the home by the server's gray level. */
    private Intent launch() throws Exception {
        HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait ends either when the launcher finishes after starting a home or when it puts
        // its own fragment into home_container; in the second case no activity may have started,
        // so the result can be null.
        TestEnv.until(() -> launcher.isFinishing() || launcher.getSupportFragmentManager().findFragmentById(R.id.home_container) != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The next screen of type started (earlier ones skipped), or null. */
    private static Intent started(Class<?> type) {
        Intent i;
        // Each call removes one entry, so intents of other types are dropped while searching and
        // no later call can see them.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Waits until a screen of type is started. */
    private static void linkOpens(Class<?> type) throws Exception {
        boolean[] seen = new boolean[1];
        // The flag short-circuits the condition, so once a matching start is found, later polls
        // take no more intents off the queue.
        TestEnv.until(() -> seen[0] || (seen[0] = started(type) != null));
    }

    /** The push SDK (stand-in) delivers a message; returns its message id. */
    private String deliver(String payload) throws Exception {
        // A random id for each delivery makes the feedback check match only this message, even
        // when a test delivers the same payload twice.
        String msgId = UUID.randomUUID().toString();
        PushManager.getInstance().deliverMessage(app, "task-7", msgId, payload.getBytes(StandardCharsets.UTF_8));
        TestEnv.until(() -> PushManager.getInstance().getFeedback().contains("task-7/" + msgId + "/90001"));
        return msgId;
    }

    private static String payload(String title, String link) throws Exception {
        // The link is URL-encoded into jumeipushkey, and the notification's intent carries it
        // decoded, as the tests assert. The title doubles as the ticker, and the description is
        // fixed.
        return "{\"title\":\"" + title + "\",\"description\":\"门店2003有3台设备离线\",\"ticker\":\"" + title + "\","
                + "\"jumeipushkey\":\"" + URLEncoder.encode(link, "utf-8") + "\"}";
    }

    /**
     * Reports the app's own process at background importance; a message marked not to show in the
     * app is shown only in that state.
     */
    private void appInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void aMessageIsAcknowledgedAndItsTappedNotificationOpensTheReactNativeHomeAndItsLink() throws Exception {
        TestEnv.signIn("li.na@example.com", "Lina2024");
        launch();
        // The explicitly signed-in user isn't gray, so the launcher keeps HomeActivity rather than
        // the native home.
        assertTrue(!DataManager.getInstance().isSyviniaGray()); // li.na: the React Native home
        int before = notifications.size();
        deliver(payload("设备离线提醒", "renvodex://page/staff_memcard"));

        assertEquals(before + 1, notifications.size());
        List<Notification> all = notifications.getAllNotifications();
        Notification n = all.get(all.size() - 1);
        assertEquals("设备离线提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("门店2003有3台设备离线", shadowOf(n).getContentText().toString());
        // The saved intent is what a tap starts: HomeActivity with from=push, the decoded link and
        // the title as extras.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push", open.getStringExtra("from"));
        assertEquals("renvodex://page/staff_memcard", open.getStringExtra("jumeipushkey"));
        assertEquals("设备离线提醒", open.getStringExtra("title"));

        // the user taps it: the home opens with the extras and opens the link
        n.contentIntent.send();
        Intent started = started(HomeActivity.class);
        assertEquals("设备离线提醒", started.getStringExtra("title"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        TestEnv.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) != null);
        // Once its fragment is in place, the home opens the link from its extras by starting the
        // member screen.
        linkOpens(EmployeeMemberActivity.class);
    }

    @Test
    public void theNotificationOfAGrayUserOpensTheNativeHome() throws Exception {
        TestEnv.signIn();
        // The default test user is gray, so the launcher starts the native home, and the
        // notification targets that home too.
        assertEquals(SyviniaHomeActivity.class.getName(), launch().getComponent().getClassName());
        deliver(payload("新的待办", "renvodex://page/staff_memcard"));
        List<Notification> all = notifications.getAllNotifications();
        Intent open = shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
        assertEquals(SyviniaHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("renvodex://page/staff_memcard", open.getStringExtra("jumeipushkey"));

        // the user taps it: the native home binds the push client to the user and opens the link
        int binds = server.callsTo("Device/Push/Bind");
        all.get(all.size() - 1).contentIntent.send();
        Robolectric.buildActivity(SyviniaHomeActivity.class, started(SyviniaHomeActivity.class)).setup();
        linkOpens(EmployeeMemberActivity.class);
        TestEnv.until(() -> server.callsTo("Device/Push/Bind") > binds);
    }

    @Test
    public void aMessageMarkedNotToShowInTheAppIsHiddenOnlyWhileTheAppIsInFront() throws Exception {
        TestEnv.signIn("li.na@example.com", "Lina2024");
        String link = "dortaren://page/webview?url=x&is_show_in_app=0";
        int before = notifications.size();
        deliver(payload("静默消息", link)); // acknowledged, not shown: the app is in front
        assertEquals(before, notifications.size());

        // In the background the same message is shown, so only an app in front hides it.
        appInBackground();
        deliver(payload("静默消息", link));
        assertEquals(before + 1, notifications.size());
    }

    @Test
    public void aMessageInTheSdksKeyValueFormIsReadToo() throws Exception {
        TestEnv.signIn("li.na@example.com", "Lina2024");
        // The payload isn't JSON but key=value pairs in braces; it is read all the same, and the
        // link, sent unencoded here, arrives unchanged.
        deliver("{title=月度对账, description=青松书店12月对账单已出, jumeipushkey=renvodex://page/store_list_v3}");
        List<Notification> all = notifications.getAllNotifications();
        Notification n = all.get(all.size() - 1);
        assertEquals("月度对账", shadowOf(n).getContentTitle().toString());
        assertEquals("青松书店12月对账单已出", shadowOf(n).getContentText().toString());
        assertEquals("renvodex://page/store_list_v3", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("jumeipushkey"));
    }
}
