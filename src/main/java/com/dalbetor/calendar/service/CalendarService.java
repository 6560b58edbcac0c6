/*
 * On each start, onStartCommand first fires any alert the alarm delivered, then always calls
 * scheduleNext. scheduleNext scans today and tomorrow, passes every candidate time through
 * consider, and leaves the earliest future one in the next* fields. Those fields become the extras
 * of the single PendingIntent given to AlarmManager, so each alarm restarts the service and the
 * cycle repeats. audioPlayer survives between starts so that a new alert can stop the previous
 * sound.
 */
package com.dalbetor.calendar.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.AudioPlayer;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.AgendaRecord;
import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.util.DateArithmetic;
import core.calendar.engine.util.PrayerTimeCalculator;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Keeps one alarm set for the next alert of today or tomorrow: the azan at a prayer time, the
 * notifications before and after it, and the alarm and reminder of each agenda. Every start
 * (from the prayer settings, the agenda screen or the alarm itself) schedules the next alert
 * again from the stored settings. An alarm start carries the alert's text, sound and icon; the
 * sound is played and the text shown in a message box or a notification, as the reminder view
 * setting chooses.
 */
public class CalendarService extends Service {

	// Keys of the calculator's result and the names of the five prayers, in the index order of
	// the azan settings (0 Fajr .. 4 Isha).
	private static final String[] PRAYER_KEYS = { "SHUBUH", "DHUHUR", "ASHAR", "MAGHRIB", "ISYA" };
	/**
	 * Parallel to PRAYER_KEYS: index i names the prayer whose time is read under key i.
	 */
	private static final int[] PRAYER_NAMES = { R.string.caption_fajr, R.string.caption_dhuhr,
			R.string.caption_asr, R.string.caption_maghrib, R.string.caption_isha };
	/**
	 * The same id must be used both to create the channel and to build the notification.
	 */
	private static final String CHANNEL_ID = "calendar_alert";

	/**
	 * Re-created on every start so that the latest stored settings are read.
	 */
	private AppSettings settings;
	private AudioPlayer audioPlayer;

