/*
 * Records the first date's year from the tapped row in DateCalcActivity, then calls
 * checkFirstDate.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.YearItem;

/**
 * Sets the year of the first date from the chosen row and loads the year data for it; the
 * converter's callback rebuilds the days and counts the difference.
 */
class YearFirstListener implements AdapterView.OnItemSelectedListener {

	final DateCalcActivity	activity;

	YearFirstListener(DateCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.firstYearIndex = position;
		// The row's value is the year itself, and the position and the year are stored side by
		// side.
		activity.firstYear = ((YearItem) activity.firstYearList.get(position)).getValue();
		activity.yearFirstAdapter.setSelectedIndex(position);
		// Unlike the day listener, it neither rebuilds firstDateKey nor calls calculateDifference
		// itself.
		activity.checkFirstDate();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
