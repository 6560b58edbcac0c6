/*
 * Click handler for the month button; setupDrawerMonth refills the drawer on every tap before it
 * opens.
 */
package com.dalbetor.calendar.activity;

import android.view.View;

/**
 * Fills the right-hand drawer with the months and opens it, closing the menu drawer first.
 */
class MonthButtonListener implements View.OnClickListener {

	final MainActivity	activity;

	MonthButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setupDrawerMonth();
		// The menu drawer is closed first when it is open, so the two drawers are not shown
		// together.
		if (activity.drawerLayout.isDrawerOpen(activity.drawerMenuPanel)) {
			activity.drawerLayout.closeDrawer(activity.drawerMenuPanel);
		}
		activity.drawerLayout.openDrawer(activity.drawerMonthPanel);
	}
}
