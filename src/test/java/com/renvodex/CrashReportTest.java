/*
 * Checks crash reporting under Robolectric by crashing real threads after CrashManagerUtil.init
 * has set up Sentry and its uncaught-exception handling. startReportingWithDsn writes a DSN into
 * the package's meta-data before init reads it. It then wraps the beforeSend callback the app
 * installed, so every event the app keeps is collected into events and dropped instead of sent.
 * tearDown closes Sentry after each test, so the next test's init starts again from a disabled
 * SDK.
 */
package com.renvodex;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.garrarix.baselib.manager.DataManager;
import com.syvinia.HomeTabsTest;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.utils.CrashManagerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;
import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Crash reports: CrashManagerUtil (set up by the app's start) reports crashes through Sentry with the signed-in
 * user. The manifest's empty DSN keeps Sentry off; here a build with a DSN is played, and the events are read
 * where Sentry hands them to the app's beforeSend (and dropped there, so nothing is sent).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private Application app;
    /**
     * Written from the thread Sentry runs beforeSend on and polled from the test thread;
     * CopyOnWriteArrayList lets both do that without locks.
     */
    private final List<SentryEvent> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.boot();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Sentry's hub is static, so without closing it the SDK enabled in one test stays enabled
        // in the next, and the second test's assertFalse(Sentry.isEnabled()) would fail.
        Sentry.close();
    }

    /** Sets reporting up as the app's start does, in a build whose manifest names a DSN. */
    private void startReportingWithDsn() throws Exception {
        // This meta-data bundle is the live one inside Robolectric's package info, so putting the
        // key changes what getApplicationInfo(GET_META_DATA) returns; the assertion below confirms
        // the write is visible before init reads it.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("io.sentry.dsn", "https://publickey@sentry.example/1");
        assertEquals("https://publickey@sentry.example/1", app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("io.sentry.dsn"));
        CrashManagerUtil.getInstance(app).init();
        assertTrue(Sentry.isEnabled());
        SentryOptions options = Sentry.getCurrentHub().getOptions();
        // The app's own callback is kept and run first, so a recorded event is exactly what the
        // app would have sent; the wrapper always returns null, which makes Sentry drop every
        // event after recording it.
        SentryOptions.BeforeSendCallback appsBeforeSend = options.getBeforeSend();
        options.setBeforeSend((event, hint) -> {
            SentryEvent kept = appsBeforeSend.execute(event, hint);
            if (kept != null) events.add(kept);
            return null;
        });
    }

    @Test
    public void aCrashIsReportedWithTheSignedInUser() throws Exception {
        startReportingWithDsn();
        // the native home's Mine tab names the user for the reports once it has the user's name
        SyviniaHomeActivity home = HomeTabsTest.openHome(StubServer.get());
        ((ViewGroup) home.findViewById(R.id.homeTabBar)).getChildAt(4).performClick();
        TestEnv.until(() -> "张伟".equals(DataManager.getInstance().userName));

        // The crash happens on a thread other than main, so the exception goes to the default
        // uncaught-exception handler init installed; join makes sure the throw has happened before
        // the test polls for the event.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("门店列表解析失败");
        }, "worker");
        worker.start();
        worker.join();
        TestEnv.until(() -> !events.isEmpty());
        // The newest event is taken, in case earlier events were captured as well.
        SentryEvent event = events.get(events.size() - 1);
        assertEquals("门店列表解析失败", event.getThrowable().getMessage());
        assertEquals("1001", event.getUser().getId());
        assertEquals("张伟", event.getUser().getUsername());
        // grouped by where the app's own code failed
        assertEquals("IllegalStateException", event.getFingerprints().get(0));
        // Index 2 holds the class in the app's code where the failure arose, here the test class
        // whose lambda threw; index 1 is not checked.
        assertEquals(CrashReportTest.class.getName(), event.getFingerprints().get(2));
    }

    @Test
    public void theCrashGuardTakesACrashInsteadOfThePlatformsHandlerThatWouldEndTheApp() throws Exception {
        // A one-element array so the lambda can set a value the test reads afterwards.
        boolean[] ended = new boolean[1];
        // Set before init, in the place of the platform's process-ending handler; the assertion
        // below requires that this crash never reaches it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended[0] = true); // the platform's: ends the process
        CrashManagerUtil.getInstance(app).init();
        assertFalse(Sentry.isEnabled()); // the manifest's empty DSN keeps reporting off
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        assertFalse(ended[0]);
        // the main thread still runs the app's work
        boolean[] ran = new boolean[1];
        // Posting to the main looper and waiting for the post to run shows the main thread kept
        // processing messages after the worker crashed.
        new Handler(Looper.getMainLooper()).post(() -> ran[0] = true);
        TestEnv.until(() -> ran[0]);
    }
}
