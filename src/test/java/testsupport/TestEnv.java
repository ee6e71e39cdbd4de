package testsupport;

import android.os.Looper;

import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.FlutterSharedPreferencesHelper;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points the app at the server stand-in through its environment setting, as the app's start does. */
public final class TestEnv {

    private TestEnv() {
    }

    public static StubServer boot() {
        StubServer server = StubServer.get();
        SingleContainer.init(RuntimeEnvironment.getApplication());
        FlutterSharedPreferencesHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        SharedPreferencesHelper.getInstance().put("settings", "key_current_country", "cn");
        LocaleUtils.getInstance().init(RuntimeEnvironment.getApplication());
        SharedPreferencesHelper.getInstance().put("settings", "key_api_env_country", server.envJson());
        ApiClient.envCountryRes = null;
        ApiClient.updateEnv("online", "cn");
        return server;
    }

    /** Runs the main looper until the latch opens (network replies arrive on other threads). */
    public static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no reply in time", latch.getCount() == 0);
    }
}
