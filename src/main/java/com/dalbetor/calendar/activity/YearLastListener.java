/*
 * Records the last date's year from the tapped row in DateCalcActivity, then calls checkLastDate.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.YearItem;

/**
 * Sets the year of the last date from the chosen row and loads the year data for it; the
 * converter's callback rebuilds the days and counts the difference.
 */
class YearLastListener implements AdapterView.OnItemSelectedListener {

	final DateCalcActivity	activity;

	YearLastListener(DateCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.lastYearIndex = position;
		// The row's value is the year itself, and the position and the year are stored side by
		// side.
		activity.lastYear = ((YearItem) activity.lastYearList.get(position)).getValue();
		activity.yearLastAdapter.setSelectedIndex(position);
		// Unlike the day listener, it neither rebuilds lastDateKey nor calls calculateDifference
		// itself.
		activity.checkLastDate();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
