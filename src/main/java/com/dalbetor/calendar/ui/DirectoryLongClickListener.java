/*
 * Long-press counterpart of DirectoryClickListener for the same two fragments, with exactly one
 * fragment field non-null. It stores the pressed path and highlights the row but does not reload
 * the list, so the folder shown stays the same.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.AgendaFile;

/**
 * A long press chooses the pressed folder as the backup path without opening it, and marks its
 * row.
 */
class DirectoryLongClickListener implements AdapterView.OnItemLongClickListener {

	final AgendaFragment	agendaFragment;
	final SettingsFragment	settingsFragment;

	DirectoryLongClickListener(AgendaFragment fragment) {
		this.agendaFragment = fragment;
		this.settingsFragment = null;
	}

	DirectoryLongClickListener(SettingsFragment fragment) {
		this.agendaFragment = null;
		this.settingsFragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String path = ((AgendaFile) parent.getItemAtPosition(position)).getPath();
		if (agendaFragment != null) {
			agendaFragment.agendaStore.setBackupPath(path);
			agendaFragment.fileAdapter.setSelectedIndex(position);
			agendaFragment.fileAdapter.notifyDataSetChanged();
		} else {
			settingsFragment.preferences.setBackupPath(path);
			settingsFragment.fontAdapter.setSelectedIndex(position);
			settingsFragment.fontAdapter.notifyDataSetChanged();
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
