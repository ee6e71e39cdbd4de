/*
 * Runs Robolectric tests of the scanner in its different modes. Each test opens the scanner
 * through JMRouter from a plain caller activity and feeds it codes either through the typing
 * dialog or through ScanCamera frames. Results are read from the activity's result intent, the
 * collected scan_result broadcasts, toasts, dialogs and the calls recorded by StubServer. setUp
 * boots the stub server, signs in, drains leftover jump beans, gives the app a camera with
 * permission granted, and registers the broadcast collector. The upload tests need a JPEG of the
 * camera frame, so the JpegOfFrame shadow supplies the missing encoder.
 */
package com.renvodex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.UserLocation;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.dialog.ScanListDialog;
import com.garrarix.baselib.dialog.SpinnerDialog;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;
import com.google.zxing.BarcodeFormat;
import com.renvodex.scancode.RecyclerViewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import testsupport.ScanCamera;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner (dortaren://page/scan, renvodex://page/qr_scan): codes from pictures, the camera and typing, and what each mode does with them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest {

    private StubServer server;
    private Activity caller;
    /**
     * Every scan_result broadcast of the current test, in arrival order; lastBroadcast returns the
     * newest.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        while (!DataManager.getInstance().isJumpNull()) DataManager.getInstance().getJumpBean();
        Application app = RuntimeEnvironment.getApplication();
        // The scanner sees a camera feature and an already granted camera permission, so no
        // permission request is involved.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("scan_result"));
        // A plain activity that opens the scanner for a result; open reads the started intent from
        // its shadow.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aSerialTypedInModeOneMustBeEnteredTwiceAlike() throws Exception {
        ScanCodeActivity scanner = open("dortaren://page/scan?mode=1");
        scanner.findViewById(R.id.sn_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();

        // The first entry only switches the dialog to its confirm step, whose title asks for the
        // code again.
        enterInDialog(input, "CB10080001");
        assertEquals("请再次输入", ((TextView) input.findViewById(R.id.title)).getText().toString());
        // A differing second entry shows a toast and keeps the scanner open; the entry is then
        // treated as a first entry again, so 759 and 760 form a new pair.
        enterInDialog(input, "CB10080002");
        assertEquals("两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        enterInDialog(input, "CB10080001");
        enterInDialog(input, "CB10080001");
        // Polled because the scanner does not finish within the same looper pass as the confirming
        // entry.
        TestEnv.until(scanner::isFinishing);
        assertEquals("CB10080001", shadowOf(scanner).getResultIntent().getStringExtra("code"));
        assertEquals("input", shadowOf(scanner).getResultIntent().getStringExtra("type"));
        assertEquals("input", lastBroadcast().getStringExtra("from"));
    }

    @Test
    public void multiScanTakesCodesUpToTheLimitAndTheListRemovesThem() throws Exception {
        // limit_num caps the list at two codes, and error_message is the toast shown when a third
        // code arrives.
        ScanCodeActivity scanner = open("dortaren://page/scan?support_multi=1&limit_num=2&error_message=最多扫描2个");
        TextView count = scanner.findViewById(R.id.code_num_tv);

        type(scanner, "CB10080001\u001D"); // a GS1 code's separator: kept without it
        assertEquals("1", count.getText().toString());
        // The same code with its separator is recognised as the stored, separator-free code.
        type(scanner, "CB10080001\u001D");
        assertEquals("该码已添加，请勿重复扫描", ShadowToast.getTextOfLatestToast());
        type(scanner, "CB10080002");
        type(scanner, "CB10080003");
        // The third distinct code is refused at the limit, and the count stays at 2.
        assertEquals("最多扫描2个", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count.getText().toString());

        scanner.findViewById(R.id.scan_list_icon).performClick();
        ScanListDialog list = (ScanListDialog) ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.listview_content);
        assertEquals(2, rows.getAdapter().getCount());
        // Removing row 0 leaves only CB10080002, so row 0 held the first code typed.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.close_icon).performClick();
        assertEquals("1", count.getText().toString());

        scanner.findViewById(R.id.done_btn).performClick();
        Intent sent = lastBroadcast();
        assertEquals(Collections.singletonList("CB10080002"), sent.getStringArrayListExtra("results"));
        assertEquals("input", sent.getStringExtra("from"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aPreloadedCodeLeavesTheListWithItsReason() throws Exception {
        // scan_result_array preloads a code into the list before anything is scanned.
        ScanCodeActivity scanner = open("dortaren://page/scan?support_multi=1&limit_num=5&scan_result_array=CB10080011");
        scanner.findViewById(R.id.scan_list_icon).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listview_content);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.close_icon).performClick();
        // The preloaded code can be removed like a scanned one, and the count drops to 0.
        assertEquals("0", ((TextView) scanner.findViewById(R.id.code_num_tv)).getText().toString());

        type(scanner, "CB10080012");
        scanner.findViewById(R.id.done_btn).performClick();
        Intent sent = lastBroadcast();
        assertEquals(Collections.singletonList("CB10080012"), sent.getStringArrayListExtra("results"));
        // reasons runs parallel to results; a code scanned without a fault reason gets an empty
        // string.
        assertEquals(Collections.singletonList(""), sent.getStringArrayListExtra("reasons"));
    }

    @Test
    public void barcodeOnlyModeReadsBarcodesAndPassesOverQrCodes() throws Exception {
        ScanCodeActivity scanner = open("dortaren://page/scan");
        // The camera surface must be ready before any frame is shown.
        ScanCamera.surfaceReady(scanner);
        scanner.findViewById(R.id.only_barcode).performClick();
        // The toggle's label and the scan tip both change to barcode-only wording.
        assertEquals("关闭只扫条码", ((TextView) scanner.findViewById(R.id.only_barcode_text)).getText().toString());
        assertEquals("扫描条形码", ((TextView) scanner.findViewById(R.id.scan_tips)).getText().toString());

        // QR frames, even repeated, do not finish the scanner in this mode.
        ScanCamera.show("CB10080009", BarcodeFormat.QR_CODE);
        ScanCamera.show("CB10080009", BarcodeFormat.QR_CODE);
        assertFalse(scanner.isFinishing());
        ScanCamera.show("CB10080009", BarcodeFormat.CODE_128);
        TestEnv.until(scanner::isFinishing);

        assertEquals("CB10080009", shadowOf(scanner).getResultIntent().getStringExtra("code"));
        // The broadcast's type marks the code as a barcode.
        assertEquals(ScanCodeActivity.BARCODE, lastBroadcast().getStringExtra("type"));
    }

    @Test
    public void agentRepairAsksAFaultReasonForEachCode() throws Exception {
        // is_agent_repair=1 makes every added code ask for a fault reason.
        ScanCodeActivity scanner = open("dortaren://page/scan?support_multi=1&limit_num=5&is_agent_repair=1");
        type(scanner, "CB10080004");
        // closed without a reason: the next scan asks again
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(scanner, "CB10080004");
        SpinnerDialog reasons = (SpinnerDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = reasons.findViewById(R.id.spinner);
        // The spinner fills only after the fault types arrive from the stub server, which returns
        // four.
        TestEnv.until(() -> spinner.getAdapter().getCount() == 4);
        int broken = -1;
        // The reason is found by its label so the test does not depend on the order of the map
        // from the server.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if ("外壳破损".equals(spinner.getAdapter().getItem(i))) broken = i;
        }
        spinner.setSelection(broken);
        reasons.findViewById(R.id.ok).performClick();
        scanner.findViewById(R.id.done_btn).performClick();

        Intent sent = lastBroadcast();
        assertEquals(Collections.singletonList("CB10080004"), sent.getStringArrayListExtra("results"));
        assertEquals(Collections.singletonList("外壳破损"), sent.getStringArrayListExtra("reasons"));
    }

    @Test
    public void warehousingAndPersonalStorageSubmitTheCodes() throws Exception {
        ScanCodeActivity warehousing = open("dortaren://page/scan?support_multi=1&limit_num=5&is_warehousing=1&scan_result_array=CB10080011");
        // The warehousing mode relabels the done button.
        assertEquals("提交入库", ((TextView) warehousing.findViewById(R.id.done_btn)).getText().toString());
        type(warehousing, "CB10080012");
        warehousing.findViewById(R.id.done_btn).performClick();
        Intent sent = lastBroadcast();
        // Submitting sends scan_result "0", with the typed code ahead of the preloaded one.
        assertEquals("0", sent.getStringExtra("scan_result"));
        assertEquals(Arrays.asList("CB10080012", "CB10080011"), sent.getStringArrayListExtra("results"));

        ScanCodeActivity storage = open("dortaren://page/scan?support_multi=1&limit_num=5&is_personal_storage=1");
        assertEquals("提交销退", ((TextView) storage.findViewById(R.id.done_btn)).getText().toString());
        type(storage, "CB10080013");
        // The personal storage button submits with scan_result "2" and closes the scanner.
        storage.findViewById(R.id.personal_storage).performClick();
        sent = lastBroadcast();
        assertEquals("2", sent.getStringExtra("scan_result"));
        assertEquals(Collections.singletonList("CB10080013"), sent.getStringArrayListExtra("results"));
        assertTrue(storage.isFinishing());

        // in these modes the list icon goes back to the page's own list of the codes (scan_result 1)
        ScanCodeActivity toList = open("dortaren://page/scan?support_multi=1&limit_num=5&is_warehousing=1");
        type(toList, "CB10080011");
        type(toList, "CB10080012");
        toList.findViewById(R.id.scan_list_icon).performClick();
        sent = lastBroadcast();
        assertEquals("1", sent.getStringExtra("scan_result"));
        assertEquals(Arrays.asList("CB10080012", "CB10080011"), sent.getStringArrayListExtra("results"));
        assertTrue(toList.isFinishing());
    }

    @Test
    public void reportNotFoundSendsTheStoreAfterConfirming() throws Exception {
        // The dialog parameter is a query string of its own, with a title, a message, two button
        // titles and the API path that confirming calls, including its store_id.
        String dialog = "title=" + enc("上报未找到") + "&message=" + enc("确认门店内未找到设备？") + "&cancelTitle=" + enc("取消")
                + "&confirmTitle=" + enc("上报") + "&confirmScheme=" + enc("Device/Device/ReportNotFound?store_id=2004");
        // Because of that, the dialog value is encoded twice: once in its own string and once as a
        // parameter of the scanner route.
        ScanCodeActivity scanner = open("renvodex://page/qr_scan?app_request_api=Device/Device/ScanCode&dialog=" + enc(dialog));
        // The earlier call count is taken so the wait below notices exactly one new report.
        int reports = server.callsTo("Device/Device/ReportNotFound");
        // Latitude 31.2304 and longitude 121.4737, which the report must carry as its GCJ-02
        // values.
        UserLocation.getInstance().update(31.2304, 121.4737, "人民广场"); // the map's (GCJ-02) fix

        scanner.findViewById(R.id.report_not_found_device).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("上报未找到", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        assertEquals("确认门店内未找到设备？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.right_btn).performClick();
        // Polled because the report is sent as an asynchronous request after confirming.
        TestEnv.until(() -> server.callsTo("Device/Device/ReportNotFound") == reports + 1);

        StubServer.Call call = server.lastCall("Device/Device/ReportNotFound");
        assertEquals("2004", call.query.get("store_id"));
        assertEquals("121.4737", call.query.get("gcj_longitude"));
        assertEquals("31.2304", call.query.get("gcj_latitude"));
        // The longitude, converted to WGS-84, is about 121.469, checked to within 0.001.
        assertEquals(121.469, Double.parseDouble(call.query.get("longitude")), 0.001); // the fix in WGS-84
    }

    @Test
    public void quickFindListsTheCabinetsOfTheStore() throws Exception {
        // quick_find_cabinet carries the store to look up as an encoded query string.
        ScanCodeActivity scanner = open("renvodex://page/qr_scan?app_request_api=Device/Device/ScanCode&quick_find_cabinet=" + enc("store_id=2002"));

        scanner.findViewById(R.id.fast_find_device).performClick();
        TestEnv.until(() -> ShadowDialog.getLatestDialog() instanceof RecyclerViewDialog);
        Dialog list = ShadowDialog.getLatestDialog();

        // The store id reaches the device list call; the dialog's title and three rows come from
        // the stub server's reply for store 2002.
        assertEquals("2002", server.lastCall("maintain/jd_hero/device/list").query.get("store_id"));
        assertEquals("静安店的设备", ((TextView) list.findViewById(R.id.dialog_title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.dialog_recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void recycleBatteryOpensItsPage() throws Exception {
        String page = server.baseUrl() + "h5/battery/recycle?store_id=2001";
        // The page address is encoded inside the scheme value, and that value is encoded again as
        // the route parameter.
        ScanCodeActivity scanner = open("renvodex://page/qr_scan?recycle_battery=" + enc("scheme=" + enc(page)));

        scanner.findViewById(R.id.recycle_battery).performClick();

        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The web view receives the page address fully decoded.
        assertEquals(page, started.getStringExtra("url"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    @Config(shadows = JpegOfFrame.class)
    public void eachCodeIsPhotographedAndUploadedAndTheAddressesReturned() throws Exception {
        // support_upload_image with path makes each code get a picture uploaded to that API.
        ScanCodeActivity scanner = open("dortaren://page/scan?support_multi=1&limit_num=3&support_upload_image=1&path=/Device/File/Upload");
        ScanCamera.surfaceReady(scanner);
        // The earlier upload count is taken so the wait below notices this test's upload.
        int uploads = server.callsTo("Device/File/Upload");

        type(scanner, "CB10080014");
        // The frame shown after the code is typed is what gets photographed and uploaded for that
        // code.
        ScanCamera.show("", null);
        TestEnv.until(() -> server.callsTo("Device/File/Upload") == uploads + 1);
        // The done button reads 完成 only after the upload has finished, so clicking earlier would
        // not submit the pictures.
        TestEnv.until(() -> "完成".contentEquals(((TextView) scanner.findViewById(R.id.done_btn)).getText()));
        scanner.findViewById(R.id.done_btn).performClick();

        // With uploads, scan_result is a JSON array of objects, each holding a code as sn and its
        // uploaded address as pictureUrl.
        JSONArray pictures = JSON.parseArray(lastBroadcast().getStringExtra("scan_result"));
        assertEquals(1, pictures.size());
        assertEquals("CB10080014", pictures.getJSONObject(0).getString("sn"));
        assertTrue(pictures.getJSONObject(0).getString("pictureUrl").startsWith(server.baseUrl() + "files/"));
    }

    @Test
    @Config(shadows = JpegOfFrame.class)
    public void theLastCodeOfAnAutoCompletedScanIsUploadedBeforeTheResult() throws Exception {
        // With limit_num=1 and auto_completion, the scanner finishes on its own after its first
        // code.
        ScanCodeActivity scanner = open("dortaren://page/scan?support_multi=1&limit_num=1&auto_completion=true&support_upload_image=1&path=/Device/File/Upload");
        ScanCamera.surfaceReady(scanner);

        type(scanner, "CB10080014");
        ScanCamera.show("", null);
        TestEnv.until(scanner::isFinishing);

        // The result still holds the picture of the only code, so the upload finished before the
        // scanner returned it.
        JSONArray pictures = JSON.parseArray(lastBroadcast().getStringExtra("scan_result"));
        assertEquals(1, pictures.size());
        assertEquals("CB10080014", pictures.getJSONObject(0).getString("sn"));
    }

    @Test
    public void recyclingAskFirstWhileBatteriesAreInside() throws Exception {
        // In equipment recycling mode each code is first looked up for a recycle tip.
        ScanCodeActivity scanner = open("dortaren://page/scan?deviceRecycleType=equipment");

        type(scanner, "CB10080006");
        TestEnv.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog tip = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The stub server reports nine power banks inside this device, so the scanner asks before
        // returning the code.
        assertEquals("设备CB10080006内还有9个充电宝，回收前请取出", ((TextView) tip.findViewById(R.id.message)).getText().toString());
        // Confirming the tip returns the code to the caller.
        tip.findViewById(R.id.right_btn).performClick();

        assertEquals("CB10080006", shadowOf(scanner).getResultIntent().getStringExtra("code"));
        ScanCodeActivity empty = open("dortaren://page/scan?deviceRecycleType=equipment");
        // A device that the stub server reports as empty finishes without a dialog and is
        // broadcast under result.
        type(empty, "CB10086002");
        TestEnv.until(empty::isFinishing);
        assertEquals("CB10086002", lastBroadcast().getStringExtra("result"));
    }

    private ScanCodeActivity open(String url) {
        // The request code makes the scanner start for a result, so the caller's shadow records
        // the started intent and the result intent can be read later.
        JMRouter.create(url).requestCode(7).open(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ScanCodeActivity.class, intent).setup().get();
    }

    /** Types a code into the scanner's input dialog (single entry), then lets the added-code pause pass. */
    private static void type(ScanCodeActivity scanner, String code) {
        scanner.findViewById(R.id.sn_input).performClick();
        enterInDialog(ShadowDialog.getLatestDialog(), code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScanCodeActivity.REQUEST_DURATION));
    }

    private static void enterInDialog(Dialog input, String code) {
        ((EditText) input.findViewById(R.id.sn_input_edit)).setText(code);
        input.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast() {
        // Pending broadcasts are delivered on the main looper, so it is run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no scan_result broadcast", broadcasts.isEmpty());
        return broadcasts.get(broadcasts.size() - 1);
    }

    private static String enc(String text) throws Exception {
        // Parameters are encoded as UTF-8 so the Chinese titles and the nested query strings
        // survive the route URL.
        return URLEncoder.encode(text, "UTF-8");
    }

    /** The camera's still as JPEG: Robolectric has no YuvImage encoder, so the frame's brightness is drawn and compressed. */
    @Implements(YuvImage.class)
    public static class JpegOfFrame {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            // The first width × height bytes are the Y plane, one luma byte per pixel in row-major
            // order, and this loop reads only those bytes.
            byte[] data = image.getYuvData();
            int[] colors = new int[rect.width() * rect.height()];
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    // Pixel (x, y) of the crop is at row rect.top + y and column rect.left + x; on
                    // a 4-pixel-wide frame with a crop at 0,0, pixel (1,1) reads byte 5. The mask
                    // turns the signed byte into 0..255, so -1 becomes 255.
                    int luma = data[(rect.top + y) * image.getWidth() + rect.left + x] & 0xff;
                    // Equal red, green and blue give a grey pixel of that brightness.
                    colors[y * rect.width() + x] = Color.rgb(luma, luma, luma);
                }
            }
            // Returns whatever the bitmap compression reports, as the real encoder's boolean would
            // be returned.
            return Bitmap.createBitmap(colors, rect.width(), rect.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }
}
