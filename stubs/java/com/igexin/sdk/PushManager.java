// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (no push service here): gives this install a client id
// once initialised and keeps the feedback reports in memory.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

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
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return String.valueOf(true);
    }

    public List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }
}
