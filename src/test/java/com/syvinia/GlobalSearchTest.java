/*
 * Checks global search as the router opens it: the server's search types become tags, a keyword of
 * the first type opens the store list filtered by it and is kept in the per-user history, and the
 * device type opens a web page with the keyword. Scanning a device QR code asks the server for the
 * serial number, fills it in and runs the same web search. openSearch goes from a plain host
 * activity through the router, builds the started search screen and waits for the types, so every
 * test starts after that reply.
 */
package com.syvinia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.R;
import com.syvinia.avtivity.GlobalSearchActivity;
import com.syvinia.avtivity.StoreListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Global search: the server's search types, a keyword opening the matching stores, the history. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    private StubServer server;
    /**
     * The signed-in user's id, which names the history key.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        uid = TestEnv.signIn();
        // Removes this user's saved history so any "2003" found later comes from this test.
        SharedPreferencesHelper.getInstance().remove("user", "key_user_history_" + uid);
    }

    private GlobalSearchActivity openSearch() throws Exception {
        // A bare activity serves only as the context the router opens from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/search").open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), intent.getComponent().getClassName());
        GlobalSearchActivity a = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();
        // Waiting for all three types ensures the server's reply is in before anything is typed or
        // clicked.
        TestEnv.until(() -> StoreListTest.texts(a.findViewById(R.id.searchTagLayout)).containsAll(Arrays.asList("门店", "拜访", "设备")));
        return a;
    }

    @Test
    public void aKeywordOpensTheMatchingStoresAndIsKept() throws Exception {
        GlobalSearchActivity a = openSearch();
        EditText input = a.findViewById(R.id.etSearch);
        assertEquals("请输入门店名称或门店ID", input.getHint().toString()); // the first type is chosen
        input.setText("2003"); // a store of the user's area (华东大区)
        // Acts as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), intent.getComponent().getClassName());
        StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        // The list loads asynchronously; its count text shows the reply arrived.
        TestEnv.until(() -> StoreListTest.text(list, R.id.tv_store_count).equals("共1家门店"));
        assertEquals(Arrays.asList("浦东店"), StoreListTest.names(list));
        // The keyword goes into the list request body's filters.keyword unchanged.
        assertEquals("2003", server.lastCall("bapi/jd_hero/stores/v3/list/list").body.getJSONObject("filters").getString("keyword"));

        // the keyword is kept in the history, also when the screen opens again
        assertTrue(StoreListTest.texts(a.findViewById(R.id.historyTagLayout)).contains("2003"));
        // A new search screen reads the history again from storage, so finding the keyword there
        // proves it was saved rather than only shown.
        GlobalSearchActivity again = openSearch();
        assertTrue(StoreListTest.texts(again.findViewById(R.id.historyTagLayout)).contains("2003"));
    }

    @Test
    public void anotherTypeOpensItsPageWithTheKeyword() throws Exception {
        GlobalSearchActivity a = openSearch();
        // Choosing the device type changes the hint and the page a search opens.
        StoreListTest.click(a.findViewById(R.id.searchTagLayout), "设备");
        EditText input = a.findViewById(R.id.etSearch);
        assertEquals("请输入设备SN", input.getHint().toString());
        input.setText("CB10080001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The device search opens a web page whose url extra is the base URL plus the h5 path with
        // type and keyword in the query.
        assertEquals(server.baseUrl() + "h5/device_search?type=device&appSearchKeyword=CB10080001", intent.getStringExtra("url"));
    }

    @Test
    public void aScannedDeviceCodeSearchesByItsSerialNumber() throws Exception {
        GlobalSearchActivity a = openSearch();
        StoreListTest.click(a.findViewById(R.id.searchTagLayout), "设备");
        View scan = a.findViewById(R.id.ivScan);
        assertEquals(View.VISIBLE, scan.getVisibility()); // the device type can be scanned
        scan.performClick();
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // the scanner returns the device's QR code: the server names its serial number, which is searched
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("code", "https://qr.renvodex.example/d/QR10080001"));
        // The field fills with the serial number the server returned for the scanned code, not
        // with the scanned text.
        TestEnv.until(() -> "CB10080001".equals(((EditText) a.findViewById(R.id.etSearch)).getText().toString()));
        // The scanned text is passed unchanged as device_url.
        assertEquals("https://qr.renvodex.example/d/QR10080001", server.lastCall("Device/Device/GetDeviceInfo").param("device_url"));
        // Once filled, the serial number is searched exactly like a typed one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "h5/device_search?type=device&appSearchKeyword=CB10080001", intent.getStringExtra("url"));
    }
}
