package com.garrarix.baselib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.garrarix.baselib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void alertDialogShowsTitleMessageAndCallsTheClickedButton() {
        final List<String> clicked = new ArrayList<>();
        Dialog dialog = DialogHelper.showAlertDialog(activity, "提示", "确定退出吗？", "退出", "取消",
                d -> clicked.add("ok"), d -> clicked.add("cancel"));

        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        TextView cancel = dialog.findViewById(R.id.right_btn);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("cancel"), clicked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogWithoutASecondLabelHasOneButton() {
        final List<String> clicked = new ArrayList<>();
        Dialog dialog = DialogHelper.showAlertDialog(activity, "", "手势密码已失效", "重新登录", "",
                d -> clicked.add("ok"), d -> clicked.add("cancel"));

        assertFalse(dialog.findViewById(R.id.right_btn).isShown());
        dialog.findViewById(R.id.left_btn).performClick();

        assertEquals(Arrays.asList("ok"), clicked);
    }

    @Test
    public void listDialogReportsTheChosenRow() {
        final int[] chosen = {-1};
        Dialog dialog = DialogHelper.showListDialog(activity, Arrays.asList("百度地图", "高德地图"),
                (parent, view, position, id, d) -> chosen[0] = position);
        ListView list = dialog.findViewById(R.id.list_view);
        shadowOf(list).populateItems();

        shadowOf(list).performItemClick(1);

        assertEquals(1, chosen[0]);
    }
}
