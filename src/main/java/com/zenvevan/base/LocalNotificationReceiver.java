/*
 * Turns a fired alarm broadcast into a status-bar notification. It reads the id and text the
 * alarm's intent carried, builds a notification titled with the app's label and icon whose tap
 * opens Activity, and posts it under that same id, so a later notify with the id replaces it.
 */
package com.zenvevan.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

// Posts the local notification that Activity.showLocalNotification scheduled
public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "notification_id" extra gives 0.
        int id = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        Log.d("Zenvevan-Base", "local notification " + id + " :" + message);

        ApplicationInfo appInfo = context.getApplicationInfo();
        // The id doubles as the request code, giving one open intent per notification id;
        // FLAG_UPDATE_CURRENT reuses a matching one instead of making another.
        PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, Activity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setContentTitle(context.getPackageManager().getApplicationLabel(appInfo))
                .setContentText(message)
                .setSmallIcon(appInfo.icon)
                .setContentIntent(open)
                .build();
        NotificationManager nMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.notify(id, notification);
    }
}
