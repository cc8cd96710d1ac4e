/*
 * Schedules the repeating reminder alarm. If GlobalData.IsServiceStarted is not 1, it registers an
 * alarm with request code 1 every snotdays days, the first one interval from now. It then records
 * the flag in preferences "NOTID" and in memory. The service stops itself whether or not it
 * scheduled anything.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Schedules the repeating reminder alarm once per install: every GlobalData.snotdays days, then
 * records "IsServiceStarted" = 1 in preferences "NOTID" and stops.
 */
public class NotifyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (GlobalData.IsServiceStarted != 1) {
            // For example, snotdays 3 gives 3 × 86,400,000 = 259,200,000 ms between alarms.
            long interval = GlobalData.snotdays * AlarmManager.INTERVAL_DAY;
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
                    AlarmManagerBroadcastReceiver.getAlarmIntent(this, 1));
            getSharedPreferences("NOTID", MODE_PRIVATE).edit().putInt("IsServiceStarted", 1).apply();
            GlobalData.IsServiceStarted = 1;
        }
        // Nothing stays running, and START_NOT_STICKY keeps the system from restarting the service
        // after a kill.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
