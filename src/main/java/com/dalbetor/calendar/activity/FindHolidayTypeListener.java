/*
 * Rebuilds the holiday-name spinner on every type change. It clears the chosen holiday, queries
 * HolidayDatabase for the current year and country with an include or exclude filter, and reduces
 * the entries to distinct names. The new lists and adapter replace the old ones in
 * FindHolidayActivity.
 */
package com.dalbetor.calendar.activity;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.adapter.DateSpinnerAdapter;
import com.dalbetor.calendar.model.YearItem;

import core.calendar.engine.data.FilterMode;
import core.calendar.engine.data.HolidayEntry;
import core.calendar.engine.type.HolidayType;

/**
 * Fills the name spinner with the holidays of the chosen type in the chosen year: type 1 lists the
 * Islamic holidays and important days, type 0 every other holiday except leave days. Each row's
 * value is the holiday's name resource id. Until a name is chosen no dates are shown.
 */
class FindHolidayTypeListener implements AdapterView.OnItemSelectedListener {

	final FindHolidayActivity	activity;

	FindHolidayTypeListener(FindHolidayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.typeAdapter.setSelectedIndex(position);
		activity.typeAdapter.notifyDataSetChanged();
		// The old name may not belong to the new type, so the choice is cleared before the list is
		// rebuilt.
		activity.selectedHoliday = 0;

		int[] islamicTypes = { HolidayType.HIJRIYAH_HOLIDAY.getCode(),
				HolidayType.HIJRIYAH_IMPORTANT.getCode() };
		// Both code lists are built each time; position 1 filters with INCLUDE on the first, and
		// every other position filters with EXCLUDE on the second.
		int[] otherTypes = { HolidayType.HIJRIYAH_HOLIDAY.getCode(),
				HolidayType.HIJRIYAH_IMPORTANT.getCode(), HolidayType.LEAVE_HOLIDAY.getCode() };
		// A year alone as the key gives the holidays of the whole year.
		activity.database.open();
		List holidays = position == 1
				? activity.database.getHolidays(String.valueOf(activity.currentYear), FilterMode.INCLUDE,
						activity.country.getCode(), 0, islamicTypes)
				: activity.database.getHolidays(String.valueOf(activity.currentYear), FilterMode.EXCLUDE,
						activity.country.getCode(), 0, otherTypes);
		// The database stays open only for this one query.
		activity.database.close();

		// One row per holiday name, in date order.
		activity.holidayNames = new ArrayList();
		activity.holidayIds = new ArrayList();
		for (int i = 0; i < holidays.size(); i++) {
			int nameRes = ((HolidayEntry) holidays.get(i)).getNameRes();
			String name = activity.resources.getString(nameRes);
			// Names are compared as resolved strings, so when two entries' ids give the same text,
			// only the first id met is kept.
			if (!activity.holidayNames.contains(name)) {
				activity.holidayNames.add(name);
				activity.holidayIds.add(new YearItem(nameRes, name));
			}
		}
		// The new adapter marks row 0; an empty result gives an empty name spinner.
		activity.nameAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.holidayIds, 0);
		activity.nameSpinner.setAdapter(activity.nameAdapter);
		activity.nameSpinner.invalidate();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
