/*
 * Runs Robolectric tests of NavigateChain.showNavDlg in two package states. With no map app
 * installed, the dialog lists maps to install, and choosing one opens its market page. With the
 * Gaode app installed, the dialog lists only that app, and choosing it starts a route intent aimed
 * at its package. shownMapList tells the two dialogs apart by their title string and fills the
 * list's rows so they can be counted and clicked.
 */
package com.garrarix.baselib.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.SingleContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigateChainTest {

    /** The map list of the dialog just shown, after checking the dialog's title. */
    private static ListView shownMapList(Activity activity, int title) {
        // The check reads whichever dialog was shown last, so showNavDlg must have been called
        // just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ListView list = dialog.findViewById(R.id.list_view);
        // Without populating, the shadow ListView has no item views, and performItemClick has
        // nothing to click.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void withNoMapAppInstalledTheChosenMapsMarketPageOpens() {
        TestEnv.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NavigateChain.showNavDlg("31.23", "121.47", "徐汇店", activity);

        ListView list = shownMapList(activity, R.string.nav_select_map_to_install);
        // Three maps are offered for install when none is present.
        assertEquals(3, list.getAdapter().getCount());
        int gaode = -1;
        // The Gaode row is found by its label rather than by position, so the test does not depend
        // on the order of the rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.nav_gaode).equals(list.getAdapter().getItem(i))) gaode = i;
        }
        shadowOf(list).performItemClick(gaode);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.autonavi.minimap", started.getDataString());
    }

    @Test
    public void anInstalledMapIsOfferedAndOpensTheRoute() {
        TestEnv.boot();
        // navigation starts the map from the app's context, which SingleContainer keeps from the JVM's first app
        ((SingleContainer) ReflectionHelpers.getStaticField(SingleContainer.class, "INSTANCE")).context = RuntimeEnvironment.getApplication();
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registering the package with the shadow package manager is what makes the dialog treat
        // Gaode as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NavigateChain.showNavDlg("31.23", "121.47", "徐汇店", activity);

        ListView list = shownMapList(activity, R.string.nav_select_map);
        // Only the one installed map is listed, so row 0 is Gaode.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        // The route intent is recorded on the application's shadow, not on the activity's, because
        // it is started from the application context.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        assertTrue(started.getDataString().startsWith("amapuri://route/plan/"));
    }
}
