/*
 * Single-choice handler for the location dialog. Every ListItem is cleared, the tapped one is set,
 * and the list is refreshed so one row shows as marked.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.ListItem;

/**
 * Marks only the tapped location as selected. OK reads the item at selectedLocationIndex.
 */
class LocationClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment	owner;

	LocationClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < owner.locationItems.size(); i++) {
			((ListItem) owner.locationItems.get(i)).setSelected(0);
		}
		((ListItem) owner.locationItems.get(position)).setSelected(1);
		// Tapping the chosen row again leaves it selected; no tap clears the choice.
		owner.selectedLocationIndex = position;
		owner.locationAdapter.notifyDataSetChanged();
		owner.locationList.invalidate();
	}
}
