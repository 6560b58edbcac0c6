/*
 * Handles tone-picker taps on the agenda page. A tone row is highlighted and played through
 * AgendaPlayClickListener.play. A folder or parent row reloads the list with loadTones and
 * reattaches fileAdapter.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.AgendaFile;

/**
 * A tone row becomes the selection OK stores and is previewed at once. A folder or parent row
 * lists the tones there instead.
 */
class NotifyFileClickListener implements AdapterView.OnItemClickListener {

	final AgendaFragment	fragment;

	NotifyFileClickListener(AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AgendaFile agendaFile = fragment.fileAdapter.getItem(position);
		// Folder rows return early, so browsing neither moves the highlight nor calls play.
		if (agendaFile.getType() != 1) {
			fragment.loadTones(agendaFile.getPath(), 1);
			fragment.fileListView.setAdapter(fragment.fileAdapter);
			fragment.fileListView.invalidate();
			return;
		}
		fragment.fileAdapter.setSelectedIndex(position);
		fragment.fileAdapter.notifyDataSetChanged();
		AgendaPlayClickListener.play(fragment, agendaFile);
	}
}
