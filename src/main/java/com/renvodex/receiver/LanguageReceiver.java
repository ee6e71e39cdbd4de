/*
 * On any broadcast, without checking its action, sends an in-process local broadcast with action
 * exit_app and extra type=kill. Nothing here ends the process; what happens next is up to whatever
 * receives exit_app.
 */
package com.renvodex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class LanguageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DemoLog", "System.exit");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent_exit = new Intent("exit_app");
        intent_exit.putExtra("type", "kill");
        localBroadcastManager.sendBroadcast(intent_exit);
    }
}
