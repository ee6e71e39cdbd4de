/*
 * Opens the version-one store details screen through its router URL. It checks what the screen
 * draws from the stub server: store info, revenue, devices, visit records, bottom buttons, the
 * collect toggle and the more menu. The static helpers open, texts, row, find and table are reused
 * by StoreDetailV2Test. Most checks flatten a view tree into one "|"-joined string and test
 * substrings, and they poll with TestEnv.until because each section loads from its own request. An
 * @After step clears every store's marked_by list so the collect test leaves no mark behind for
 * later tests.
 */
package com.syvinia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.router.JMRouter;
import com.renvodex.R;
import com.syvinia.avtivity.StoreDetailsActivity;
import com.syvinia.view.storedetails.StoreRevenuDataMultipleLayout;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store details v1 (renvodex://page/store_detail) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class StoreDetailV1Test {

    /**
     * Path of the visit-record page request. Its call count is taken before and after opening a
     * screen to see how many pages the list asked for.
     */
    private static final String RECORD = "bapi/jd_hero/visit_v2/store/record";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @After
    public void unmark() throws Exception {
        // Runs after every test, failed ones included, and empties marked_by on each row of the
        // stub's stores table. This way a store marked by the collect test does not show as
        // collected elsewhere.
        for (Object o : table(server, "stores")) ((JSONObject) o).getJSONArray("marked_by").clear();
    }

    static JSONArray table(StubServer server, String name) throws Exception {
        // table is private on StubServer, so it is reached by reflection with setAccessible. A
        // renamed method throws NoSuchMethodException, and a return value that is not a JSONArray
        // fails the cast.
        Method table = StubServer.class.getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (JSONArray) table.invoke(server, name);
    }

    /** Opens a route from a plain activity as the app's menus do, and starts the screen it names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String url, Class<T> screen) {
        // A bare Activity hosts the route, as a menu would. JMRouter starts the target from it,
        // and the application shadow's next started intent is exactly what the router produced.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create(url).open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when the router started another screen. When it started none, the null intent
        // throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the router's own intent so its extras, such as store_id, reach
        // it. setup().visible() runs create through resume and attaches the window, so views can
        // be measured and located.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The texts the view shows, top to bottom, joined by "|". */
    static String texts(View root) {
        return String.join("|", TestEnv.texts(root));
    }

    @Test
    public void detailsShowTheStoreItsDataDevicesVisitsAndButtons() throws Exception {
        StoreDetailsActivity a = open("renvodex://page/store_detail?store_id=2001", StoreDetailsActivity.class);
        View root = a.getWindow().getDecorView();
        // Four texts from different sections are awaited together, because the name, the device
        // serial, the visit record and the bottom buttons each come from their own request.
        TestEnv.until(() -> texts(root).contains("徐汇店") && texts(root).contains("CB10080002")
                && texts(root).contains("店员反馈充电宝归还慢") && texts(root).contains("新建拜访"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("上海徐汇区虹桥路1号"));
        assertTrue(shown, shown.contains("2元/30分钟，20元/日封顶"));   // price rule
        assertTrue(shown, shown.contains("分成比例20%"));                // business
        // The change is today against yesterday: (100.00 − 117.50) / 117.50 = −0.1489, shown
        // rounded as -14.9%.
        assertTrue(shown, shown.contains("今日营收|100.00|昨日：117.50|-14.9%"));   // statistics: today against yesterday
        assertTrue(shown, shown.contains("在线设备|3|总量：3"));
        assertTrue(shown, shown.contains("普通分成 30%"));                // member cooperation (contract C5001)
        // a member-cooperation cell tells its contract's state and term
        row(find(root, "普通分成 30%")).performClick();
        TestEnv.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("生效中：2023-03-01 至 2026-02-28"));
        // The dialog is dismissed so later getLatestDialog lookups cannot return it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        assertTrue(shown, shown.contains("联系门店"));                    // bottom buttons
        // a device of 设备管理 shows its picture and opens its page
        TestEnv.until(() -> ((android.widget.ImageView) row(find(root, "CB10080002")).findViewById(R.id.ivImg)).getDrawable() != null);
        // The queue of started activities is cleared so the read below returns the device page and
        // not an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(find(root, "CB10080002")).performClick();
        // The device page opens as a web URL built from the server's baseUrl and the device
        // serial.
        assertEquals(server.baseUrl() + "h5/device/detail?sn=CB10080002",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        assertEquals("2001", server.lastCall("bapi/jd_hero/stores/detail/store_order_v2").param("store_id"));
    }

    @Test
    public void theTrendChartsTheLastSevenDaysWithItsChipChosen() throws Exception {
        StoreDetailsActivity a = open("renvodex://page/store_detail?store_id=2002", StoreDetailsActivity.class);
        StoreRevenuDataMultipleLayout revenue = a.getStoreRevenuDataLayout().getStoreRevenuDataMultipleLayout();
        TestEnv.until(() -> revenue.getParent() != null && find(revenue, "近7天") != null
                && ((LineChart) revenue.findViewById(R.id.lc_chart)).getData() != null);
        // The trend's default chip asks the store order request with time_sign day_7.
        assertEquals("day_7", server.lastCall("bapi/jd_hero/stores/detail/store_order_v2").param("time_sign"));
        int chosen = a.getResources().getColor(R.color.color_15C782);
        // The chosen chip is told apart only by its text colour: 近7天 has color_15C782, and 今日 has
        // some other colour.
        assertEquals(chosen, ((TextView) find(revenue, "近7天")).getCurrentTextColor());
        assertTrue(chosen != ((TextView) find(revenue, "今日")).getCurrentTextColor());
    }

    @Test
    public void bottomButtonsTellJumpAndCall() throws Exception {
        StoreDetailsActivity a = open("renvodex://page/store_detail?store_id=2001", StoreDetailsActivity.class);
        View bar = a.findViewById(R.id.rv_bottom_button);
        TestEnv.until(() -> texts(bar).contains("调价"));
        // The bar lists its four buttons in this order.
        assertEquals("新建拜访|联系门店|调价|换码", texts(bar));
        row(find(bar, "调价")).performClick();
        // When this month's price change is already used, 调价 shows the refusal in a dialog.
        TestEnv.until(() -> texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("徐汇店本月已调价，下月1日后可再次申请"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Cleared so the next started intent comes from 新建拜访.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(find(bar, "新建拜访")).performClick();
        Intent visit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.syvinia.avtivity.VisitListActivity", visit.getComponent().getClassName());
        // the store's phone in a sheet, dialled when tapped
        row(find(bar, "联系门店")).performClick();
        // 联系门店 offers the store's number in a popup, and tapping it starts an intent whose data is
        // the tel: URI of that number.
        VisitListTest.clickText(VisitListTest.popup(), "13800002001");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13800002001", dial.getData().toString());
    }

    @Test
    public void collectingMarksTheStoreForTheUserAndTappingAgainUnmarksIt() throws Exception {
        StoreDetailsActivity a = open("renvodex://page/store_detail?store_id=2002", StoreDetailsActivity.class);
        TestEnv.until(() -> server.callsTo("bapi/jd_hero/stores/detail/info") > 0);
        // The test waits for the info request, then lets pending work settle, so the icon shows
        // its starting state before the MarkStore calls are counted.
        TestEnv.settle();
        // A baseline rather than zero, because calls from earlier tests may already be counted on
        // the server.
        int marks = server.callsTo("Device/Store/MarkStore");
        a.findViewById(R.id.iv_store_collect).performClick();
        // Exactly one MarkStore call follows the tap, with collect=true for store 2002.
        TestEnv.until(() -> server.callsTo("Device/Store/MarkStore") == marks + 1);
        assertEquals("2002", server.lastCall("Device/Store/MarkStore").param("store_id"));
        assertEquals("true", server.lastCall("Device/Store/MarkStore").param("collect"));
        // the details read again show it marked
        StoreDetailsActivity again = open("renvodex://page/store_detail?store_id=2002", StoreDetailsActivity.class);
        // A second screen opened on the same store reads the details again, and its icon shows the
        // collected drawable.
        TestEnv.until(() -> collectIcon(again) == R.drawable.iv_store_collect);
        again.findViewById(R.id.iv_store_collect).performClick();
        TestEnv.until(() -> server.callsTo("Device/Store/MarkStore") == marks + 2);
        assertEquals("false", server.lastCall("Device/Store/MarkStore").param("collect"));
        // Checked without polling, right after the unmark call was counted.
        assertTrue(collectIcon(again) != R.drawable.iv_store_collect);
    }

    /** The drawable resource the collect icon shows. */
    private static int collectIcon(StoreDetailsActivity a) {
        // The shadow's getCreatedFromResId gives the resource the drawable was loaded from, so it
        // can be compared with R.drawable ids.
        return shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_store_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void visitRecordsAskForNoPageAfterTheLast() throws Exception {
        int before = server.callsTo(RECORD);
        StoreDetailsActivity a = open("renvodex://page/store_detail?store_id=2001", StoreDetailsActivity.class);
        View root = a.getWindow().getDecorView();
        TestEnv.until(() -> texts(root).contains("店员反馈充电宝归还慢") && texts(root).contains("张伟"));
        // the two records fill the list without scrolling: the list asks for more once, and page 1 was the last
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one record request since the baseline means no second page was asked for.
        assertEquals(1, server.callsTo(RECORD) - before);
        // The request carries its paging in a page object of the JSON body, and current=1 marks
        // the first page.
        JSONObject page = server.lastCall(RECORD).body.getJSONObject("page");
        assertEquals(1, page.getIntValue("current"));
    }

    @Test
    public void theMoreMenuOpensTheCancelCooperationForm() throws Exception {
        StoreDetailsActivity a = open("renvodex://page/store_detail?store_id=2001", StoreDetailsActivity.class);
        TestEnv.until(() -> server.callsTo("bapi/jd_hero/stores/detail/info") > 0);
        a.findViewById(R.id.icon_store_three_clock).performClick();
        // The more menu is created lazily, so both its existence and its 取消合作 item are polled.
        TestEnv.until(() -> a.getPopMenu() != null && texts(a.getPopMenu().getPopMenuLayout()).contains("取消合作"));
        View menu = a.getPopMenu().getPopMenuLayout();
        assertTrue(texts(menu).contains("拜访列表"));
        View cancelRow = find(menu, "取消合作");
        row(cancelRow).performClick();
        // The cancel-cooperation form opens as a further popup from the menu layout and is filled
        // with reasons from the server, so the test waits for one of them.
        TestEnv.until(() -> a.getPopMenu().getPopMenuLayout().getCancelCooperationPop() != null
                && texts(a.getPopMenu().getPopMenuLayout().getCancelCooperationPop().getPopContentView()).contains("商户经营不善"));
        String form = texts(a.getPopMenu().getPopMenuLayout().getCancelCooperationPop().getPopContentView());
        assertTrue(form, form.contains("1200.00"));   // the loss this store's contract leaves
        assertTrue(form, form.contains("商户赔偿"));
    }

    /** The list row that holds v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Climbs parents until the parent is a RecyclerView. A view with no RecyclerView ancestor
        // makes the loop fail with an exception at the top of the hierarchy.
        return v;
    }

    /** The visible TextView showing exactly text. */
    static View find(View v, String text) {
        // Depth-first in child order; the first TextView whose text equals text exactly is
        // returned. contentEquals compares the characters whatever the CharSequence type, so
        // styled text matches too. Returns null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
