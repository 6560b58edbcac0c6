/*
 * Click handler for the year button; on every tap, setupYearDrawer refills the same panel that the
 * month button uses before it opens.
 */
package com.dalbetor.calendar.activity;

import android.view.View;

/**
 * Fills the right-hand drawer with the years and opens it, closing the menu drawer first.
 */
class YearButtonListener implements View.OnClickListener {

	final MainActivity	activity;

	YearButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setupYearDrawer();
		// The menu drawer is closed first when it is open, so the two drawers are not shown
		// together.
		if (activity.drawerLayout.isDrawerOpen(activity.drawerMenuPanel)) {
			activity.drawerLayout.closeDrawer(activity.drawerMenuPanel);
		}
		activity.drawerLayout.openDrawer(activity.drawerMonthPanel);
	}
}
