/*
 * Handles the Play button of the tone list. The static play method is shared with
 * NotifyFileClickListener, so a tapped tone and the Play button start a preview the same way.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

import com.dalbetor.calendar.model.AgendaFile;

/**
 * Plays the tone the list marks as selected. With no selected row nothing changes.
 */
class AgendaPlayClickListener implements View.OnClickListener {

	final AgendaFragment	fragment;

	AgendaPlayClickListener(AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AgendaFile agendaFile = fragment.fileAdapter.getItem(fragment.fileAdapter.getSelectedIndex());
		if (agendaFile == null) return;
		play(fragment, agendaFile);
	}

	// Stops any preview, shows Stop instead of Play and previews the tone. "Assets/" names a
	// bundled raw sound, anything else a file.
	static void play(AgendaFragment fragment, AgendaFile agendaFile) {
		// Stopping first keeps a single preview playing at a time. playingFile records the path
		// now being previewed.
		fragment.audioPlayer.stop();
		fragment.playButton.setVisibility(View.GONE);
		fragment.stopButton.setVisibility(View.VISIBLE);
		fragment.playingFile = agendaFile.getPath();
		// The flag is true only for paths that begin with "Assets/", matched case-sensitively:
		// "Assets/bell" matches but "assets/bell" does not.
		fragment.audioPlayer.setSoundPath(fragment.playingFile, fragment.playingFile.startsWith("Assets/"));
		fragment.audioPlayer.startPlayer();
	}
}
