/*
 * Records the first date's month in DateCalcActivity, keeping the index and the 1-based month
 * together, then calls checkFirstDate.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the month of the first date (position 2 is month 3) and loads the year data for it; the
 * converter's callback rebuilds the days and counts the difference.
 */
class MonthFirstListener implements AdapterView.OnItemSelectedListener {

	final DateCalcActivity	activity;

	MonthFirstListener(DateCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.firstMonthIndex = position;
		activity.firstMonth = position + 1;
		activity.monthFirstAdapter.setSelectedIndex(position);
		// Unlike the day listener, it neither rebuilds firstDateKey nor calls calculateDifference
		// itself.
		activity.checkFirstDate();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
