/*
 * Moves the main screen to the tapped year, saving it in preferences and on the year button, then
 * starts the background load.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.YearItem;

/**
 * A year row becomes the shown year. The year's events are loaded again in the background, and
 * onSettingsChanged refreshes the pages when they are ready.
 */
class YearClickListener implements AdapterView.OnItemClickListener {

	final MainActivity	activity;

	YearClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.yearListIndex = position;
		// The row's value, not its position, is the year, so yearListIndex and currentYear are
		// kept apart.
		activity.currentYear = ((YearItem) activity.yearDrawerItems.get(position)).getValue();
		activity.preferences.setSelectedYear(activity.currentYear);
		activity.yearButton.setText(String.valueOf(activity.currentYear));
		activity.drawerLayout.closeDrawer(activity.drawerMonthPanel);
		// The load keeps the current month with the new year, so the shown month does not change.
		activity.loadCalendarAsync(activity.currentMonth, activity.currentYear);
	}
}
