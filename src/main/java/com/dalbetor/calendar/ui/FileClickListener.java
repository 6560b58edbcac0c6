/*
 * Reads the tapped row from fileAdapter by position. A type 1 row stores its path in selectedFile
 * and moves the highlight. Any other type becomes currentDir and is reloaded with
 * loadInodataFiles.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.AgendaFile;

/**
 * A backup file row (type 1) becomes the file OK restores. A folder or parent row lists the
 * backups there instead.
 */
class FileClickListener implements AdapterView.OnItemClickListener {

	final AgendaFragment	fragment;

	FileClickListener(AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AgendaFile agendaFile = fragment.fileAdapter.getItem(position);
		if (agendaFile.getType() == 1) {
			fragment.selectedFile = agendaFile.getPath();
			fragment.fileAdapter.setSelectedIndex(position);
			fragment.fileAdapter.notifyDataSetChanged();
		} else {
			// Entering another folder does not clear selectedFile, so an earlier pick stays set.
			fragment.currentDir = agendaFile.getPath();
			fragment.loadInodataFiles(fragment.currentDir);
		}
	}
}
