/*
 * Handles broadcasts from the Getui push SDK: for pass-through messages (action 10001) it
 * acknowledges receipt, decodes the payload bytes, turns them into JSON text with Msg, and hands
 * that to onCustomMessageReceived. That method reads link, title, description and ticker from the
 * JSON and records a receive_push statistics event. It then asks needShowNotification whether to
 * post; a link carrying is_show_in_app=0 suppresses the notification only while the app process is
 * in the foreground. A posted notification opens a home activity with the link and texts as
 * extras, and a static counter gives each one a new id.
 */
package com.renvodex.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.renvodex.HomeActivity;
import com.renvodex.R;
import com.igexin.sdk.PushManager;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.statistics.SAStatistics;
import com.syvinia.avtivity.SyviniaHomeActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushReceiver extends BroadcastReceiver {

    static final String TAG = "getui";
    public static final String PUSH_LINK_KEY = "jumeipushkey";


    static final String CHANNEL_ID = "com.renvodex";
    public static int NOTIFICATION = 121112;
    /**
     * Raised before each post, so the first notification from this class uses id 611, the next
     * 612, and each stays a separate entry.
     */
    public static int NOTIFICATION_ID = 610;
    public static String CID = "";


    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        Bundle bundle = intent.getExtras();

        // A broadcast without extras carries no action code, so there is nothing to dispatch.
        if (bundle == null) {
            return;
        }

        Log.d(TAG, "onReceive intent:" + intent.getAction() + ", bundle:" + bundle2String(bundle));

        // 10001: 透传消息数据
        switch (bundle.getInt("action")) {

            case 10001:
                String taskId = bundle.getString("taskid");
                String msgId = bundle.getString("messageid");
                byte[] payload = bundle.getByteArray("payload");

                // Feedback goes to the SDK with the task and message ids before the payload is
                // looked at, so it is sent even when the payload is null.
                String result = PushManager.getInstance().sendFeedbackMessage(context, taskId, msgId, 90001);
                Log.d(TAG, "reuslt：" + result);

                if (payload != null) {
                    // Uses the platform default charset, which on Android is UTF-8.
                    String data = new String(payload);

                    Log.d(TAG, "透传消息：" + data);


                    // Msg.parse returns valid JSON unchanged and rewrites the key=value form; if
                    // the result still fails to parse, onCustomMessageReceived keeps its defaults.
                    onCustomMessageReceived(context,new Msg(data).parse());
                }

                break;

            default:
                break;
        }
    }

    /**
     * Writes one key=value line per extra for the debug log above; a null bundle gives an empty
     * string.
     */
    String bundle2String(@Nullable Bundle b) {
        StringBuilder sb = new StringBuilder();

        if (b != null) {
            for (String key : b.keySet()) {
                sb.append(key).append("=").append(b.get(key)).append("\n");
            }
        }
        return sb.toString();
    }


    /**
     * 判断是否需要显示通知栏：链接中 is_show_in_app=0 且app在前台时不显示
     *
     * @param kv    推送链接
     * @return      是否需要show通知栏
     */
    static boolean needShowNotification(@NonNull String kv, @NonNull Context context) {
        // An empty link has no flag to read, so the notification is shown.
        if (TextUtils.isEmpty(kv)) {
            return true;
        }

        // The word boundary skips names that merely end in is_show_in_app; the digits are
        // optional, so the match may stop right after the equals sign.
        Pattern isShowPattern = Pattern.compile("\\bis_show_in_app\\s*=\\s*\\d*");
        Matcher matcher = isShowPattern.matcher(kv);
        if (!matcher.find()) {
            return true;
        }

        String eqStr = matcher.group();
        Log.d(TAG, "kv:" + eqStr);
        // For a link containing is_show_in_app=0&id=5 the match is is_show_in_app=0, which splits
        // to is_show_in_app and 0; a bare is_show_in_app= splits to one element, because split
        // drops trailing empty strings, and the notification is shown.
        String[] kVs = eqStr.split("=");
        if (kVs.length < 2) {
            return true;
        }

        try {
            // Spaces around the equals sign make this throw: is_show_in_app = 0 leaves " 0",
            // Integer.valueOf rejects it, and the catch below shows the notification.
            int show = Integer.valueOf(kVs[1]);
            if (show != 0) {
                return true;
            }

            // The app counts as foreground only when the process named "com.renvodex" has
            // IMPORTANCE_FOREGROUND; a null process list counts as background.
            return !isAppOnForeground(context);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    /**
     * 判断APP是否在前台
     */
    static boolean isAppOnForeground(@NonNull Context context) {
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name must match exactly, so a process whose name adds any suffix to it does not
            // count as foreground.
            if (appProcess.processName.equals("com.renvodex")) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }



    public static void onCustomMessageReceived(@NonNull Context context, String msg) {
        // Defaults survive only when msg is empty or is not valid JSON; once it parses, optString
        // returns an empty string for each missing key, so JSON without a title yields an empty
        // title.
        String link = "";
        String title = context.getString(R.string.rn_app_name);
        String message = "";
        String ticker = title;

        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                link = jsonObject.optString(PUSH_LINK_KEY);
                title = jsonObject.optString("title");
                message = jsonObject.optString("description");
                ticker = jsonObject.optString("ticker");

                if (!TextUtils.isEmpty(link)) {
                    // Decoding runs after the other fields are read, so a malformed percent escape
                    // throws here and leaves title, message and ticker set but the link still
                    // encoded.
                    link = URLDecoder.decode(link, "utf-8");
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "onCustomMessageReceived:" + e.getMessage());
            }
        }


        HashMap<String, String> map = new HashMap<>();
        map.put("url", link);
        map.put("title", title);
        map.put("message", message);
        // The event is recorded before the show check, so suppressed messages are still tracked.
        SAStatistics.onTrack("receive_push", map);


        if (!needShowNotification(link, context)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, HomeActivity.class);

        // The extras below go on whichever intent is chosen here.
        if (DataManager.getInstance().isSyviniaGray()){
            intent=new Intent(context, SyviniaHomeActivity .class);
        }
        intent.putExtra("from", "push");
        intent.putExtra(PUSH_LINK_KEY, link);
        //增加标题和描述
        intent.putExtra("title",title);
        intent.putExtra("message",message);

        NOTIFICATION += 1;
        // A random request code keeps each PendingIntent distinct; with a fixed code, Android
        // would hand back the earlier PendingIntent for an equal intent and the new notification
        // would carry the first one's extras.
        PendingIntent pi = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeating this on each message keeps one channel under this id, and notifications
            // built below are posted to it.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "dortaren", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Create a notification and set the notification channel.
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {


            // Before Android O there are no channels, so the builder takes only the context.
            builder = new Notification.Builder(context);
        }


        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pi);

        Notification notification = builder.build();
        // 开启声音
        notification.defaults |= Notification.DEFAULT_SOUND;

        // id每次加1，若只需显示一个通知，id设置为同一个值即可
        NOTIFICATION_ID = NOTIFICATION_ID + 1;

        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }








    /**
     * {messagetype=1,action=2}
     * ->
     * {"messagetype":"1","action":"2"}
     */
    public static class Msg {
        String text = "";

        public Msg(String text) {
            this.text = text;
        }

        public String parse() {
            if (isJson()) {
                return text;
            }

            // Worked example for {messagetype=1, action=2}: removing whitespace gives
            // {messagetype=1,action=2}; each comma becomes "," and each = becomes ":"; the brace
            // steps add the outer quotes, giving {"messagetype":"1","action":"2"}. Every value
            // comes out as a string, and commas, equals signs or braces inside a value are
            // rewritten as well.
            String result = replaceAll("\\s*|\t|\r|\n", text, "");
            result = replaceAll("\\s*,\\s*", result, "\",\"");
            result = replaceAll("\\s*=\\s*", result, "\":\"");
            result = replaceAll("\\s*\\{\\s*", result, "{\"");
            result = replaceAll("\\s*}\\s*", result, "\"}");

            Log.d(TAG, "after parse:" + result);
            return result;
        }

        /**
         * Tries a full JSONObject parse; for key=value payloads the logged exception is the
         * expected path.
         */
        boolean isJson() {
            try {
                new JSONObject(text);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "isJson exp:" + e.getMessage());
            }
            return false;
        }

        String replaceAll(@NonNull String exp, @NonNull String input, String replacement) {
            // An empty pattern or input yields "", so an empty message text parses to "" and the
            // notification falls back to default fields.
            if (TextUtils.isEmpty(exp) || TextUtils.isEmpty(input)) {
                return "";
            }

            Pattern pattern = Pattern.compile(exp);
            Matcher matcher = pattern.matcher(input);
            return matcher.replaceAll(replacement);
        }
    }
}
