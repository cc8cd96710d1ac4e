/*
 * Posts reminder notifications when an alarm fires. setOnetimeTimer and NotifyService both
 * schedule broadcasts to this receiver through getAlarmIntent, using different request codes.
 * onReceive picks a random entry from the process-wide GlobalData.msgList, loading it first when
 * it is empty, and posts it under the fixed GlobalData.NotifyID, so a newer reminder replaces one
 * still showing. Tapping the notification starts SplashActivity in a new task.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ixrivex.project.bestmadinawallpaper.model.NotifyMsgList;

import java.util.Random;

/**
 * Reminder alarm: setOnetimeTimer schedules it, and each alarm posts a notification with one of
 * GlobalData.msgList's messages that opens the app.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Random.nextInt throws on a bound of zero, so the list must hold at least one message
        // before the pick below.
        if (GlobalData.msgList.isEmpty()) {
            GlobalData.LoadNotifyMessage();
        }
        NotifyMsgList msg = GlobalData.msgList.get(new Random().nextInt(GlobalData.msgList.size()));

        Intent open = new Intent(context, SplashActivity.class);
        // A receiver's context has no task of its own, so NEW_TASK is needed to start an activity
        // from it; CLEAR_TOP drops any activities above an existing SplashActivity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(msg.GetMsgTitle())
                .setContentText(msg.GetMsgContent())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(GlobalData.NotifyID, builder.build());
    }

    public void setOnetimeTimer(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires once, NOTIFICATION_DELAY ms from now in wall-clock time, and RTC_WAKEUP wakes the
        // device for it. Reusing request code 0 makes a second call replace the pending one-time
        // alarm instead of adding another.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + GlobalData.NOTIFICATION_DELAY, getAlarmIntent(context, 0));
    }

    /**
     * The request code keeps the one-time alarm (0) and NotifyService's repeating one (1) apart, so
     * setting one does not replace the other.
     */
    static PendingIntent getAlarmIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // With flags 0, an equal PendingIntent that is already registered is returned and reused.
        return PendingIntent.getBroadcast(context, requestCode, intent, 0);
    }
}
