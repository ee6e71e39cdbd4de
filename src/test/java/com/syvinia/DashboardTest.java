package com.syvinia;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrarix.baselib.manager.DataManager;
import com.renvodex.R;
import com.renvodex.home.HomeTabIndicationController;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.achievement.AchievementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.texts;
import static com.syvinia.DataCardTest.clickIn;
import static com.syvinia.DataCardTest.openHome;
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
        ReflectionHelpers.setField(HomeTabIndicationController.getInstance(), "mRefreshingTabIndicationStartTime", 0L);
        TestEnv.signIn("chen.jing@example.com", "Chenjing66");
        DataManager.getInstance().setSyviniaGray(false);
        DataManager.getInstance().setSyviniaWorkBenchV3(1);
    }

    @Test
    public void dayTabsTilesThePendingTileTheSecondPanelAndATileOpensItsUrl() throws Exception {
        SyviniaHomeActivity home = openHome();
        // all stores this month: income 50,970; the pending device tile is filled by dashboard/items (17 of 23 online)
        TestEnv.until(() -> home.findViewById(R.id.rv_data_content) != null
                && texts(home.findViewById(R.id.rv_data_content)).contains("50,970")
                && texts(home.findViewById(R.id.rv_data_content)).contains("17/23"));
        View board = home.findViewById(R.id.rv_data_content);
        assertEquals("device_online", server.lastCall("bapi/jd_hero/data_center/v1/dashboard/items").param("types"));
        // the first group's second-level panel: income per city
        assertEquals("营业额·按城市", ((TextView) board.findViewById(R.id.tvTitle)).getText().toString());

        clickIn(home.findViewById(R.id.tl_data_center), "上月");
        TestEnv.until(() -> texts(board).contains("50,430"));

        // the store tile opens its panel, a panel tile its url
        clickIn(board.findViewById(R.id.rvFirst), "门店数");
        assertEquals("门店·按状态", ((TextView) board.findViewById(R.id.tvTitle)).getText().toString());
        clickIn(board.findViewById(R.id.rvFirst), "营业额");
        clickIn(board.findViewById(R.id.rvSecond), "上海");
        assertEquals(AchievementActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQuestionMarkOpensTheDaysHelpList() throws Exception {
        SyviniaHomeActivity home = openHome();
        // the question mark answers once the day data is bound
        TestEnv.until(() -> home.findViewById(R.id.rv_data_content) != null
                && texts(home.findViewById(R.id.rv_data_content)).contains("50,970"));
        home.findViewById(R.id.iv_data_question).performClick();
        TestEnv.until(() -> dialog(home) != null && dialog(home).getView() != null
                && texts(dialog(home).getView()).contains("所选时段门店的订单数"));
        assertTrue(dialog(home).getDialog().isShowing());
        dialog(home).getView().findViewById(R.id.iv_dialog_close).performClick();
        TestEnv.until(() -> dialog(home) == null);
    }

    private static DialogFragment dialog(SyviniaHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            DialogFragment d = find(f);
            if (d != null) return d;
        }
        return null;
    }

    private static DialogFragment find(Fragment f) {
        if (f instanceof DialogFragment && "data_dashboard".equals(f.getTag())) return (DialogFragment) f;
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            DialogFragment d = find(c);
            if (d != null) return d;
        }
        return null;
    }
}
