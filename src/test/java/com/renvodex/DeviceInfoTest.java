package com.renvodex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device info by scan (renvodex://page/device_scan): a device's serial number opens the device's page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static final String DETAIL_URL = "Device/Device/GetDetailUrl";

    private StubServer server;
    private ScanCodeActivity scanner;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        while (!DataManager.getInstance().isJumpNull()) DataManager.getInstance().getJumpBean();
        scanner = openScanner();
    }

    /** The device scan (renvodex://page/device_scan) as a menu opens it: it forwards to the scanner. */
    static ScanCodeActivity openScanner() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature and permission are both set, so the scanner's setup finds a camera
        // and the right to use it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/device_scan").open(home);
        // The forward activity is built from the intent the router started. It must already be
        // finishing, and the intent it started in turn is the scanner's.
        DeviceInfoActivity forward = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(forward.isFinishing());
        return Robolectric.buildActivity(ScanCodeActivity.class, shadowOf(forward).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSerialNumberOpensTheDevicePage() throws Exception {
        assertEquals("扫描设备", ((TextView) scanner.findViewById(R.id.toolbar_title)).getText().toString());

        type("CB10080008");
        // The detail lookup answers asynchronously, so the test polls until the scanner has
        // started an activity rather than asserting right after typing.
        TestEnv.until(() -> shadowOf(scanner).peekNextStartedActivity() != null);

        // The serial typed into the dialog reaches the server as device_sn in the request body.
        assertEquals("CB10080008", server.lastCall(DETAIL_URL).body.getString("device_sn"));
        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/device/detail?sn=CB10080008", started.getStringExtra("url"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anUnknownSerialIsToldAndScanningGoesOn() throws Exception {
        // The call count is taken before typing, so the wait below matches exactly this one new
        // request.
        int calls = server.callsTo(DETAIL_URL);

        type("CB99990000");
        TestEnv.until(() -> server.callsTo(DETAIL_URL) == calls + 1);
        TestEnv.until(() -> "未查询到设备：CB99990000".equals(ShadowToast.getTextOfLatestToast()));

        // No activity started and not finishing: the scanner stays open for the next scan.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }

    private void type(String code) {
        type(scanner, code);
    }

    /**
     * Also used by other tests. It taps the serial-input control to open the dialog, fills the
     * dialog's edit text, confirms, then idles the main looper so the queued click work runs
     * before the caller checks anything.
     */
    static void type(ScanCodeActivity scanner, String code) {
        scanner.findViewById(R.id.sn_input).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.sn_input_edit)).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
