package com.renvodex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.router.JMRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.lang.reflect.Method;
import java.util.Arrays;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screenshot taken while the app runs is reported to the server (ScreenShotListenManager, ScreenshotReport). */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    private static final String REPORT = "bapi/jd_hero/anker_box_screen";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100); // the media store keeps whole seconds: a picture from the app's start second is older than the watch
    }

    /** The system saves a picture at path into the media store, which tells its observers. */
    private void mediaStoreAdds(String path) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED));
        cursor.setResults(new Object[][]{{path, System.currentTimeMillis() / 1000}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    private JSONArray kept() throws Exception {
        Method table = StubServer.class.getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (JSONArray) table.invoke(server, "screenshot_reports");
    }

    @Test
    public void aScreenshotIsReportedWithThePageItWasTakenOn() throws Exception {
        TestEnv.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/staff_memcard").open(host);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(EmployeeMemberActivity.class, intent).setup();
        int before = server.callsTo(REPORT);

        mediaStoreAdds("/storage/emulated/0/Pictures/Screenshots/Screenshot_20240301-101500.png");
        TestEnv.until(() -> server.callsTo(REPORT) == before + 1);
        StubServer.Call call = server.lastCall(REPORT);
        assertEquals("EmployeeMemberActivity", call.param("func"));
        assertEquals("用户截屏", call.param("comments"));
        assertTrue(call.param("screen_time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        JSONObject row = kept().getJSONObject(kept().size() - 1);
        assertEquals("1001", row.getString("user_id"));
        assertEquals("EmployeeMemberActivity", row.getString("func"));
    }

    @Test
    public void onlyANewScreenshotIsReportedAndOnlyOnce() throws Exception {
        TestEnv.signIn();
        int before = server.callsTo(REPORT);
        mediaStoreAdds("/storage/emulated/0/DCIM/Camera/IMG_20240301_101500.jpg"); // a photo
        Thread.sleep(300);
        TestEnv.until(() -> true);
        assertEquals(before, server.callsTo(REPORT));
        mediaStoreAdds("/storage/emulated/0/Pictures/Screenshots/Screenshot_2.png");
        TestEnv.until(() -> server.callsTo(REPORT) == before + 1);
        mediaStoreAdds("/storage/emulated/0/Pictures/Screenshots/Screenshot_2.png"); // the same picture again
        Thread.sleep(300);
        TestEnv.until(() -> true);
        assertEquals(before + 1, server.callsTo(REPORT));
    }
}
