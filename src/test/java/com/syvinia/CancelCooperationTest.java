/*
 * Exercises the store-cancellation form opened from the V2 store details by feeding it taps, text
 * and a picked photo, then checks the JSON body the stub server records at the cancellation path.
 * openForm opens the details by deep link, taps the 门店注销 navigation entry and returns once the
 * popup lists its reasons; choose clicks a labelled row in one of the form's lists. One test
 * covers a store with a loss, which gets a compensation choice and a photo upload sent as an
 * attachment. The other covers a store without one, where compensation is hidden and confirm is
 * refused until a reason is chosen. After each test the cancellation table is cleared.
 */
package com.syvinia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvodex.R;
import com.syvinia.avtivity.StoreDetailV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.StoreDetailV1Test.find;
import static com.syvinia.StoreDetailV1Test.open;
import static com.syvinia.StoreDetailV1Test.row;
import static com.syvinia.StoreDetailV1Test.table;
import static com.syvinia.StoreDetailV1Test.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cancel cooperation from the store details' nav button: the form, its photos, and what the server receives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class CancelCooperationTest {

    /**
     * Both tests read the last call to this path and also match its store_id, so an earlier call
     * on record is not taken for this test's submission.
     */
    private static final String SEND = "bapi/jd_hero/store_cancel/stores";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @After
    public void dropRequests() throws Exception {
        // Empties the server's store_cancellations table after each test, so a request submitted
        // here is not present when a later test opens a store.
        table(server, "store_cancellations").clear();
    }

    private StoreDetailV2Activity openForm(String store) throws Exception {
        StoreDetailV2Activity a = open("renvodex://page/store_detail_v2?store_id=" + store, StoreDetailV2Activity.class);
        // The navigation list binds after the details load. The entry must exist before it can be
        // clicked, and the popup counts as ready only once its reason list shows 竞对替换.
        TestEnv.until(() -> find(a.findViewById(R.id.rvNavigation), "门店注销") != null);
        row(find(a.findViewById(R.id.rvNavigation), "门店注销")).performClick();
        TestEnv.until(() -> a.getCancelCooperationPop() != null && texts(a.getCancelCooperationPop().getPopContentView()).contains("竞对替换"));
        return a;
    }

    /**
     * list is a view id inside the form and label is the text of the row to tap; find locates the
     * labelled view and row gives its row.
     */
    private static void choose(View form, int list, String label) {
        row(find(form.findViewById(list), label)).performClick();
    }

    @Test
    public void aLossNeedsCompensationAndAPhotoWhichIsUploadedAndSentWithTheReason() throws Exception {
        StoreDetailV2Activity a = openForm("2003");
        View form = a.getCancelCooperationPop().getPopContentView();
        // Store 2003 shows a loss of 800.00, the case in which the compensation choice and the
        // photo are asked for.
        assertTrue(texts(form).contains("800.00"));
        choose(form, R.id.rv_store_compensation, "商户赔偿");
        choose(form, R.id.rv_reason_cancellation_cooperation, "竞对替换");
        ((EditText) form.findViewById(R.id.tv_store_please_fill_remarks)).setText("商场整体装修三个月");
        // the photo: the "+" cell opens the picker, which answers with one picture
        RecyclerView uploads = form.findViewById(R.id.rv_store_upload);
        // While no photo is picked, child 0 of the upload list is the "+" cell.
        uploads.getChildAt(0).findViewById(R.id.cl_plus).performClick();
        // The picker is started for a result. The same intent is answered with RESULT_OK and a
        // one-item LocalMedia list under extra_result_media, as a returning picker would.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        ArrayList<LocalMedia> media = new ArrayList<>();
        media.add(new LocalMedia(photo()));
        picked.putExtra("extra_result_media", media);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, picked);
        // Counting from here means the assertion after confirm sees exactly one upload, the
        // photo's, caused by the confirm tap and not by the pick.
        int uploadsBefore = server.callsTo("Device/File/Upload");
        form.findViewById(R.id.tv_confirm).performClick();
        TestEnv.until(() -> server.lastCall(SEND) != null && "2003".equals(server.lastCall(SEND).body.getString("store_id")));
        assertEquals(uploadsBefore + 1, server.callsTo("Device/File/Upload"));
        JSONObject sent = server.lastCall(SEND).body;
        assertEquals("2003", sent.getString("store_id"));
        assertEquals("merchant_pay", sent.getString("compensate"));
        assertEquals("rival_replaced", sent.getString("cause"));
        assertEquals("商场整体装修三个月", sent.getString("comments"));
        JSONArray attachments = sent.getJSONArray("attachments");
        assertEquals(1, attachments.size());
        // The attachment carries the URL the upload answered with; fetching it and getting 200
        // ties the sent URL to a file the server serves.
        assertTrue(attachments.getJSONObject(0).getString("imgUrl").contains("/files/"));
        java.net.HttpURLConnection picture = (java.net.HttpURLConnection) new java.net.URL(attachments.getJSONObject(0).getString("imgUrl")).openConnection();
        assertEquals(200, picture.getResponseCode());   // the uploaded photo is served where the upload said
        TestEnv.until(() -> "取消合作申请已提交（竞对替换），等待审批".equals(ShadowToast.getTextOfLatestToast()));
        // the details reload: the store in approval offers no second cancel
        TestEnv.until(() -> find(a.findViewById(R.id.rvNavigation), "门店注销") == null
                && find(a.findViewById(R.id.rvNavigation), "更多操作") != null);
    }

    @Test
    public void withoutALossOnlyTheReasonAndRemarksAreAskedAndNothingIsSentBeforeAReason() throws Exception {
        StoreDetailV2Activity a = openForm("2002");
        View form = a.getCancelCooperationPop().getPopContentView();
        // Store 2002 has no loss, so the compensation block is hidden, and the body sent later has
        // neither compensate nor attachments.
        assertEquals(View.GONE, form.findViewById(R.id.cl_store_compensation).getVisibility());
        ((EditText) form.findViewById(R.id.tv_store_please_fill_remarks)).setText("商户搬迁");
        int sends = server.callsTo(SEND);
        form.findViewById(R.id.tv_confirm).performClick();
        // Idles the main looper so the toast from the refused confirm is posted before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.reason_cancellation_cooperation), ShadowToast.getTextOfLatestToast());
        // The send count from before the tap is unchanged, so nothing reached the server without a
        // reason.
        assertEquals(sends, server.callsTo(SEND));
        choose(form, R.id.rv_reason_cancellation_cooperation, "商户经营不善");
        form.findViewById(R.id.tv_confirm).performClick();
        TestEnv.until(() -> server.lastCall(SEND) != null && "2002".equals(server.lastCall(SEND).body.getString("store_id")));
        JSONObject sent = server.lastCall(SEND).body;
        assertEquals("business_closed", sent.getString("cause"));
        assertFalse(sent.containsKey("compensate"));
        assertFalse(sent.containsKey("attachments"));
    }

    /** A picture file on the device, as the picker would hand back. */
    private static String photo() throws Exception {
        // A 40×30 bitmap filled with one colour and written as PNG into the app cache gives the
        // picker result a real file path.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop_front.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fails when the written file is empty: for zero length the ternary hands null to
        // assertNotNull.
        assertNotNull(file.length() > 0 ? file : null);
        return file.getPath();
    }
}
