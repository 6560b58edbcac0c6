/*
 * Keeps the pager, the progress indicator and the drawer menu in step. Progress shows while the
 * user drags and hides once scrolling is idle or lands exactly on a page. Each newly selected page
 * is saved as the selected menu and highlighted in the drawer list.
 */
package com.dalbetor.calendar.activity;

import android.support.v4.view.ViewPager;

import com.dalbetor.calendar.adapter.DrawerMenuAdapter;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainActivity	activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 1 = dragging, 0 = idle
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			activity.showProgress();
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.hideProgress();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (positionOffset == 0) {
			activity.hideProgress();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// swapPage turns the page position into the menu index that is stored and highlighted; the
		// back-press state resets on every page change.
		activity.selectedMenuIndex = activity.swapPage(position);
		activity.preferences.setSelectedMenu(activity.selectedMenuIndex);
		int menuIndex = activity.selectedMenuIndex;
		activity.backPressState = 0;

		if (activity.drawerMenuList != null) {
			activity.drawerMenuList.setItemChecked(menuIndex, true);
			activity.drawerMenuAdapter = (DrawerMenuAdapter) activity.drawerMenuList
					.getAdapter();
			activity.drawerMenuAdapter.setSelectedIndex(menuIndex);
			activity.drawerMenuAdapter.notifyDataSetChanged();
			activity.drawerMenuList.invalidate();
		}
	}
}
