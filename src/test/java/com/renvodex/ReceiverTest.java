/*
 * Tests two receivers: a locale change finishes the open home, and a change of location providers
 * starts DialogActivity when the server's environment forces location. forceLocation rewrites the
 * stored environment JSON and reloads it through ApiClient, gps flips the shadow GPS provider and
 * broadcasts PROVIDERS_CHANGED_ACTION, and nextStarted waits for the dialog to start.
 * forceLocation runs before gps in each test, so the receiver sees the changed setting when the
 * broadcast arrives.
 */
package com.renvodex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.view.DialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's receivers: the system's language change closes the app; location switched off brings up the location dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestEnv.boot();
        app = RuntimeEnvironment.getApplication();
        // Drains the intents started while booting, so nextStarted and the null check in the last
        // test see only starts the test caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before this test
        }
    }

    /** The environment setting as the server gives it, with force_location as given. */
    private void forceLocation(String value) throws Exception {
        TestEnv.settle(); // the start's own config fetch, answered later, would put the server's setting back
        // Swaps the server's force_location value of 0 for the given one; the assert fails when
        // that exact text is absent instead of leaving the setting unchanged.
        String env = server.envJson().replace("\"force_location\":\"0\"", "\"force_location\":\"" + value + "\"");
        assertTrue(env.contains("\"force_location\":\"" + value + "\""));
        SharedPreferencesHelper.getInstance().put("settings", "key_api_env_country", env);
        ApiClient.envCountryRes = null;
        ApiClient.updateEnv("online", "cn");
    }

    /** The user switches GPS on or off; the system tells the apps. */
    private void gps(boolean on) throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        TestEnv.until(() -> true);
    }

    /** The next screen the app starts, waiting for it. */
    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        try {
            // The first start found is kept, and the short-circuit stops later polls from taking
            // more intents off the queue.
            TestEnv.until(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // The failure reports force_location, the GPS state and the permission result, the
            // three inputs the dialog depends on.
            throw new AssertionError("no screen started; force_location=" + (ApiClient.countryEntity == null ? null : ApiClient.countryEntity.force_location)
                    + " gps=" + lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    + " permission=" + app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION), e);
        }
        return next[0];
    }

    @Test
    public void aLanguageChangeClosesTheApp() throws Exception {
        TestEnv.signIn("li.na@example.com", "Lina2024");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestEnv.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) != null);
        assertTrue(!home.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The locale broadcast finishes the home.
        TestEnv.until(home::isFinishing);
    }

    @Test
    public void locationSwitchedOffWhileForcedShowsTheLocationDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted, so GPS being off is the only reason for the dialog.
        forceLocation("1");
        gps(false);
        Intent next = nextStarted();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.location_service_off), ((TextView) dialog.findViewById(R.id.location_dialog_message)).getText().toString());
        assertEquals("去开启", ((TextView) dialog.findViewById(R.id.location_dialog_btn)).getText().toString());
        dialog.onBackPressed(); // cannot be dismissed
        assertTrue(!dialog.isFinishing());
        dialog.findViewById(R.id.location_dialog_btn).performClick();
        // The button opens the system's location source settings.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void theDialogClosesWhenTheUserComesBackWithLocationOn() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        forceLocation("1");
        gps(true); // location on, but the app has no permission: the dialog asks for it
        Intent next = nextStarted();
        // sysPermission=true marks the missing-permission case, which shows a different button
        // text.
        assertTrue(next.getBooleanExtra("sysPermission", false));
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class, next).setup();
        assertEquals("去授权", ((TextView) controller.get().findViewById(R.id.location_dialog_btn)).getText().toString());

        // Pausing, granting, then resuming plays out a trip to the settings; on resume the dialog
        // sees location usable and finishes.
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // granted in the settings
        controller.resume();
        TestEnv.until(() -> controller.get().isFinishing());
    }

    @Test
    public void locationOffIsToleratedWhenNotForced() throws Exception {
        forceLocation("0");
        gps(false);
        // When location isn't forced, GPS switched off starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
