/*
 * Checks the KA data dashboard on a KA account's native home: the board list, its time tabs, the
 * help dialog, the warning row, and the business-line and district pickers. Each test launches the
 * home and waits until the day's figures are bound before tapping, since the board rows and the
 * question mark only answer then. The static helpers work on what is on screen. openPicker taps a
 * button until a dialog with the expected number of NumberPicker wheels shows, turn sets a wheel
 * and fires its listener, and confirm clicks 确定 in that dialog. dialog finds the help dialog
 * fragment by its tag anywhere in the fragment tree.
 */
package com.syvinia;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.achievement.AchievementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.texts;
import static com.syvinia.DataCardTest.clickIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The KA dashboard on the native work home of a KA user whose tab bar asks for it (feature_old). */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        // A KA account, whose tab bar asks for this dashboard.
        TestEnv.signIn("chen.jing@example.com", "Chenjing66");
    }

    @Test
    public void dayTabsTilesThePendingTileTheSecondPanelAndATileOpensItsUrl() throws Exception {
        SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        // the stores of the user's area (华东大区) this month: income 18,870; the pending device tile is filled by
        // dashboard/items (9 of 13 online)
        TestEnv.until(() -> home.findViewById(R.id.rv_data_content) != null
                && texts(home.findViewById(R.id.rv_data_content)).contains("18,870")
                && texts(home.findViewById(R.id.rv_data_content)).contains("9/13"));
        View board = home.findViewById(R.id.rv_data_content);
        // The pending tile's figures come from a separate items request whose types is
        // device_online.
        assertEquals("device_online", server.lastCall("bapi/jd_hero/data_center/v1/dashboard/items").param("types"));
        // the first group's second-level panel: income per city
        assertEquals("营业额·按城市", ((TextView) board.findViewById(R.id.tvTitle)).getText().toString());
        // a tap on another tile binds the row again: the pulled tile keeps its figures
        clickIn(board.findViewById(R.id.rvFirst), "门店数");
        // TestEnv.settle runs between the tap and the check, so the row has been bound again by
        // the time 9/13 is looked for.
        TestEnv.settle();
        assertTrue(texts(board).contains("9/13"));

        // 上月 switches the period; 18,600 is last month's income for the same stores.
        clickIn(home.findViewById(R.id.tl_data_center), "上月");
        TestEnv.until(() -> texts(board).contains("18,600"));

        // the store tile opens its panel, a panel tile its url
        clickIn(board.findViewById(R.id.rvFirst), "门店数");
        assertEquals("门店·按状态", ((TextView) board.findViewById(R.id.tvTitle)).getText().toString());
        clickIn(board.findViewById(R.id.rvFirst), "营业额");
        // With 营业额 selected again, a city tile in the second panel starts AchievementActivity.
        clickIn(board.findViewById(R.id.rvSecond), "上海");
        assertEquals(AchievementActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQuestionMarkOpensTheDaysHelpList() throws Exception {
        SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        // the question mark answers once the day data is bound
        TestEnv.until(() -> home.findViewById(R.id.rv_data_content) != null
                && texts(home.findViewById(R.id.rv_data_content)).contains("18,870"));
        home.findViewById(R.id.iv_data_question).performClick();
        TestEnv.until(() -> dialog(home) != null && dialog(home).getView() != null
                && texts(dialog(home).getView()).contains("所选时段门店的订单数"));
        assertTrue(dialog(home).getDialog().isShowing());
        dialog(home).getView().findViewById(R.id.iv_dialog_close).performClick();
        // Closing removes the fragment tagged data_dashboard, so dialog(home) returns null.
        TestEnv.until(() -> dialog(home) == null);
    }

    @Test
    public void theWarningRowCountsOfflineCabinetsAndABusinessLineAndADistrictNarrowTheDashboard() throws Exception {
        SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        TestEnv.until(() -> home.findViewById(R.id.rv_data_content) != null
                && texts(home.findViewById(R.id.rv_data_content)).contains("18,870"));
        View board = home.findViewById(R.id.rv_data_content);
        // the warning row: the cabinets of the area's stores that are not online
        TestEnv.until(() -> home.findViewById(R.id.ll_warning).getVisibility() == View.VISIBLE);
        // 13 cabinets with 9 online, the 9/13 tile, leave 4 that are not online.
        assertEquals("4", ((TextView) home.findViewById(R.id.tv_warning_size)).getText().toString());

        // the business line 娱乐 (the second of 餐饮, 娱乐, 酒店), offered once the lines are loaded: its stores'
        // income this month, per city in the panel (all in 上海: 6,620 both)
        TestEnv.until(() -> home.findViewById(R.id.tv_business).getVisibility() == View.VISIBLE);
        // One wheel for the business line; index 1 is 娱乐, the entry after 餐饮.
        List<NumberPicker> wheels = openPicker(home.findViewById(R.id.tv_business), 1);
        turn(wheels.get(0), 1);
        confirm();
        // Also waiting for 18,870 to disappear proves the board was rebound with the line's
        // figures, not just that 6,620 shows somewhere.
        TestEnv.until(() -> texts(board).contains("6,620") && !texts(board).contains("18,870"));
        assertEquals("娱乐", server.lastCall(DASHBOARD).param("business_line"));
        assertEquals("娱乐", ((TextView) home.findViewById(R.id.tv_business)).getText().toString());

        // the district, as the server lists it for that line: 华东大区 (after "全部"), then 上海
        wheels = openPicker(home.findViewById(R.id.tv_region), 2);
        // The district list is requested for the chosen line, so it can only arrive after the line
        // is set.
        assertEquals("娱乐", server.lastCall(DASHBOARD + "/district").param("business_line"));
        // On wheel 0, index 1 is 华东大区 after 全部; on wheel 1, index 1 is 上海.
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        confirm();
        // 上海's 娱乐 stores: the area's 6,620
        TestEnv.until(() -> String.valueOf(server.lastCall(DASHBOARD).param("district")).contains("上海")
                && texts(board).contains("6,620"));
        assertEquals("上海", ((TextView) home.findViewById(R.id.tv_region)).getText().toString());
    }

    private static final String DASHBOARD = "bapi/jd_hero/data_center/v1/dashboard";

    /** Taps the button until its picker is up (the district picker waits for the district list); its wheels. */
    private static List<NumberPicker> openPicker(View button, int count) throws Exception {
        List<NumberPicker> wheels = new ArrayList<>();
        TestEnv.until(() -> {
            Dialog d = picker();
            // A click is made only while no picker is up, so a retry does not open a second
            // dialog. The wheel count then tells whether the district list has arrived.
            if (d == null) {
                button.performClick();
                d = picker();
            }
            // Cleared on every try, so the returned list holds only the current dialog's wheels.
            wheels.clear();
            if (d != null) collectWheels(d.getWindow().getDecorView(), wheels);
            return wheels.size() == count;
        });
        return wheels;
    }

    /** The picker dialog on screen (other dialogs of the home may be up too), or null. */
    private static Dialog picker() {
        // A dialog counts only when it is showing and holds at least one NumberPicker; other
        // dialogs of the home are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<NumberPicker> w = new ArrayList<>();
            collectWheels(d.getWindow().getDecorView(), w);
            if (d.isShowing() && !w.isEmpty()) return d;
        }
        return null;
    }

    /** Turns a wheel as a finger would. */
    private static void turn(NumberPicker w, int index) {
        int old = w.getValue();
        w.setValue(index);
        // NumberPicker.setValue does not notify the listener, so the listener is called with the
        // old and new value, as a scroll would.
        shadowOf(w).getOnValueChangeListener().onValueChange(w, old, index);
    }

    private static void confirm() {
        // Works on the showing picker; when none is up, picker() is null and this call throws.
        submit(picker().getWindow().getDecorView());
    }

    private static boolean submit(View v) {
        // Depth-first search that stops at the first view whose text is 确定 and reports whether its
        // click was handled.
        if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (submit(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private static void collectWheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static DialogFragment dialog(SyviniaHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            DialogFragment d = find(f);
            if (d != null) return d;
        }
        return null;
    }

    private static DialogFragment find(Fragment f) {
        // The help dialog is recognised by its data_dashboard tag. The search recurses through
        // child fragment managers because the dialog can be attached under a nested fragment.
        if (f instanceof DialogFragment && "data_dashboard".equals(f.getTag())) return (DialogFragment) f;
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            DialogFragment d = find(c);
            if (d != null) return d;
        }
        return null;
    }
}
