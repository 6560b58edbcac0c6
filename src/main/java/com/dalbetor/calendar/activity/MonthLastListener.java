/*
 * Records the last date's month in DateCalcActivity, keeping the index and the 1-based month
 * together, then calls checkLastDate.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the month of the last date (position 2 is month 3) and loads the year data for it; the
 * converter's callback rebuilds the days and counts the difference.
 */
class MonthLastListener implements AdapterView.OnItemSelectedListener {

	final DateCalcActivity	activity;

	MonthLastListener(DateCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.lastMonthIndex = position;
		activity.lastMonth = position + 1;
		activity.monthLastAdapter.setSelectedIndex(position);
		// Unlike the day listener, it neither rebuilds lastDateKey nor calls calculateDifference
		// itself.
		activity.checkLastDate();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
