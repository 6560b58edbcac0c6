/*
 * Checks prayer-time scheduling in CalendarService. The region is fixed and agenda alarms are
 * switched off, so only prayer index 3 can set an alarm. The test computes the expected Maghrib
 * time itself with PrayerTimeCalculator at the coordinates in maghrib(). It compares that time
 * with the next scheduled alarm, first for the azan and then for a notification a chosen number of
 * minutes earlier. It also replays the fired alarm to see the notification caption and the voice
 * played.
 */
package com.dalbetor.calendar.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.util.PrayerTimeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

    private void refresh() {
        Intent intent = new Intent(app, CalendarService.class).setAction(app.getString(R.string.extra_action_praytime));
        Robolectric.buildService(CalendarService.class, intent).create().startCommand(0, 1);
    }

    // The first Maghrib of Jakarta (default angles) today or tomorrow, moved by the given minutes, still to come.
    private static long maghrib(int minutes) {
        Calendar day = Calendar.getInstance();
        // Today's Maghrib is used unless it has passed, in which case the loop moves on to the
        // next day, so the result is always in the future.
        for (int i = 0; ; i++) {
            String[] time = ((String) new PrayerTimeCalculator(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH), -6.2088, 106.8456, 7, 10, 20, 1, 4.5, 1, 4, 1, 18, 10, 0,
                    0, 0, 0, 0, 0).calculate().get("MAGHRIB")).split(":");
            Calendar at = (Calendar) day.clone();
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            // Calendar is lenient, so a negative minute rolls back. For 18:05 with -10 the minute
            // becomes -5, which gives 17:55.
            at.set(Calendar.MINUTE, Integer.parseInt(time[1]) + minutes);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (at.getTimeInMillis() > System.currentTimeMillis()) {
                return at.getTimeInMillis();
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void azanAndNotificationsAtPrayerTime() {
        AppSettings settings = new AppSettings(app);
        settings.setRegion("001.31.71.0000");
        settings.setAgendaAlarm(0);
        settings.setAgendaReminder(0);
        for (int i = 0; i < 5; i++) {
            // Only index 3, the prayer compared against maghrib(), has its azan on.
            settings.setAzanEnabled(i, i == 3 ? 1 : 0);
            settings.setNotifEnabled(i, 0);
        }
        settings.setVoicePath(3, "/sdcard/azan.mp3");
        settings.setNotificationType(0); // the notification bar view

        // The azan of the one prayer switched on is set at its time, and played with its voice.
        refresh();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(maghrib(0), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Replaying the alarm's intent runs the azan. Every source is given media info so any path
        // can start, and the newest player is checked.
        Robolectric.buildService(CalendarService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        assertEquals(app.getString(R.string.caption_maghrib),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().split(" ")[0]);
        assertEquals(DataSource.toDataSource("/sdcard/azan.mp3"), players.get(players.size() - 1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

        // With the azan off, the notification comes the chosen minutes before; 0 minutes after gives none.
        settings.setAzanEnabled(3, 0);
        settings.setNotifEnabled(3, 1);
        settings.setBeforeIndex(3, 10);
        settings.setAfterIndex(3, 0);
        refresh();
        // Before index 10 gives an alarm 10 minutes before Maghrib, as maghrib(-10) computes.
        assertEquals(maghrib(-10), alarms.getNextScheduledAlarm().getTriggerAtMs());
        settings.setNotifEnabled(3, 0);
        refresh();
        // After index 0 schedules nothing, so with the notification also off, no prayer alarm
        // remains.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
