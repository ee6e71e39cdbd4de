// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (no push service here): gives this install a client id
// once initialised, hands a pass-through message to the app as the SDK does (a broadcast to the app's receiver) and
// keeps the feedback reports in memory.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_stand_in";

    private String clientId;
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers the app with the push service; the client id is made on first run and kept. */
    public void initialize(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("cid", null);
        // Made locally at once; the real SDK gets its client id from its service after connecting.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", id).apply();
        }
        clientId = id;
    }

    /** The client id of this install, or null before {@link #initialize(Context)}. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Reports what became of a pass-through message (90001: received). */
    public String sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        // Only kept in memory; the SDK sends the report to its service.
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return String.valueOf(true);
    }

    /** The feedback reports so far ("taskid/messageid/actionid"), oldest first. */
    public List<String> getFeedback() {
        // Only in this stub, for reading back what sendFeedbackMessage recorded.
        return new ArrayList<>(feedback);
    }

    /**
     * Delivers a pass-through message as the SDK does: the broadcast "com.igexin.sdk.action.&lt;PUSH_APPID&gt;" to the
     * app's package, with action 10001 (GET_MSG_DATA), the task and message ids and the payload bytes.
     */
    public void deliverMessage(Context context, String taskId, String messageId, byte[] payload) {
        Intent intent = new Intent("com.igexin.sdk.action." + appId(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", taskId);
        intent.putExtra("messageid", messageId);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }

    /** The app id from the manifest's PUSH_APPID meta-data, as the SDK reads it. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? "" : meta.getString("PUSH_APPID", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
