/*
 * Checks that activities started after boot carry a WatermarkView tagged water_view only once a
 * watermark text is stored under react-native/watermark. An activity built before sign-in must
 * have none. After signing in and launching home, the test waits for the stored text and then
 * builds another activity. watermarkOf advances the main looper by 300 ms, so work posted with a
 * delay runs, and then searches the content view for the tag.
 */
package com.garrarix.baselib.manager;

import android.app.Activity;
import android.view.View;

import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.view.WatermarkView;
import com.syvinia.HomeTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import testsupport.TestEnv;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    private View watermarkOf(Activity activity) {
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity.findViewById(android.R.id.content).findViewWithTag("water_view");
    }

    @Test
    public void eachStartedScreenGetsTheUsersWatermarkOnlyWhenOneIsSet() throws Exception {
        TestEnv.boot(); // the app's start registered its activity lifecycle watch
        assertNull(watermarkOf(Robolectric.buildActivity(Activity.class).setup().get()));

        // the KA dashboard of the work home fetches the user's watermark and keeps it
        TestEnv.signIn("chen.jing@example.com", "Chenjing66");
        HomeTabsTest.launchHome();
        TestEnv.until(() -> "陈静 1007".equals(SharedPreferencesHelper.getInstance().get("react-native", "watermark", "")));
        View overlay = watermarkOf(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(overlay instanceof WatermarkView);
    }
}