	// The earliest alert found so far by scheduleNext; nextTime 0 means none.
	private long nextTime;
	/**
	 * The extras of the next alarm, meaningful only while nextTime is non-zero.
	 */
	private String nextTitle;
	private String nextSound;
	private int nextIcon;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		settings = new AppSettings(this);
		// Only an alarm start carries a title; other starts go straight to rescheduling.
		if (intent != null && intent.hasExtra("title")) {
			alert(intent.getStringExtra("title"), intent.getStringExtra("sound"),
					intent.getIntExtra("icon", R.drawable.ic_schedule_white));
		}
		// The alert that just fired is now in the past, so consider skips it and the following
		// alert is chosen.
		scheduleNext();
		// The system does not restart the service if it is killed; the pending alarm starts it
		// again.
		return START_NOT_STICKY;
	}

	// Finds the first alert after now among today's and tomorrow's, and sets the alarm for it.
	private void scheduleNext() {
		long now = System.currentTimeMillis();
		// Reset so that the result of an earlier run cannot beat this scan.
		nextTime = 0;
		Calendar day = Calendar.getInstance();
		HolidayDatabase database = new HolidayDatabase(this);
		database.open();
		// Two passes: today, then tomorrow, because day is advanced at the end of the loop.
		// Tomorrow is needed once all of today's alerts have passed.
		for (int i = 0; i < 2; i++) {
			int year = day.get(Calendar.YEAR);
			// Calendar months are 0-based, while the database and the calculator take 1..12.
			int month = day.get(Calendar.MONTH) + 1;
			int date = day.get(Calendar.DAY_OF_MONTH);
			addPrayerAlerts(now, year, month, date);

			List records = database.getAgendaRecords(DateArithmetic.toDateString(year, month, date));
			for (int r = 0; r < records.size(); r++) {
				AgendaRecord record = (AgendaRecord) records.get(r);
				// Agenda times are epoch seconds.
				if (settings.getAgendaAlarm() == 1) {
					// Example: 1,700,000,000 s becomes 1,700,000,000,000 ms. The 1000L keeps the
					// product in long arithmetic.
					consider(now, record.getStartTime() * 1000L, record.getTitle(),
							settings.getAgendaTonePath(), R.drawable.ic_schedule_white);
				}
				if (settings.getAgendaReminder() == 1) {
					consider(now, record.getEndTime() * 1000L, record.getTitle(),
							settings.getReminderTonePath(), R.drawable.ic_schedule_white);
				}
			}
			// add rolls the month and year over, so the last day of a month moves to the 1st of
			// the next.
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		database.close();

		Intent alarm = new Intent(this, CalendarService.class);
		alarm.setAction(getString(R.string.extra_action_praytime));
		alarm.putExtra("title", nextTitle);
		alarm.putExtra("sound", nextSound);
		alarm.putExtra("icon", nextIcon);
		// The request code and intent are the same every time, so this PendingIntent replaces the
		// previous one. FLAG_UPDATE_CURRENT writes the new extras into it, and cancel or set acts
		// on that single alarm.
		PendingIntent pending = PendingIntent.getService(this, 0, alarm,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Nothing lies ahead in the two days, so the old alarm is cancelled and no stale alert
		// fires.
		if (nextTime == 0) {
			alarmManager.cancel(pending);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pending);
		}
	}

	// The prayer times of one day, with the same stored location and parameters as the prayer
	// page. The azan plays the voice at the time; the notifications play the tone the chosen
	// number of minutes before and after it (0 minutes means none).
	private void addPrayerAlerts(long now, int year, int month, int date) {
		Map times = new PrayerTimeCalculator(year, month, date, settings.getRegionLatitude(),
				settings.getRegionLongitude(), settings.getRegionTimezone(), settings.getElevation(),
				settings.getShubuhOffset(), settings.getThuluOffset(), settings.getDhuchaOffset(),
				settings.getIhtiyatOffset(), settings.getDhuhurOffset(), settings.getAsharOffset(),
				settings.getIsyaOffset(), settings.getImsakOffset(), settings.getPrayerOption(),
				settings.getShubuhAdjustment(), settings.getDhuhurAdjustment(),
				settings.getAsharAdjustment(), settings.getMaghribAdjustment(),
				settings.getIsyaAdjustment()).calculate();
		for (int i = 0; i < PRAYER_KEYS.length; i++) {
			// The calculator gives HH:mm:ss.
			String[] hourMinute = ((String) times.get(PRAYER_KEYS[i])).split(":");
			// Seconds are dropped. The arguments go as 0 seconds, minute, hour, day, month, year.
			long time = settings.getMillis(0, Integer.parseInt(hourMinute[1]), Integer.parseInt(hourMinute[0]),
					date, month, year);
			// For example, a time of "04:45:00" gives the prayer's name followed by " 04:45".
			String title = getString(PRAYER_NAMES[i]) + " " + hourMinute[0] + ":" + hourMinute[1];
			if (settings.getAzanEnabled(i) == 1) {
				consider(now, time, title, settings.getVoicePath(i), R.drawable.ic_salat_white);
			}
			if (settings.getNotifEnabled(i) == 1) {
				// The interval spinners list minutes, so the stored position is the minute count.
				int before = settings.getBeforeIndex(i);
				int after = settings.getAfterIndex(i);
				// Example: before = 10 places the alert 600,000 ms ahead of the prayer time.
				if (before > 0) {
					consider(now, time - before * 60000L, title, settings.getTonePath(i),
							R.drawable.ic_salat_white);
				}
				if (after > 0) {
					consider(now, time + after * 60000L, title, settings.getTonePath(i),
							R.drawable.ic_salat_white);
				}
			}
		}
	}

	// Keeps the alert if it is still to come and earlier than the one found so far.
	private void consider(long now, long time, String title, String sound, int icon) {
		// Strict > skips an alert at exactly now. Strict < makes the first of equal times win:
		// prayers before agendas, and today before tomorrow.
		if (time > now && (nextTime == 0 || time < nextTime)) {
			nextTime = time;
			nextTitle = title;
			nextSound = sound;
			nextIcon = icon;
		}
	}

	// Plays the sound ("Assets/<raw id>" is a bundled sound, anything else a file), vibrates when
	// vibration is on, and shows the text in a message box on the main screen (view 1) or posts
	// the notification, which opens the main screen (view 0).
	private void alert(String title, String sound, int icon) {
		// Stops a sound still playing from an earlier alert so that two sounds never overlap.
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		audioPlayer = new AudioPlayer(this);
		// The second argument tells the player whether the path names a bundled sound.
		audioPlayer.setSoundPath(sound, sound.startsWith("Assets/"));
		audioPlayer.startPlayer();
		if (settings.getVibration() == 1) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
		}
		// Only the value 1 shows the message box; any other value falls through to the
		// notification.
		if (settings.getNotificationType() == 1) {
			// Message box: the main screen is started with the text and shows it.
			startActivity(new Intent(this, MainActivity.class).putExtra("alert", title).putExtra("noshowdialog", 1)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return;
		}

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O on, and creating one again with the same id on each
		// alert is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The sound comes from the player, so the channel stays silent.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					getString(R.string.caption_notification), NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(null, null);
			manager.createNotificationChannel(channel);
		}
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setContentIntent(open)
				.setAutoCancel(true);
		// A fixed id of 1 means a new alert replaces the previous notification instead of stacking
		// beside it.
		manager.notify(1, builder.build());
	}
}
