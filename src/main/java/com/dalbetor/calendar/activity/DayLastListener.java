/*
 * Copies the chosen day into DateCalcActivity's last-date fields and asks the activity to count
 * the difference again.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the day of the last date and counts the difference again. The day does not change the
 * year data, so no conversion is needed.
 */
class DayLastListener implements AdapterView.OnItemSelectedListener {

	final DateCalcActivity	activity;

	DayLastListener(DateCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The index keeps the 0-based position and lastDay the 1-based day, so position 6 is day
		// 7.
		activity.lastDayIndex = position;
		activity.lastDay = position + 1;
		activity.dayLastAdapter.setSelectedIndex(position);
		// Zero-padded key, e.g. year 2021, month 3, day 7 gives "2021-03-07".
		activity.lastDateKey = activity.lastYear + "-" + String.format("%02d", activity.lastMonth)
				+ "-" + String.format("%02d", activity.lastDay);
		// Runs last so that the count reads the new key; lastYear and lastMonth are taken as
		// already set.
		activity.calculateDifference();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
