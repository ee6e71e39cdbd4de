/*
 * Posts one notification from a given title, message and link, built the same way as in the push
 * receiver: a tap opens HomeActivity, or SyviniaHomeActivity when the gray flag is set, with
 * from=push, the link and both texts as extras. The title also serves as the ticker. Unlike the
 * receiver, it neither checks whether the app is in the foreground nor records statistics.
 */
package com.renvodex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renvodex.HomeActivity;
import com.renvodex.R;
import com.garrarix.baselib.manager.DataManager;
import com.syvinia.avtivity.SyviniaHomeActivity;

import java.util.UUID;

public class NotificationUtil {
    static final String CHANNEL_ID = "com.renvodex";
    public static final String PUSH_LINK_KEY = "jumeipushkey";

    public static int NOTIFICATION = 121112;
    /**
     * Kept apart from the receiver's field of the same name; it starts at 610, so this class's
     * first notification uses id 611.
     */
    public static int NOTIFICATION_ID = 610;

    public static void showNotification(Context context, String title, String message, String link) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, HomeActivity.class);
        // When the gray flag is set, taps open SyviniaHomeActivity instead of HomeActivity.
        if (DataManager.getInstance().isSyviniaGray()){
            intent=new Intent(context, SyviniaHomeActivity.class);
        }
        intent.putExtra("from", "push");
        intent.putExtra(PUSH_LINK_KEY, link);
        //增加标题和描述
        intent.putExtra("title",title);
        intent.putExtra("message",message);

        NOTIFICATION += 1;
        // The random request code keeps each notification's PendingIntent, and so its extras,
        // separate from earlier ones.
        PendingIntent pi = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "dortaren", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Create a notification and set the notification channel.
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {


            builder = new Notification.Builder(context);
        }


        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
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
}
