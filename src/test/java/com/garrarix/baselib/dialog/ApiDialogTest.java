/*
 * Checks how the scan screen sends a typed code to the scan API named in its route, and acts on
 * the dialog the stub server's answer describes. setUp signs in, drains queued jump entries from
 * DataManager, and gives the device a camera and the camera permission. It then opens the qr_scan
 * route from a plain activity and builds ScanCodeActivity from the started intent. Each test
 * enters a code through the code-input dialog, waits for the ConfirmDialog and clicks one of its
 * buttons. waitFor idles the main looper for up to ten seconds so that posted work runs while the
 * test waits.
 */
package com.garrarix.baselib.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;
import com.renvodex.LockViewActivity;
import com.renvodex.ScanCodeActivity;
import com.renvodex.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanning screen sends a code to its scan API; the server's answer (toast, jump, dialog) is carried out. */
@RunWith(RobolectricTestRunner.class)
public class ApiDialogTest {

    /**
     * Passed as app_request_api in the route, so the screen posts codes to this path.
     */
    private static final String SCAN_API = "Device/Device/ScanCode";
    /**
     * Path the confirm button of the recycle dialog requests.
     */
    private static final String CONFIRM = "Device/Device/ConfirmRecycle";

    private StubServer server;
    private ScanCodeActivity scanner;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        while (!DataManager.getInstance().isJumpNull()) DataManager.getInstance().getJumpBean();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/qr_scan?page_title=扫码&app_request_api=" + SCAN_API).open(home);
        // The screen is built from the intent the router started, so it receives the route's title
        // and API as extras.
        scanner = Robolectric.buildActivity(ScanCodeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDeviceWaitingForRecycleAsksAndTheConfirmButtonSendsTheRequest() {
        Dialog dialog = enterAndGetDialog("CB10086002");

        // The typed code travels as device_code in the scan request's body.
        assertEquals("CB10086002", server.lastCall(SCAN_API).body.getString("device_code"));
        assertEquals("设备待回收", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("设备CB10086002已标记为待回收，是否确认回收？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.right_btn);
        assertEquals("确认回收", confirm.getText().toString());
        confirm.performClick();
        // Waiting for exactly one confirm call also shows that the click sends the request only
        // once.
        waitFor(() -> server.callsTo(CONFIRM) == 1);

        StubServer.Call call = server.lastCall(CONFIRM);
        // Unlike the scan request, the confirm is a GET that carries the code in its query.
        assertEquals("GET", call.method);
        assertEquals("CB10086002", call.query.get("device_code"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theJumpButtonOpensTheButtonsPage() {
        // The dialog for this code has a right button that opens a page and a left button with no
        // action; the next two tests use one each.
        Dialog dialog = enterAndGetDialog("CB10086003");
        assertEquals("设备离线", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.right_btn).performClick();

        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The jump target is built on the server's base URL and keeps the code as a query
        // parameter.
        assertEquals(server.baseUrl() + "h5/device/detail?code=CB10086003", started.getStringExtra("url"));
    }

    @Test
    public void theButtonWithoutActionOnlyClosesTheDialog() {
        Dialog dialog = enterAndGetDialog("CB10086003");
        // Count taken before the click; an unchanged count afterwards proves the left button sends
        // nothing.
        int calls = server.calls().size();

        dialog.findViewById(R.id.left_btn).performClick();
        // Idling lets the dismissal and any posted work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(calls, server.calls().size());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    /** Types the code into the screen's code input, as a user does when the camera cannot read it. */
    private void enter(String code) {
        // Clicking sn_input opens the input dialog, which is then the latest dialog.
        scanner.findViewById(com.renvodex.R.id.sn_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.sn_input_edit)).setText(code);
        input.findViewById(R.id.ok).performClick();
    }

    private Dialog enterAndGetDialog(String code) {
        enter(code);
        // The condition requires a showing ConfirmDialog, so the input dialog that was open before
        // does not satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked once more after the loop, so a timeout
        // fails with "not in time".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("not in time", condition.getAsBoolean());
    }

}
