/*
 * Records the input date's year from the tapped row in DateConvertActivity, then calls
 * checkYearHisab.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.YearItem;

/**
 * Sets the year of the input date from the chosen row and loads the year data for it; the
 * converter's callback rebuilds the days and the result.
 */
class YearSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DateConvertActivity	activity;

	YearSpinnerListener(DateConvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long row) {
		activity.yearIndex = position;
		// The row's value is the year itself, and the position and the year are stored side by
		// side.
		activity.currentYear = ((YearItem) activity.yearItems.get(position)).getValue();
		activity.yearAdapter.setSelectedIndex(position);
		activity.yearAdapter.notifyDataSetChanged();
		// Unlike the day listener, it does not rebuild inputDate; checkYearHisab runs after
		// currentYear is set.
		activity.checkYearHisab();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
