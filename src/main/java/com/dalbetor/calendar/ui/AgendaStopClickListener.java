/*
 * Handles the Stop button: halts the preview and swaps the buttons back, the reverse of
 * AgendaPlayClickListener.play. playingFile is left unchanged.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

/**
 * Stops the tone preview.
 */
class AgendaStopClickListener implements View.OnClickListener {

	final AgendaFragment	fragment;

	AgendaStopClickListener(AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.audioPlayer.stop();
		fragment.playButton.setVisibility(View.VISIBLE);
		fragment.stopButton.setVisibility(View.GONE);
	}
}
