/*
 * Item click handler over the owner's theme list. It clears the selected state of the ColorItem at
 * the old themeIndex, marks the tapped position, and then refreshes the adapter and the list so
 * the change is redrawn.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.ColorItem;

class TimezoneItemClickListener implements AdapterView.OnItemClickListener {
	final SettingsFragment owner;
	TimezoneItemClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		((ColorItem) owner.themeItems.get(owner.themeIndex)).setSelectedState(0);
		owner.themeIndex = position;
		((ColorItem) owner.themeItems.get(owner.themeIndex)).setSelectedState(1);
		owner.themeAdapter.notifyDataSetChanged();
		owner.themeList.invalidate();
	}
}
