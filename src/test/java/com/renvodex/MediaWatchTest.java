/*
 * Each test signs in and records how many report calls the stub server has already seen. It then
 * inserts image rows into the media store and fires a change notification, and waits for that
 * count to grow. Comparing against the count taken beforehand keeps reports caused by setup or by
 * opening screens out of the result.
 */
package com.renvodex;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screenshot taken while the app runs is reported to the server (ScreenShotListenManager, ScreenshotReport).
 * The media store keeps its files under a folder named after the test class and method, so neither name holds a
 * word that marks a screenshot path.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaWatchTest {

    private static final String REPORT = "bapi/jd_hero/anker_box_screen";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100); // the media store keeps whole seconds: a picture from the app's start second is older than the watch
    }

    /** The system saves a picture into the media store (folder under the shared storage, file name), which tells its observers. */
    private void mediaStoreAdds(String folder, String name, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folder);
        // The insert must return a row URI; otherwise the watch would have no picture to find.
        assertNotNull(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        mediaStoreChanges();
    }

    private void mediaStoreChanges() {
        // A null observer notifies every observer registered on the images URI, the app's
        // included.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    @Test
    public void aGrabOfTheScreenIsReportedWithThePageItWasTakenOn() throws Exception {
        TestEnv.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/staff_memcard").open(host);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(EmployeeMemberActivity.class, intent).setup();
        // The count is taken after the screen has opened, so only the screenshot can raise it.
        int before = server.callsTo(REPORT);

        // Both the folder and the file name are those of a system screenshot, unlike the camera
        // case below.
        mediaStoreAdds("Pictures/Screenshots/", "Screenshot_20240301-101500.png", "image/png");
        TestEnv.until(() -> server.callsTo(REPORT) > before);
        StubServer.Call call = server.lastCall(REPORT);
        // func carries the simple class name of the screen in front when the picture was added.
        assertEquals("EmployeeMemberActivity", call.param("func"));
        assertEquals("用户截屏", call.param("comments"));
        // The time is sent as four-digit year, month, day, then hours, minutes and seconds.
        assertTrue(call.param("screen_time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // sent in the signed-in user's session
        assertEquals(DataManager.getInstance().accessToken, call.header("ac-token"));
    }

    @Test
    public void aCameraPhotoIsNotReported() throws Exception {
        TestEnv.signIn();
        int before = server.callsTo(REPORT);
        mediaStoreAdds("DCIM/Camera/", "IMG_20240301_101500.jpg", "image/jpeg"); // a photo
        TestEnv.until(() -> true); // the watch looks at it
        Thread.sleep(1100); // a later second: the store orders pictures by the second they were added
        mediaStoreAdds("Pictures/Screenshots/", "Screenshot_20240301-101600.png", "image/png");
        TestEnv.until(() -> server.callsTo(REPORT) > before);
        // After the screenshot's report arrives, the test waits and pumps again, so a late report
        // for the photo would still show in the count.
        Thread.sleep(300);
        TestEnv.until(() -> true);
        assertEquals(before + 1, server.callsTo(REPORT)); // the screenshot's report only
    }
}
