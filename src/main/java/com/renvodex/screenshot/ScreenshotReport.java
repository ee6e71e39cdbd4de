/*
 * Builds a screenshot event record and posts it through JDHttpRequest.request. report fills in the
 * current time, the device maker and model, the first IPv4 address that localIp finds, and the
 * simple class name of the activity on top of ActivityStackHelper. No listener is passed, so
 * nothing here reads the reply. The class holds no state and cannot be instantiated.
 */
package com.renvodex.screenshot;

import android.app.Activity;
import android.os.Build;

import com.garrarix.baselib.ApiUrlString;
import com.garrarix.baselib.entity.ScreenshotMonitorRequest;
import com.garrarix.baselib.entity.ScreenshotMonitorResponse;
import com.garrarix.baselib.manager.ActivityStackHelper;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.tools.SingleContainer;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 截屏监控: tells the server that a screenshot was taken, when, on which device and page.
 */
public final class ScreenshotReport {

    private ScreenshotReport() {
    }

    public static void report() {
        ScreenshotMonitorRequest request = new ScreenshotMonitorRequest();
        // Formatted in the device's default time zone; Locale.CHINA keeps the digits and symbols
        // from changing with the user's language setting.
        request.screenTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        request.device = Build.MANUFACTURER + " " + Build.MODEL;
        request.deviceIp = localIp();
        Activity top = ActivityStackHelper.top();
        // With no activity on the stack, the page name is sent as an empty string rather than
        // null.
        request.func = top == null ? "" : top.getClass().getSimpleName();
        request.comments = "用户截屏";
        request.showToast = false;
        request.methods = "post";
        JDHttpRequest.request(SingleContainer.getApplicationContext(), "", request, ApiUrlString.URL_SCREENSHOT_MONITOR,
                ScreenshotMonitorResponse.class, 0, false, null);
    }

    /**
     * First IPv4 address of an active, non-loopback interface, or "".
     */
    private static String localIp() {
        try {
            // Interfaces are walked in the order the platform lists them, so the first match wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A four-byte raw address is IPv4, and 16-byte IPv6 addresses are passed over,
                    // so a device with only IPv6 reports an empty string.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while walking the interfaces is only logged, and the method falls
            // through to the empty string below.
            e.printStackTrace();
        }
        return "";
    }
}
