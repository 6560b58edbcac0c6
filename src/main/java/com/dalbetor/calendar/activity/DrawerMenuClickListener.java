/*
 * Handles taps in the menu drawer by looking up the tapped DrawerMenuItem in drawerMenuItems by
 * its position.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.DrawerMenuItem;

/**
 * A drawer row shows its page: the pager page of a menu row is its position plus menuPageOffset,
 * and MainPageChangeListener stores the index once the page settles. The exit row (id 112) leaves
 * the app instead.
 */
class DrawerMenuClickListener implements AdapterView.OnItemClickListener {

	final MainActivity	activity;

	DrawerMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DrawerMenuItem menuItem = (DrawerMenuItem) activity.drawerMenuItems.get(position);
		activity.drawerLayout.closeDrawer(activity.drawerMenuPanel);
		// The exit row is recognised by its id, not its position, so it can sit anywhere in the
		// list.
		if (menuItem.getMenuId() == 112) {
			// Leaving through the drawer shows the same interstitial check as the second back press.
			activity.showAdBuddizInterstitial();
			activity.finish();
		} else {
			// For example, with a menuPageOffset of 2 the row at position 1 shows page 3.
			activity.viewPager.setCurrentItem(position + activity.menuPageOffset);
		}
	}
}
