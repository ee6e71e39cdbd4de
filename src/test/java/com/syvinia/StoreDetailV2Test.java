/*
 * Opens the version-two store details screen by route and checks its header, navigation buttons,
 * merchant handling and three pager tabs: data, devices and contracts. openStore waits for the
 * title text and the navigation adapter, so header fields can be read at once. tab() selects a
 * pager page and returns the view of the fragment at the same index. sumIncome recomputes the
 * expected income from the stub server's store_days rows, so the data checks follow the seeded
 * data. Started screens come off the application shadow as a queue, so tests drain it with
 * nextStarted before any click whose start they check.
 */
package com.syvinia;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.entity.StringEvent;
import com.garrarix.baselib.tools.JMToast;
import com.renvodex.R;
import com.syvinia.avtivity.StoreDetailV2Activity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.StoreDetailV1Test.find;
import static com.syvinia.StoreDetailV1Test.open;
import static com.syvinia.StoreDetailV1Test.row;
import static com.syvinia.StoreDetailV1Test.table;
import static com.syvinia.StoreDetailV1Test.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store details v2 (renvodex://page/store_detail_v2) and its Data, Device and Contract tabs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class StoreDetailV2Test {

    /**
     * Path of the data tab's statistics request. The tests check its time_sign and date
     * parameters.
     */
    private static final String STAT = "bapi/jd_hero/stores/v3/detail/statistics_data";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    private StoreDetailV2Activity openStore(String id) throws Exception {
        StoreDetailV2Activity a = open("renvodex://page/store_detail_v2?store_id=" + id, StoreDetailV2Activity.class);
        // Both conditions must hold, because the detail reply fills the title and the navigation
        // list separately.
        TestEnv.until(() -> ((TextView) a.findViewById(R.id.tvTitle)).getText().length() > 0
                && ((RecyclerView) a.findViewById(R.id.rvNavigation)).getAdapter() != null);
        return a;
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null when none is left.
        // The other-team test relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void baseDataTagsCopyNavigationMerchantAndCall() throws Exception {
        StoreDetailV2Activity a = openStore("2001");
        // The expected title includes a trailing space and is compared exactly.
        assertEquals("徐汇店 ", text(a, R.id.tvTitle));
        assertEquals("门店UUID：2001", text(a, R.id.tvStoreUUID));
        assertEquals("09:00-22:00", text(a, R.id.tvBusinessTime));
        assertEquals("王店长 13800002001", text(a, R.id.tvContact));
        assertEquals("分类：餐饮-咖啡", text(a, R.id.tvStoreType));
        assertEquals("认领：张伟  |  运维：张伟  |  合同签约：张伟", text(a, R.id.tvSignerAndOperation));
        assertEquals("合同将于2026-02-28到期后自动续约", text(a, R.id.tvRenewalTip));
        // the store's tags as badges, loaded from the server
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvStoreTags)).getAdapter().getItemCount());
        TestEnv.until(() -> server.lastCall("files/store_tag_24小时营业.png") != null && server.lastCall("files/store_tag_连锁.png") != null);
        // copy the name (the icon after it) and the id
        TextView title = a.findViewById(R.id.tvTitle);
        // The title's first ClickableSpan copies the name. The clipboard then holds the name
        // without the trailing space.
        ClickableSpan[] copy = ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class);
        copy[0].onClick(title);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("徐汇店", clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.ivCopyUUID).performClick();
        assertEquals("2001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // navigation: the map choice titled with the store
        a.findViewById(R.id.tvNavigationToMap).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("徐汇店"));
        ShadowDialog.getLatestDialog().dismiss();
        // the merchant is bound: its page opens
        a.findViewById(R.id.tvMerchant).performClick();
        // The merchant page is passed as an extra. extras() decodes it so its query reads as plain
        // text.
        assertTrue(extras(nextStarted()).contains("h5/merchant/detail?store_id=2001"));
        // call: the dialer with the number, and the call logged on the server
        a.findViewById(R.id.tvContact).performClick();
        TestEnv.until(() -> server.lastCall("bapi/jd_hero/user_call_log/add") != null);
        StubServer.Call log = server.lastCall("bapi/jd_hero/user_call_log/add");
        // The call log request wraps its fields in a requestParams object, holding the store as
        // call_obj_id and the dialled mobile.
        JSONObject p = log.body.getJSONObject("requestParams");
        assertEquals("2001", p.getString("call_obj_id"));
        assertEquals("13800002001", p.getString("mobile"));
    }

    @Test
    public void anUnboundMerchantOffersBindingOrACallAndAnotherTeamsMerchantIsNotShown() throws Exception {
        StoreDetailV2Activity a = openStore("2003");
        assertEquals("星河酒店", text(a, R.id.tvMerchant));
        // For a merchant with no binding, the tap opens a popup that offers binding and the
        // store's phone number.
        a.findViewById(R.id.tvMerchant).performClick();
        View pop = com.syvinia.VisitListTest.popup();
        assertTrue(texts(pop), texts(pop).contains("关联已有商户"));
        com.syvinia.VisitListTest.clickText(pop, "关联已有商户");
        assertTrue(extras(nextStarted()).contains("h5/merchant/bind?store_id=2003"));
        a.findViewById(R.id.tvMerchant).performClick();
        com.syvinia.VisitListTest.clickText(com.syvinia.VisitListTest.popup(), "13800002003");
        Intent dial = nextStarted();
        // The number opens the dialer with ACTION_DIAL and a tel: URI; it does not start a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800002003", dial.getData().toString());

        StoreDetailV2Activity other = openStore("2007");
        other.findViewById(R.id.tvMerchant).performClick();
        // The main looper is idled so a posted toast is shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("无查看权限", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the other team's merchant tap starts nothing. The router's own start
        // was already taken by open().
        assertEquals(null, nextStarted());
    }

    /** The started screen's extras as "key=value" text, URL-decoded. */
    private static String extras(Intent i) {
        StringBuilder out = new StringBuilder();
        // Every extra is written as key=value; then Uri.decode turns encoded URLs, such as a url
        // extra, into plain text for substring checks. A null intent throws here.
        if (i.getExtras() != null) for (String k : i.getExtras().keySet()) out.append(k).append('=').append(i.getExtras().get(k)).append(';');
        return Uri.decode(out.toString());
    }

    @Test
    public void navButtonsToastJumpAndActionSheetInServerOrder() throws Exception {
        StoreDetailV2Activity a = openStore("2001");
        RecyclerView nav = a.findViewById(R.id.rvNavigation);
        String shown = texts(nav);
        // display_index 6..1 from buttons1 and buttons2, highest first
        assertTrue(shown, shown.startsWith("营业执照|新建拜访|调价|门店注销|赔|更多操作|释放门店"));
        row(find(nav, "调价")).performClick();
        // Unlike version one, the refusal comes as a toast here rather than a dialog.
        assertEquals("徐汇店本月已调价，下月1日后可再次申请", ShadowToast.getTextOfLatestToast());
        // Discards anything the 调价 tap may have started, so the next read belongs to 新建拜访.
        nextStarted();
        row(find(nav, "新建拜访")).performClick();
        Intent visit = nextStarted();
        assertEquals("com.syvinia.avtivity.VisitListActivity", visit.getComponent().getClassName());
        row(find(nav, "更多操作")).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 更多操作 opens a dialog sheet whose 拜访记录 entry starts a screen carrying the store id.
        find(sheet, "拜访记录").performClick();
        assertTrue(extras(nextStarted()).contains("store_id=2001"));
        row(find(nav, "营业执照")).performClick();
        // 营业执照 first asks store_extra_check and starts its screen only after the reply. The start
        // is polled with peek, which leaves it queued for nextStarted below.
        TestEnv.until(() -> server.lastCall("bapi/jd_hero/stores/v3/detail/store_extra_check") != null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(extras(nextStarted()).contains("license"));
    }

    @Test
    public void openingHoursEditedOnItsPageShowHere() throws Exception {
        StoreDetailV2Activity a = openStore("2005");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvChangeBusinessTime).getVisibility());
        a.findViewById(R.id.tvChangeBusinessTime).performClick();
        // The hours page is opened with extras naming opening_hours.
        assertTrue(extras(nextStarted()).contains("opening_hours"));
        // the hours page, once saved, announces the new hours (event 1003): they show here
        EventBus.getDefault().post(new StringEvent(1003, "08:00-23:00"));
        // Polled because the event is handled after the post returns.
        TestEnv.until(() -> "08:00-23:00".equals(text(a, R.id.tvBusinessTime)));
    }

    private static View tab(StoreDetailV2Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.vpStoreData);
        // Selecting the page first makes the pager create it. The fragment is then taken by index
        // from the support fragment manager, which relies on the pager's fragments being listed in
        // page order. The returned view can be null until that page exists, which is why callers
        // poll.
        pager.setCurrentItem(index);
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    @Test
    public void dataTabShowsTheRangeAndSwitchesTimeTabs() throws Exception {
        StoreDetailV2Activity a = openStore("2001");
        // Waits for a statistics request and for a non-empty income, the sign that the first reply
        // has been bound.
        TestEnv.until(() -> server.callsTo(STAT) > 0 && ((TextView) tab(a, 0).findViewById(R.id.tvIncomeNum)).getText().length() > 0);
        View data = tab(a, 0);
        assertEquals("today", server.lastCall(STAT).param("time_sign"));
        // store 2001 today: 40 borrowed, 40 returned, 100.00 income (store_days row days_ago 0)
        assertEquals("100.00", ((TextView) data.findViewById(R.id.tvIncomeNum)).getText().toString());
        assertEquals("40", ((TextView) data.findViewById(R.id.tvOrderStatNum)).getText().toString());
        row7(data).performClick();
        // The income is also polled until it differs from today's 100.00, because the old figure
        // stays until the 7-day reply is bound.
        TestEnv.until(() -> "day_7".equals(server.lastCall(STAT).param("time_sign"))
                && !"100.00".equals(((TextView) data.findViewById(R.id.tvIncomeNum)).getText().toString()));
        String income7 = ((TextView) data.findViewById(R.id.tvIncomeNum)).getText().toString();
        // sumIncome("2001", 6) adds the rows with days_ago 6 down to 0: seven days including
        // today.
        assertEquals(sumIncome("2001", 6), income7);
    }

    @Test
    public void dataTabsCustomRangeIsPickedOnTheCalendarAndAskedFor() throws Exception {
        StoreDetailV2Activity a = openStore("2001");
        TestEnv.until(() -> server.callsTo(STAT) > 0 && ((TextView) tab(a, 0).findViewById(R.id.tvIncomeNum)).getText().length() > 0);
        View data = tab(a, 0);
        timeTab(data.findViewById(R.id.indicatorRevenueAndOrder), "自定义").performClick();
        View pop = com.syvinia.VisitListTest.popup();
        // the day before yesterday to yesterday
        java.time.LocalDate today = java.time.LocalDate.now();
        // The earlier day is tapped first, then the later one; tv_sure confirms the range.
        day(pop, today.minusDays(2)).performClick();
        day(pop, today.minusDays(1)).performClick();
        pop.findViewById(R.id.tv_sure).performClick();
        TestEnv.until(() -> "diy_term".equals(server.lastCall(STAT).param("time_sign"))
                && sumIncome("2001", 2, 1).equals(((TextView) data.findViewById(R.id.tvIncomeNum)).getText().toString()));
        StubServer.Call asked = server.lastCall(STAT);
        assertEquals(today.minusDays(2).toString(), asked.param("start_date"));
        assertEquals(today.minusDays(1).toString(), asked.param("end_date"));
    }

    /** The calendar's cell of a day, bound as the list would show it. */
    private static View day(View pop, java.time.LocalDate date) {
        android.view.ViewGroup calendar = pop.findViewById(R.id.mnCalendarVertical);
        // Child 1 of the calendar is its day list.
        RecyclerView days = (RecyclerView) calendar.getChildAt(1);
        // The header text this month should show, with the month padded to two digits.
        String month = String.format("%d年%02d月", date.getYear(), date.getMonthValue());
        boolean inMonth = false;
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            // Creates and binds a holder for each adapter position off-screen, so cells outside
            // the visible area are found too. The returned itemView is not attached to the list.
            RecyclerView.ViewHolder h = days.getAdapter().createViewHolder(days, days.getAdapter().getItemViewType(i));
            days.getAdapter().bindViewHolder(h, i);
            String text = ((TextView) h.itemView).getText().toString();
            // Type 0 items are month headers, and each one resets inMonth. A day cell matches only
            // after the header of the target month, so the same day number in another month is
            // skipped. AssertionError is thrown when no cell matches.
            if (days.getAdapter().getItemViewType(i) == 0) inMonth = month.equals(text);
            else if (inMonth && String.valueOf(date.getDayOfMonth()).equals(text)) return h.itemView;
        }
        throw new AssertionError("no day " + date);
    }

    /** The time tab titled text (the tabs draw their titles themselves). */
    private static View row7(View data) {
        // Searches the revenue-and-order indicator for the 近7天 title.
        return timeTab(data.findViewById(R.id.indicatorRevenueAndOrder), "近7天");
    }

    private static View timeTab(View v, String text) {
        // Like find, but it matches only ClipPagerTitleView by equals on its own getText. The
        // lookup returns null when no tab has the title, and clicking that null throws.
        if (v instanceof ClipPagerTitleView && text.equals(((ClipPagerTitleView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = timeTab(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private String sumIncome(String store, int oldest) throws Exception {
        return sumIncome(store, oldest, 0);
    }

    private String sumIncome(String store, int oldest, int newest) throws Exception {
        double sum = 0;
        for (Object o : table(server, "store_days")) {
            JSONObject d = (JSONObject) o;
            int ago = d.getIntValue("days_ago");
            // Both bounds are inclusive and days_ago counts back from today. For example, oldest 2
            // and newest 1 add exactly two rows of the store.
            if (store.equals(d.getString("store_id")) && ago <= oldest && ago >= newest) sum += d.getDoubleValue("income");
        }
        // Formatted with two decimals so it compares with the shown income text.
        return String.format("%.2f", sum);
    }

    @Test
    public void dataTabOfAnotherTeamsStoreSaysNoRight() throws Exception {
        StoreDetailV2Activity a = openStore("2007");
        // The test has no assertion of its own. It passes once, after a statistics request, the
        // device and contract tabs (1 and 2) both say 暂无权限.
        TestEnv.until(() -> server.callsTo(STAT) > 0 && texts(tab(a, 1)).contains("暂无权限") && texts(tab(a, 2)).contains("暂无权限"));
    }

    @Test
    public void deviceTabPagesRacksAndCopiesTheSerial() throws Exception {
        StoreDetailV2Activity a = openStore("2001");
        // The first page shows racks up to RK20240005 and a link for the 2 racks left; RK20240006
        // is not shown yet.
        TestEnv.until(() -> texts(tab(a, 1)).contains("查看其余2台机架"));
        View devices = tab(a, 1);
        assertTrue(texts(devices).contains("CB10080001"));
        assertTrue(texts(row(find(devices, "CB10080001"))).contains("位置：收银台旁"));
        assertTrue(texts(devices).contains("RK20240005"));
        assertTrue(!texts(devices).contains("RK20240006"));
        // Only calls made after this point are searched below.
        int from = server.calls().size();
        find(devices, "查看其余2台机架").performClick();
        TestEnv.until(() -> texts(tab(a, 1)).contains("RK20240007"));
        // the tap asked for page 2 (a late page-1 load of an earlier test may come after it on the shared server)
        assertTrue(server.calls().subList(from, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("Device/Store/GetStoreFrameV2") && c.body.getIntValue("page") == 2));
        // After the last page, the more link is hidden.
        assertEquals(View.GONE, devices.findViewById(R.id.tvMoreRack).getVisibility());
        View rack = row(find(devices, "RK20240007"));
        // Each rack row's copy icon puts that rack's serial on the clipboard.
        rack.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RK20240007", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void contractTabListsTheStoresContractsAndOpensOneAsAFile() throws Exception {
        StoreDetailV2Activity a = openStore("2001");
        TestEnv.until(() -> texts(tab(a, 2)).contains("普通分成"));
        View contracts = tab(a, 2);
        String shown = texts(contracts);
        assertTrue(shown, shown.contains("生效中"));
        assertTrue(shown, shown.contains("2023-03-01 至 2026-02-28"));
        assertTrue(shown, shown.contains("签约人：张伟"));
        // Discards earlier starts, so the next read is the contract preview.
        nextStarted();
        row(find(contracts, "普通分成")).performClick();
        Intent preview = nextStarted();
        assertEquals("com.renvodex.PreviewFileActivity", preview.getComponent().getClassName());
        // The files extra is checked with endsWith, since the contract's file path follows the
        // server's address.
        assertTrue(preview.getExtras().getString("files").endsWith("files/contract_C5001.pdf"));
    }
}
