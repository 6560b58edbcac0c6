/*
 * Copies the chosen day into DateConvertActivity's input date, rebuilds the inputDate key and
 * refreshes the shown result.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the day of the input date and converts it again. The day does not change the year data, so
 * the result is rebuilt at once.
 */
class DaySpinnerListener implements AdapterView.OnItemSelectedListener {

	final DateConvertActivity	activity;

	DaySpinnerListener(DateConvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long row) {
		// Days are 1-based but spinner positions are 0-based, so day 7 is index 6.
		activity.dayIndex = position;
		activity.currentDay = position + 1;
		// The adapter's marked row moves first, and notifyDataSetChanged then redraws the rows so
		// the mark shows.
		activity.dayAdapter.setSelectedIndex(position);
		activity.dayAdapter.notifyDataSetChanged();
		// The key has the same zero-padded shape as the others, so year 2021, month 3, day 7 gives
		// "2021-03-07"; refreshDateInfo runs only after it is rebuilt.
		activity.inputDate = activity.currentYear + "-"
				+ String.format("%02d", activity.currentMonth) + "-"
				+ String.format("%02d", activity.currentDay);
		activity.refreshDateInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
