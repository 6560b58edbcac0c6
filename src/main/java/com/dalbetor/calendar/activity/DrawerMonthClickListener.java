/*
 * Moves the main screen to the tapped month, saving it in preferences and updating the month
 * button before the pager is redrawn.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A month row becomes the shown month. The stored month is one-based and the row position
 * zero-based, so row 2 is month 3. The month label is read after the new month is stored, as in
 * goToToday.
 */
class DrawerMonthClickListener implements AdapterView.OnItemClickListener {

	final MainActivity	activity;

	DrawerMonthClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// currentMonthIndex and currentMonth must stay one apart, and both are set here together.
		activity.currentMonthIndex = position;
		activity.currentMonth = position + 1;
		activity.preferences.setSelectedMonth(activity.currentMonth);
		activity.monthLabel = activity.preferences.getMonthLabel();
		activity.monthButton.setText(activity.monthLabel);
		activity.drawerLayout.closeDrawer(activity.drawerMonthPanel);
		// refreshPager comes last, after the month, the label and the drawer are updated.
		activity.refreshPager();
	}
}
