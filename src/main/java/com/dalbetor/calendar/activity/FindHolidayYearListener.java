/*
 * Turns the chosen year row into a year, marks it in yearAdapter and starts loading that year's
 * data.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.YearItem;

/**
 * Sets the year to search and loads its data; the converter's callback shows the dates of the
 * chosen holiday in that year.
 */
class FindHolidayYearListener implements AdapterView.OnItemSelectedListener {

	final FindHolidayActivity	activity;

	FindHolidayYearListener(FindHolidayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Rows carry the year as their value, so the position is turned into an actual year first.
		activity.currentYear = ((YearItem) activity.yearItems.get(position)).getValue();
		activity.yearAdapter.setSelectedIndex(position);
		activity.yearAdapter.notifyDataSetChanged();
		// startLoad gets the year just stored, after the mark is redrawn.
		activity.startLoad(activity.currentYear);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
