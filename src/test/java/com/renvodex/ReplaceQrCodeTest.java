/*
 * Drives the QR-code replacement page end to end under Robolectric, with requests answered by a
 * StubServer. setUp boots the environment, signs in, drains queued jumps, makes a camera available
 * with permission granted, and opens the page through the router, building the real activity from
 * the intent the router started. Each test clicks the single bottom button, which moves the page
 * through its steps: scan the old code, scan the new code, then confirm binding. Scanner results
 * are handed back with receiveResult, and the test checks the button text, dialogs and toasts, and
 * the request bodies recorded for the check and bind endpoints.
 */
package com.renvodex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;
import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.ScanCamera;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Replace a device QR code (renvodex://page/replace_v4_qr_code): old code -> device, new code -> checked and bound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplaceQrCodeTest {

    /**
     * Prefix of every scanned code; the check and bind assertions expect the page to send the
     * whole URL, not just the part after it.
     */
    private static final String QR = "https://qr.renvodex.example/d/";
    /**
     * Endpoint paths used as keys when asking the server for recorded calls and call counts.
     */
    private static final String CHECK = "bapi/jd_hero/device_qr_code_v4/check_new_code";
    private static final String BIND = "bapi/jd_hero/device_qr_code_v4/bind_new_code";

    private StubServer server;
    private ChangeQrCodeStepActivity page;
    private TextView bottom;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        while (!DataManager.getInstance().isJumpNull()) DataManager.getInstance().getJumpBean();
        Application app = RuntimeEnvironment.getApplication();
        // Set before any activity starts, so the scanner opened later finds a camera feature and
        // an already granted permission.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A plain activity serves as the router's launch point; under Robolectric the router's
        // start is only recorded on it, and the next lines turn that recorded intent into the real
        // page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/replace_v4_qr_code").open(home);
        // Runs the page built from the router's intent through create, start and resume, so its
        // views are ready to click.
        page = Robolectric.buildActivity(ChangeQrCodeStepActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The page's one step button; its text shows which step the page is on, and every step is
        // advanced by clicking it.
        bottom = page.findViewById(R.id.tv_bottom_function_btn);
    }

    @Test
    public void theOldCodeFindsTheDeviceAndTheNewCodeIsBound() throws Exception {
        assertEquals("扫描旧二维码", bottom.getText().toString());

        // the old code, typed twice on the scanner
        bottom.performClick();
        // The click started the scanner for a result; keeping this intent lets the result be
        // delivered later against the same request.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan.intent).setup().get();
        // Opens the typing dialog; this flow accepts a typed code only after it has been entered
        // twice alike, hence the two enter calls.
        scanner.findViewById(R.id.sn_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        enter(input, QR + "QR10080007");
        enter(input, QR + "QR10080007");
        // Hands the scanner's own result code and intent to the page, as if the scanner had
        // returned.
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        TextView sn = page.findViewById(R.id.tv_sn_info);
        // The old code is turned into a device serial through a server request, so the label
        // changes later and the test waits for it instead of asserting at once.
        TestEnv.until(() -> "SN:CB10080007".contentEquals(sn.getText()));
        assertEquals("扫描新二维码", bottom.getText().toString());

        // the new code, read by the camera only
        bottom.performClick();
        scan = shadowOf(page).getNextStartedActivityForResult();
        ScanCodeActivity camera = Robolectric.buildActivity(ScanCodeActivity.class, scan.intent).setup().get();
        // On the new-code step the typing entry is hidden, so the code can only come from the
        // camera.
        assertEquals(View.GONE, camera.findViewById(R.id.sn_input).getVisibility());
        // ScanCamera feeds frames to the preview; the surface has to be ready before a code is
        // shown to it.
        ScanCamera.surfaceReady(camera);
        ScanCamera.show(QR + "QR20000007", BarcodeFormat.QR_CODE);
        // The scanner finishes itself once it reads the code; its result is only complete after
        // that.
        TestEnv.until(camera::isFinishing);
        shadowOf(page).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The button changes to confirm binding only after the check request succeeds, which is
        // why the check body can be read on the next line.
        TestEnv.until(() -> "确认绑定".contentEquals(bottom.getText()));
        assertEquals(QR + "QR20000007", requestParams(CHECK).getString("device_url"));

        bottom.performClick();
        // The first click on the confirm step does not bind; it shows a dialog reminding to
        // compare the scanned SN with the one on the device's back plate.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("请确认扫码获取的SN与背板SN一致", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        // In this dialog the left button goes on with binding.
        confirm.findViewById(R.id.left_btn).performClick();
        // The success message is also a ConfirmDialog, so the identity check is what tells the new
        // dialog apart from the one just confirmed.
        TestEnv.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != confirm);

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("绑定成功", ((TextView) done.findViewById(R.id.message)).getText().toString());
        // The bind request pairs the serial found from the old code with the URL of the new one.
        assertEquals("CB10080007", requestParams(BIND).getString("device_sn"));
        assertEquals(QR + "QR20000007", requestParams(BIND).getString("device_url"));
        // Dismissing the success dialog resets the page to its first step, ready for another
        // device.
        done.findViewById(R.id.left_btn).performClick();
        assertEquals("扫描旧二维码", bottom.getText().toString());
    }

    @Test
    public void aNewCodeThatADeviceHoldsIsRefusedWithTheServersMessage() throws Exception {
        bottom.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        // The scanner's result is delivered directly as a code extra, without building the scanner
        // activity.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", QR + "QR10080015"));
        TestEnv.until(() -> "SN:CB10080015".contentEquals(((TextView) page.findViewById(R.id.tv_sn_info)).getText()));
        // Bind calls counted now, so the final assertion proves the refused code sent no bind
        // request.
        int binds = server.callsTo(BIND);

        bottom.performClick();
        scan = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", QR + "QR10080016"));
        // The server refuses the new code because another device holds it, and its message is
        // shown as a toast word for word.
        TestEnv.until(() -> "该二维码已绑定设备CB10080016，请更换新码".equals(ShadowToast.getTextOfLatestToast()));

        // After the refusal the page stays on the new-code step so another code can be scanned.
        assertEquals("扫描新二维码", bottom.getText().toString());
        assertEquals(binds, server.callsTo(BIND));
    }

    /**
     * Some requests wrap their parameters in a requestParams object while others send them flat;
     * this unwraps when the key is present and otherwise returns the body itself.
     */
    private JSONObject requestParams(String path) {
        JSONObject body = server.lastCall(path).body;
        return body.containsKey("requestParams") ? body.getJSONObject("requestParams") : body;
    }

    /**
     * Sets the text and presses OK, then idles the main looper so work the dialog posted runs
     * before the next step.
     */
    private static void enter(Dialog input, String code) {
        ((EditText) input.findViewById(R.id.sn_input_edit)).setText(code);
        input.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
