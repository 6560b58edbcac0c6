/*
 * Handles taps in the font picker. A type 1 row moves the highlight in fontAdapter; any other row
 * reloads the list for its path and reattaches the adapter.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.AgendaFile;

/**
 * A font row (type 1) becomes the selection OK stores. A folder or parent row lists the fonts
 * there instead.
 */
class FontClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment	owner;

	FontClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AgendaFile item = owner.fontAdapter.getItem(position);
		// No path is stored here; the pick exists only as fontAdapter's selected index.
		if (item.getType() == 1) {
			owner.fontAdapter.setSelectedIndex(position);
			owner.fontAdapter.notifyDataSetChanged();
		} else {
			owner.loadFontList(item.getPath());
			owner.fileList.setAdapter(owner.fontAdapter);
			owner.fileList.invalidate();
		}
	}
}
