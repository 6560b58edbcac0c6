/*
 * Reacts to picking a calendar system in the converter by converting today's date into that
 * calendar, splitting the result into year, month and day, and writing them into the activity's
 * shared fields. It then rebuilds the month, year and day lists and their spinner adapters from
 * the activity's preferences. It marks the chosen calendar in its adapter and rebuilds inputDate.
 * The activity's refreshDateInfo is called last, after every field has been reset.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.adapter.DateSpinnerAdapter;
import com.dalbetor.calendar.model.YearItem;

class DateConvertSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DateConvertActivity	activity;

	DateConvertSpinnerListener(DateConvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent,
			View view, int position, long row) {
		activity.currentCalendar = position;

		String selectedDate = activity.preferences.convertDate(activity.currentCalendar,
				activity.preferences.getToday());
		// The converted text is read as year-month-day separated by "-": part 0 is the year, part
		// 1 the month and part 2 the day.
		String[] dateParts = selectedDate.split("-");
		int month = Integer.parseInt(dateParts[1]);
		int year = Integer.parseInt(dateParts[0]);
		int day = Integer.parseInt(dateParts[2]);
		activity.currentMonth = month;
		activity.currentYear = year;
		activity.currentDay = day;
		activity.monthItems = activity.preferences.getMonthList(activity.currentCalendar);
		activity.yearItems = activity.preferences.getNumberRange(activity.currentYear,
				85);

		// Finds the entry of the rebuilt year list equal to currentYear; if none matches,
		// yearIndex keeps its previous value.
		for (int index = 0; index < activity.yearItems.size(); index++) {
			if (((YearItem) activity.yearItems.get(index)).getValue() == activity.currentYear) {
				activity.yearIndex = index;
				break;
			}
		}

		// Month and day are 1-based while spinner positions are 0-based, so month 7 selects index
		// 6 and day 3 selects index 2.
		activity.monthIndex = activity.currentMonth - 1;
		activity.monthAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.monthItems, activity.monthIndex);
		activity.monthSpinner.setAdapter(activity.monthAdapter);
		activity.monthSpinner.setSelection(activity.monthIndex);
		activity.monthSpinner.invalidate();
		activity.yearAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.yearItems, activity.yearIndex);
		activity.yearSpinner.setAdapter(activity.yearAdapter);
		activity.yearSpinner.setSelection(activity.yearIndex);
		activity.yearSpinner.invalidate();
		activity.calendarAdapter.setSelectedIndex(position);
		activity.calendarAdapter.notifyDataSetChanged();
		activity.fromSpinner.invalidate();
		activity.lastMonthLength = activity.preferences.getMonthLength(activity.currentCalendar,
				activity.currentYear, activity.currentMonth);
		activity.dayIndex = day - 1;
		activity.dayItems = activity.preferences.getDaysOfMonth(activity.currentCalendar,
				activity.currentYear, activity.currentMonth);
		activity.dayAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.dayItems, activity.dayIndex);
		activity.dayAdapter.setSelectedIndex(activity.dayIndex);
		activity.daySpinner.setAdapter(activity.dayAdapter);
		activity.daySpinner.setSelection(activity.dayIndex);
		activity.daySpinner.invalidate();
		// Month and day are padded to two digits, so month 7 and day 3 end in "-07-03"; the year
		// is written unpadded.
		activity.inputDate = activity.currentYear + "-"
				+ String.format("%02d", activity.currentMonth) + "-"
				+ String.format("%02d", activity.currentDay);

		activity.refreshDateInfo();
	}

	/**
	 * Nothing is reset here, so the previous selection and fields stay as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
