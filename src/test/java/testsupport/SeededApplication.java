/*
 * Subclass of MainApplication that prepares device state before the parent's onCreate. It commits
 * the saved environment settings to the "settings" preferences. It also points Robolectric's
 * process id at a real process whose command line is the package name. That helper process is
 * started once per JVM and shared by every app instance created there.
 */
package testsupport;

import android.content.Context;

import com.renvodex.MainApplication;

import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The app as it starts on a device that fetched its environment setting from the server stand-in on an earlier
 * run (settings/key_config_url and key_api_env_country, which CommonRequestManager.getJdConfig saves), in a
 * process named after the package, as Android names the app's main process (MainApplication reads
 * /proc/&lt;pid&gt;/cmdline). Then MainApplication.onCreate runs as it is.
 */
public class SeededApplication extends MainApplication {

    private static Process namedProcess;

    @Override
    public void onCreate() {
        StubServer server = StubServer.get();
        // commit writes synchronously, so the values are in place when super.onCreate reads them.
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("key_config_url", server.configUrl())
                .putString("key_api_env_country", server.envJson())
                .putString("key_current_country", "cn")
                .commit();
        // Must come before super.onCreate, which reads the process name.
        ShadowProcess.setPid(processNamed(getPackageName()));
        super.onCreate();
    }

    /** A process whose command line is just the name, so /proc/&lt;pid&gt;/cmdline reads it. */
    private static synchronized int processNamed(String name) {
        if (namedProcess == null) {
            try {
                // exec -a sets the process's argv[0] to the name. cat then waits on its open
                // stdin, which keeps the process alive.
                namedProcess = new ProcessBuilder("bash", "-c", "exec -a " + name + " cat").start();
                Path cmdline = Paths.get("/proc/" + namedProcess.pid() + "/cmdline");
                long end = System.currentTimeMillis() + 5000;
                // Polls every 10 ms for up to 5 s, because bash may not have replaced itself yet
                // when the file is first read. trim also drops the NUL that ends each argument in
                // cmdline.
                while (!new String(Files.readAllBytes(cmdline)).trim().equals(name) && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // pid() returns a long; the cast relies on Linux process ids fitting an int.
        return (int) namedProcess.pid();
    }
}
