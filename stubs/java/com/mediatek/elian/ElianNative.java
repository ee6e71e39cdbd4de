// Stand-in for MediaTek's com.mediatek.elian.ElianNative (Wi-Fi smart-connection broadcaster, a JNI library not
// present here): keeps whether a broadcast is running.
package com.mediatek.elian;

public class ElianNative {
    private static boolean sLoaded;
    private boolean running;
    private String ssid;

    public static boolean LoadLib() {
        // Loads nothing and always returns true; the real class loads its JNI library here, which
        // can fail.
        sLoaded = true;
        return sLoaded;
    }

    public int InitSmartConnection(String target, int authMode, int encryptType) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        this.ssid = ssid;
        running = true;
        return 0;
    }

    public int StopSmartConnection() {
        running = false;
        return 0;
    }

    public boolean isRunning() {
        return running;
    }

    public String getSsid() {
        return ssid;
    }
}
