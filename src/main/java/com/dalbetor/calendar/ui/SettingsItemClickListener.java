/*
 * Toggles the CheckItem at the tapped position in owner.checkItems and refreshes checkAdapter. The
 * list position must match the item's index in checkItems.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.CheckItem;

/**
 * Ticks or clears the tapped daily-view option. Nothing is stored until OK.
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment	owner;

	SettingsItemClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckItem item = (CheckItem) owner.checkItems.get(position);
		// Repeated taps flip the item back and forth; only the in-memory item changes.
		item.setChecked(!item.isChecked());
		owner.checkAdapter.notifyDataSetChanged();
	}
}
