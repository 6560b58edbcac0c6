/*
 * Handles folder navigation for both the agenda page and the settings. The constructor used leaves
 * exactly one of the two fragment fields non-null, and onItemClick picks its branch from that.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.AgendaFile;

/**
 * Moves the folder dialog of the agenda page or of the settings into the tapped folder (or its
 * parent). The folder shown is where OK writes the backup, so it is stored as the backup path.
 */
class DirectoryClickListener implements AdapterView.OnItemClickListener {

	final AgendaFragment	agendaFragment;
	final SettingsFragment	settingsFragment;

	DirectoryClickListener(AgendaFragment fragment) {
		this.agendaFragment = fragment;
		this.settingsFragment = null;
	}

	DirectoryClickListener(SettingsFragment fragment) {
		this.agendaFragment = null;
		this.settingsFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's path is the target, the parent row included. Each tap therefore moves into
		// that folder and saves it as the backup path before the list is reloaded for it.
		String path = ((AgendaFile) parent.getItemAtPosition(position)).getPath();
		if (agendaFragment != null) {
			agendaFragment.currentDir = path;
			agendaFragment.agendaStore.setBackupPath(path);
			agendaFragment.loadFileList(path);
		} else {
			settingsFragment.directoryPath = path;
			settingsFragment.preferences.setBackupPath(path);
			settingsFragment.loadDirectoryList(path);
		}
	}
}
