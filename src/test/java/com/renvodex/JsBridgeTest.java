/*
 * Covers the JS bridge actions of WebViewActivity pages served by the StubServer. Each test opens
 * a page and follows one of its links, as the page's script would. It checks the screen or popup
 * the bridge opened, then plays that screen's result as a local broadcast and reads the
 * javascript: callback the page received through lastScript. answer() parses the callback's
 * argument, and send() delivers a result and idles the main looper so the receiver has run before
 * any check. After each test the server's store_cancellations table is emptied, so a submitted
 * request does not carry over into other tests.
 */
package com.renvodex;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvodex.locationselect.LocationSelectActivity;
import com.renvodex.view.PopupListWindow;
import com.syvinia.avtivity.VisitListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WebViewTest.follow;
import static com.renvodex.WebViewTest.html;
import static com.renvodex.WebViewTest.lastScript;
import static com.renvodex.WebViewTest.link;
import static com.renvodex.WebViewTest.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge actions of the app's web pages: each starts its screen from the page's call, and the screen's result
 * (its broadcast, sent here as the screen sends it) goes back to the callback the page named.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @After
    public void dropCancelRequests() throws Exception {
        // StubServer's table accessor is private, so it is reached by reflection; clearing the
        // array it returns drops the saved cancel requests.
        Method table = StubServer.class.getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        ((JSONArray) table.invoke(server, "store_cancellations")).clear();
    }

    /** The data the page's callback got in the last script: callback({code, data}). */
    private static JSONObject answer(WebViewActivity page, String callback) {
        String script = lastScript(page);
        // Fails, showing the script as the message, when the last script is not a call of the
        // expected callback.
        assertTrue(script, script.startsWith("javascript:" + callback + "("));
        // Strips the prefix and the final closing parenthesis, leaving the JSON argument;
        // javascript:onChecked({"code":0}) yields {"code":0}.
        return JSON.parseObject(script.substring(("javascript:" + callback + "(").length(), script.length() - 1));
    }

    private static void send(Intent result) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(result);
        // Receivers run on the main looper; idling it makes sure the bridge has produced its
        // callback script before answer() reads it.
        ShadowLooper.idleMainLooper();
    }

    /** The page's call opens the screen: the started intent. */
    private static Intent call(WebViewActivity page, String html, String id, Class<?> screen) {
        // The link for the given id is followed as the page would follow it, and the next started
        // intent must target the expected screen.
        assertTrue(follow(page, link(html, id)));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void optionButtonsShowInTheTitleBarAndTheTappedOneGoesToThePage() throws Exception {
        WebViewActivity page = openPage("options.html?store_id=2001");
        String html = html(page);
        // Both links are followed before the title-bar icon is checked.
        follow(page, link(html, "option_button"));
        follow(page, link(html, "option_button_item_click"));
        View more = page.findViewById(R.id.right_icon_iv);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        RecyclerView list = PopupListWindow.INSTANCE.getWindow().getContentView().findViewById(R.id.rvList);
        // The popup's RecyclerView has no rows until it is measured and laid out; 400 by 800
        // leaves room for every row, so getChildCount counts all items.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // the cooperating store's buttons: 新建拜访, 换码
        assertEquals(2, list.getChildCount());
        assertEquals("新建拜访", ((TextView) list.getChildAt(0).findViewById(R.id.tvLabel)).getText().toString());
        PopupWindow window = PopupListWindow.INSTANCE.getWindow();
        // The window is kept before the click, since the click is expected to dismiss it.
        list.getChildAt(0).performClick();

        JSONObject tapped = answer(page, "onOptionClick").getJSONObject("data");
        assertEquals("visit", tapped.getString("key"));
        assertTrue(!window.isShowing());
        // the page's handler goes to the button's url
        follow(page, tapped.getString("url"));
        Intent visit = shadowOf(page).getNextStartedActivity();
        assertEquals(VisitListActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("2001", visit.getStringExtra("store_id"));
    }

    @Test
    public void cancelCooperationShowsTheFormAndTheSubmittedRequestAnswersThePage() throws Exception {
        WebViewActivity page = openPage("cancel.html?store_id=2005");
        follow(page, link(html(page), "cancel_cooperation"));
        // The form appears only after the cancel-reason request answers, so the test polls until
        // the latest popup contains the expected reason.
        TestEnv.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("竞对替换"));
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2005", server.lastCall("bapi/jd_hero/store_cancel/detail_cases").param("store_id"));

        RecyclerView causes = form.findViewById(R.id.rv_reason_cancellation_cooperation);
        causes.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Laid out so the reason rows exist as children; child 1 is the reason the wait above
        // looked for.
        causes.layout(0, 0, 800, 800);
        causes.getChildAt(1).performClick(); // 竞对替换
        ((EditText) form.findViewById(R.id.tv_store_please_fill_remarks)).setText("对面新开了竞品");
        form.findViewById(R.id.tv_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Submitting first asks for confirmation in a dialog; its right button sends the request.
        confirm.findViewById(com.garrarix.baselib.R.id.right_btn).performClick();

        TestEnv.until(() -> lastScript(page).startsWith("javascript:onCancelled("));
        assertEquals(0, answer(page, "onCancelled").getIntValue("code"));
        // The request body nests the form under requestParams, and the chosen reason goes as its
        // code, not its label.
        JSONObject sent = server.lastCall("bapi/jd_hero/store_cancel/stores").body.getJSONObject("requestParams");
        assertEquals("2005", sent.getString("store_id"));
        assertEquals("rival_replaced", sent.getString("cause"));
        assertEquals("对面新开了竞品", sent.getString("comments"));
    }

    @Test
    public void chooseLocationOpensThePickerAtTheStoreAndReturnsThePickedPlace() throws Exception {
        WebViewActivity page = openPage("location.html?store_id=2003");
        Intent picker = call(page, html(page), "choose_location", LocationSelectActivity.class);
        // The picker opens at the store's latitude, taken from the store named in the page's
        // query.
        assertEquals("31.2304", picker.getStringExtra("latitude"));
        assertEquals("create_visit_store", JSON.parseObject(picker.getStringExtra("query")).getString("from"));

        // The broadcast action matches the bridge action, and item_json is handed back to the page
        // as data.
        send(new Intent("choose_location").putExtra("code", 0)
                .putExtra("item_json", "{\"name\":\"浦东店\",\"store_id\":\"2003\"}"));
        JSONObject answer = answer(page, "onLocationChosen");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("浦东店", answer.getJSONObject("data").getString("name"));
    }

    @Test
    public void checkMapLocationChecksAtTheStoreAndReturnsMyPosition() throws Exception {
        WebViewActivity page = openPage("check.html?store_id=2002");
        Intent check = call(page, html(page), "check_map_location", TransferLocationActivity.class);
        assertEquals("2002", check.getStringExtra("store_id"));
        assertEquals("南京西路88号", check.getStringExtra("address"));

        send(new Intent("check_map_location").putExtra("code", 0)
                .putExtra("check_map_location_json", "{\"userLat\":\"31.2297\",\"userLng\":\"121.4488\",\"address\":\"南京西路90号\"}"));
        JSONObject answer = answer(page, "onChecked");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("31.2297", answer.getJSONObject("data").getString("userLat"));
        // the screen answers once: a later check of another page does not reach this one
        send(new Intent("check_map_location").putExtra("code", -1));
        assertEquals(0, answer(page, "onChecked").getIntValue("code"));
    }

    @Test
    public void scanOpensTheScannerAndReturnsTheCode() throws Exception {
        WebViewActivity page = openPage("scan.html");
        Intent scanner = call(page, html(page), "scan", ScanCodeActivity.class);
        assertEquals("设备入库", scanner.getStringExtra("page_title"));
        // limit_num 1: the scanner returns one code.
        assertEquals(1, scanner.getIntExtra("limit_num", 0));

        send(new Intent("scan_result").putExtra("code", 0).putExtra("from", "scan").putExtra("type", "qrcode")
                .putExtra("result", "https://qr.renvodex.example/d/QR10080001"));
        JSONObject answer = answer(page, "onScanned");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("https://qr.renvodex.example/d/QR10080001", answer.getJSONObject("data").getString("result"));
        assertEquals("qrcode", answer.getJSONObject("data").getString("type"));
    }

    @Test
    public void chooseMentionOpensThePeoplePickerWithTheColleaguesAndReturnsTheChosen() throws Exception {
        WebViewActivity page = openPage("mention.html");
        Intent picker = call(page, html(page), "choose_mention", ChoosePersonActivity.class);
        assertEquals("李娜", JSON.parseArray(picker.getStringExtra("default")).getJSONObject(0).getString("name"));

        send(new Intent("choose_mention").putExtra("code", 0)
                .putExtra("person_json", "{\"choose_arr\":[{\"uuid\":\"1002\",\"name\":\"李娜\"},{\"uuid\":\"1004\",\"name\":\"张丽\"}]}"));
        JSONArray chosen = answer(page, "onMention").getJSONObject("data").getJSONArray("choose_arr");
        // The chosen people come back in the order they were sent.
        assertEquals(Arrays.asList("1002", "1004"), Arrays.asList(chosen.getJSONObject(0).getString("uuid"), chosen.getJSONObject(1).getString("uuid")));
    }

    /**
     * Recursive: a TextView gives its text, a ViewGroup joins its children's texts with a | after
     * each, and any other view gives an empty string; used to search popup content by text.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i))).append('|');
        }
        return sb.toString();
    }
}
