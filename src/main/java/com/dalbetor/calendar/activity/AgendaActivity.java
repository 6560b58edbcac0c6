/*
 * Builds the form for one new agenda and saves it through HolidayDatabase. onCreate fills every
 * spinner and presets both the start and the reminder time to the current hour and minute. onClick
 * turns the chosen positions into epoch seconds through toSeconds, inserts one record between open
 * and close, starts CalendarService and leaves through goHome. The static typeAdapter and
 * setupTimeSpinner let other screens build the same spinners. agendaDate, read once in onCreate,
 * is the single day that both saved times fall on.
 */
package com.dalbetor.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.adapter.ColorSpinnerAdapter;
import com.dalbetor.calendar.adapter.DateSpinnerAdapter;
import com.dalbetor.calendar.model.ColorItem;
import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.service.CalendarService;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.HolidayDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates one agenda on the date passed as the "date" extra (yyyy-MM-dd); an existing agenda is
 * edited in AgendaFragment's dialog instead. An agenda holds a title, a type (the icon index
 * 0..20), a colour (0..13) and its start and reminder times, stored as epoch seconds. After saving
 * the service schedules its reminders again.
 */
public class AgendaActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Created in onCreate; it supplies the toolbar and background colours, the long date text and
	 * the epoch-second conversion used by toSeconds.
	 */
	private AppSettings settings;
	/**
	 * Expected as yyyy-MM-dd, because toSeconds splits it on '-' and parses the three parts as
	 * year, month and day.
	 */
	private String agendaDate;

	private EditText titleEdit;
	private Spinner typeSpinner, colorSpinner, startHourSpinner, startMinuteSpinner,
			reminderHourSpinner, reminderMinuteSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda);
		settings = new AppSettings(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundResource(settings.getGradientDrawable());
		toolbar.setTitle(R.string.caption_agenda);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);
		((LinearLayout) findViewById(R.id.linAgenda)).setBackgroundResource(settings.getPrimaryLightColor());

		agendaDate = getIntent().getStringExtra("date");
		((TextView) findViewById(R.id.tvwAgendaDate)).setText(settings.formatDateLong(agendaDate, 0));

		titleEdit = (EditText) findViewById(R.id.editAgendaTitle);
		typeSpinner = (Spinner) findViewById(R.id.spinAgendaType);
		colorSpinner = (Spinner) findViewById(R.id.spinAgendaColor);
		startHourSpinner = (Spinner) findViewById(R.id.spinStartHour);
		startMinuteSpinner = (Spinner) findViewById(R.id.spinStartMinute);
		reminderHourSpinner = (Spinner) findViewById(R.id.spinReminderHour);
		reminderMinuteSpinner = (Spinner) findViewById(R.id.spinReminderMinute);

		typeSpinner.setAdapter(typeAdapter(this, settings));
		// Fourteen rows, each built from its own index, so the saved colour, taken from the
		// selected position, runs 0..13.
		ArrayList colorItems = new ArrayList();
		for (int i = 0; i < 14; i++) {
			colorItems.add(new ColorItem(i, i));
		}
		colorSpinner.setAdapter(new ColorSpinnerAdapter(this, colorItems));

		// A new agenda starts at the current time, which is also its reminder.
		Calendar now = Calendar.getInstance();
		// HOUR_OF_DAY is 0..23 and MINUTE is 0..59, matching the 24 and 60 rows, so each value is
		// used directly as the preselected position.
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		setupTimeSpinner(this, startHourSpinner, 24, hour);
		setupTimeSpinner(this, startMinuteSpinner, 60, minute);
		setupTimeSpinner(this, reminderHourSpinner, 24, hour);
		setupTimeSpinner(this, reminderMinuteSpinner, 60, minute);

		((Button) findViewById(R.id.btnSaveAgenda)).setOnClickListener(this);
	}

	// The 21 agenda icons; the position is the stored type. AgendaFragment's edit dialog uses it too.
	public static SimpleAdapter typeAdapter(Context context, AppSettings settings) {
		// One map per icon under the key "ICON"; SimpleAdapter binds only that value, to
		// android.R.id.icon of the platform's activity_list_item layout, and leaves the layout's
		// text view unbound.
		List typeRows = new ArrayList();
		for (int i = 0; i <= 20; i++) {
			Map row = new HashMap();
			row.put("ICON", settings.getAgendaIcon(i, 0));
			typeRows.add(row);
		}
		return new SimpleAdapter(context, typeRows, android.R.layout.activity_list_item,
				new String[] { "ICON" }, new int[] { android.R.id.icon });
	}

	// Rows 00 .. count-1, so the position is the hour or minute itself; on the dark theme colour,
	// as the adapter's white text needs.
	public static void setupTimeSpinner(Context context, Spinner spinner, int count, int value) {
		spinner.setBackgroundResource(new AppSettings(context).getPrimaryDarkColor());
		ArrayList items = new ArrayList();
		for (int i = 0; i < count; i++) {
			// Each row's value is its index and its label is padded to two digits, so 7 shows as
			// "07".
			items.add(new YearItem(i, String.format("%02d", i)));
		}
		// value is both the adapter's marked row and the spinner selection, so it must lie in
		// 0..count-1.
		spinner.setAdapter(new DateSpinnerAdapter(context.getApplicationContext(), items, value));
		spinner.setSelection(value);
	}

	// Epoch seconds of the hour and minute on agendaDate, in the default time zone.
	private long toSeconds(int hour, int minute) {
		// For "2021-03-07" with hour 9 and minute 30 this passes 2021, 3, 7, 9, 30 and 0; parseInt
		// accepts the leading zeros, and the seconds are always 0.
		String[] date = agendaDate.split("-");
		return settings.getEpochSeconds(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
				Integer.parseInt(date[2]), hour, minute, 0);
	}

	@Override
	public void onClick(View v) {
		// The positions are the hour and minute themselves, because setupTimeSpinner builds the
		// rows 0..count-1 in order.
		long start = toSeconds(startHourSpinner.getSelectedItemPosition(),
				startMinuteSpinner.getSelectedItemPosition());
		long reminder = toSeconds(reminderHourSpinner.getSelectedItemPosition(),
				reminderMinuteSpinner.getSelectedItemPosition());
		HolidayDatabase database = new HolidayDatabase(this);
		database.open();
		// The start time is passed for both of the first two time arguments; the title is stored
		// as typed, even when empty, and type and colour are the spinner positions.
		database.insertAgenda(start, start, reminder, titleEdit.getText().toString(),
				typeSpinner.getSelectedItemPosition(), colorSpinner.getSelectedItemPosition());
		database.close();
		// The service schedules the reminders again from the stored agenda.
		Intent service = new Intent(this, CalendarService.class);
		service.setAction(getString(R.string.extra_action_praytime));
		startService(service);
		goHome();
	}

	// Returns to the main screen without its start-up dialog.
	private void goHome() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("noshowdialog", 1);
		// navigateUpTo returns to MainActivity with the extra, and finish then closes this screen
		// as well.
		NavUtils.navigateUpTo(this, intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow, enabled in onCreate, leaves the same way as saving but writes
		// nothing.
		if (item.getItemId() == android.R.id.home) {
			goHome();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
