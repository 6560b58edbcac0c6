/*
 * Single-choice handler for the country dialog. It clears the selected flag of every ListItem,
 * sets it on the tapped one and refreshes the list, so exactly one row shows as marked.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.ListItem;

/**
 * Marks only the tapped country as selected. OK reads the item at selectedCountryIndex.
 */
class CountryClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment	owner;

	CountryClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < owner.countryItems.size(); i++) {
			((ListItem) owner.countryItems.get(i)).setSelected(0);
		}
		((ListItem) owner.countryItems.get(position)).setSelected(1);
		// Tapping the same row again keeps it selected; no tap clears the choice.
		owner.selectedCountryIndex = position;
		owner.countryAdapter.notifyDataSetChanged();
		owner.countryList.invalidate();
	}
}
