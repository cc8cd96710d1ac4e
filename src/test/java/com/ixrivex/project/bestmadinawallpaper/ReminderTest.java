/*
 * Builds MainActivity under Robolectric and checks the reminder chain from start to finish. The
 * main screen schedules a one-shot alarm and starts NotifyService. That service adds a single
 * repeating alarm even when it is started twice, and records the start in the "NOTID" preferences.
 * The one-shot alarm's saved intent is then delivered to AlarmManagerBroadcastReceiver by hand,
 * and the test checks the notification it posts.
 */
package com.ixrivex.project.bestmadinawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.project.bestmadinawallpaper.model.NotifyMsgList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class ReminderTest extends AppTestBase {

    @Test
    public void mainScreenSchedulesTheRemindersAndTheAlarmPostsOne() throws Exception {
        // Taken before setup, so the lower bound on the trigger time holds however long setup
        // takes.
        long start = System.currentTimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm takes this alarm off the shadow's list, so the count checked
        // further down only sees alarms added after it.
        ScheduledAlarm once = shadowOf(am).getNextScheduledAlarm();
        assertTrue(once.getTriggerAtMs() >= start + GlobalData.NOTIFICATION_DELAY);
        // An interval of 0 marks a one-shot alarm, not a repeating one.
        assertEquals(0, once.getIntervalMs());

        // The started NotifyService adds the repeating alarm once and remembers it.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
        // Each start uses a new service instance with its own start id, so the second start can
        // only skip the alarm through persisted state such as the preference checked below.
        Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 1);
        Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 2);
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // 3 × 86,400,000 ms, which is 259,200,000 ms: a reminder every three days.
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        // The default of -1 tells a missing key apart from a stored value.
        assertEquals(1, context.getSharedPreferences("NOTID", 0).getInt("IsServiceStarted", -1));

        // Delivering the alarm's PendingIntent intent straight to the receiver plays the part of
        // the alarm firing.
        Intent alarm = shadowOf(once.operation).getSavedIntent();
        new AlarmManagerBroadcastReceiver().onReceive(context, alarm);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        List<String> messages = new ArrayList<>();
        // Which message gets posted is not fixed, so the test only checks that the text is one of
        // GlobalData.msgList's entries.
        for (NotifyMsgList msg : GlobalData.msgList) {
            messages.add(msg.GetMsgContent());
        }
        assertTrue(messages.contains(posted.extras.getString(Notification.EXTRA_TEXT)));
        // Tapping the notification must open SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
