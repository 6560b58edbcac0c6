/*
 * Reads the chosen row from holidayIds, marks it in nameAdapter and asks FindHolidayActivity to
 * show its results again.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.YearItem;

/**
 * Sets the holiday to search, a row's value being the holiday's name resource id, and shows its
 * dates in the chosen year.
 */
class FindHolidayNameListener implements AdapterView.OnItemSelectedListener {

	final FindHolidayActivity	activity;

	FindHolidayNameListener(FindHolidayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// holidayIds and the spinner rows are built together in FindHolidayTypeListener, so one
		// position indexes both.
		activity.selectedHoliday = ((YearItem) activity.holidayIds.get(position)).getValue();
		activity.nameAdapter.setSelectedIndex(position);
		activity.nameAdapter.notifyDataSetChanged();
		activity.refreshResults();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
