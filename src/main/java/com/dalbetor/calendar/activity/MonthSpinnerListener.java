/*
 * Records the input date's month in DateConvertActivity, keeping the index and the 1-based month
 * together, then calls checkYearHisab.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the month of the input date (position 2 is month 3) and loads the year data for it; the
 * converter's callback rebuilds the days and the result.
 */
class MonthSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DateConvertActivity	activity;

	MonthSpinnerListener(DateConvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long row) {
		activity.monthIndex = position;
		activity.currentMonth = position + 1;
		activity.monthAdapter.setSelectedIndex(position);
		activity.monthAdapter.notifyDataSetChanged();
		// checkYearHisab runs after currentMonth is set; unlike in the day listener, inputDate is
		// not rebuilt here.
		activity.checkYearHisab();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
