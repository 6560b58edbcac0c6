/*
 * Checks how CalendarService schedules and fires an agenda entry. The test stores an agenda row
 * for tomorrow at 10:00 with a reminder 900 seconds earlier. It then restarts the service as
 * settings change and reads the next alarm from the shadow AlarmManager. Next it replays the fired
 * PendingIntent in a fresh service, first with notification type 0 (a posted notification) and
 * then with type 1 (MainActivity showing an alert). Along the way it checks the tone, the
 * vibration and the text.
 */
package com.dalbetor.calendar.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.HolidayDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agendaAlarmSetAndFired() {
        AppSettings settings = new AppSettings(app);
        // All five prayers' azan and notifications are switched off so that agenda alarms are the
        // only ones the service can schedule.
        for (int i = 0; i < 5; i++) {
            settings.setAzanEnabled(i, 0);
            settings.setNotifEnabled(i, 0);
        }
        settings.setVibration(1);
        settings.setReminderTonePath("/sdcard/bell.mp3");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        // Agenda times are kept in seconds, so alarm times compare against these values times
        // 1000.
        long start = tomorrow.getTimeInMillis() / 1000;
        HolidayDatabase database = new HolidayDatabase(app);
        database.open();
        // The third time is the reminder, 900 seconds before the start. For 10:00:00 tomorrow the
        // first alarm is 09:45:00.
        database.insertAgenda(start, start, start - 900, "Meeting", 0, 0);
        database.close();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

        // The reminder comes first; with it off, the alarm at the start; with both off, none.
        startService();
        // With both on, the reminder time is the next alarm.
        assertEquals((start - 900) * 1000, alarms.getNextScheduledAlarm().getTriggerAtMs());
        settings.setAgendaReminder(0);
        startService();
        assertEquals(start * 1000, alarms.getNextScheduledAlarm().getTriggerAtMs());
        settings.setAgendaAlarm(0);
        startService();
        assertNull(alarms.getNextScheduledAlarm());

        // At its time the reminder plays its tone, vibrates and, in the notification bar view,
        // posts the notification.
        settings.setAgendaReminder(1);
        settings.setNotificationType(0);
        startService();
        // The intent saved in the scheduled PendingIntent is what the system would deliver when
        // the alarm goes off.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Media info for the tone path lets the shadow player prepare and start it, and the
        // listener collects every player the service creates.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/bell.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildService(CalendarService.class, fired).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Meeting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // In the notification bar view, no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(DataSource.toDataSource("/sdcard/bell.mp3"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());

        // In the message box view the main screen shows the text, and nothing is posted.
        manager.cancelAll();
        settings.setNotificationType(1);
        Robolectric.buildService(CalendarService.class, fired).create().startCommand(0, 1);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        Intent shown = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, shown).setup();
        // The looper is idled so the alert MainActivity raises from the started intent is showing
        // before its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meeting", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The second firing creates its own player, at index 1, which also plays.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    // Started as the agenda screen starts it after a change.
    private void startService() {
        // The praytime action makes the service reschedule both agenda and prayer alarms from the
        // current settings.
        Intent intent = new Intent(app, CalendarService.class).setAction(app.getString(R.string.extra_action_praytime));
        Robolectric.buildService(CalendarService.class, intent).create().startCommand(0, 1);
    }
}
